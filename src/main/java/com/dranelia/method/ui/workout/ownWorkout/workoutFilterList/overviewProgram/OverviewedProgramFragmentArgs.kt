/*
 * Packs three navigation arguments for a screen into a Bundle or a SavedStateHandle, and rebuilds
 * them from either one. All four methods use the same three string keys. The writers store every
 * field, so a value written by toBundle reads back unchanged through fromBundle. The readers fall
 * back to each constructor default when a key is absent, so an empty Bundle yields false, 0 and
 * false. If a key name changes in one method but not the others, that argument silently resets to
 * its default.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class OverviewedProgramFragmentArgs(
    val addingToNewProgram: Boolean = false,
    val weekSelected: Int = 0,
    val isFromCalendar: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("addingToNewProgram", this.addingToNewProgram)
        result.putInt("weekSelected", this.weekSelected)
        result.putBoolean("isFromCalendar", this.isFromCalendar)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("addingToNewProgram", this.addingToNewProgram)
        result.set("weekSelected", this.weekSelected)
        result.set("isFromCalendar", this.isFromCalendar)
        return result
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OverviewedProgramFragmentArgs {
            // Points the Bundle at this class's loader before any value is read from it.
            bundle.classLoader = OverviewedProgramFragmentArgs::class.java.classLoader
            val __addingToNewProgram : Boolean
            // The explicit containsKey check gives the absent case the same default as the
            // constructor, false here, rather than relying on the getter's own fallback.
            if (bundle.containsKey("addingToNewProgram")) {
                __addingToNewProgram = bundle.getBoolean("addingToNewProgram")
            } else {
                __addingToNewProgram = false
            }
            val __weekSelected : Int
            if (bundle.containsKey("weekSelected")) {
                __weekSelected = bundle.getInt("weekSelected")
            } else {
                __weekSelected = 0
            }
            val __isFromCalendar : Boolean
            if (bundle.containsKey("isFromCalendar")) {
                __isFromCalendar = bundle.getBoolean("isFromCalendar")
            } else {
                __isFromCalendar = false
            }
            return OverviewedProgramFragmentArgs(__addingToNewProgram, __weekSelected,
                    __isFromCalendar)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OverviewedProgramFragmentArgs {
            // Unlike fromBundle, this rejects a key that is present but mapped to null. For
            // example, weekSelected stored as null throws IllegalArgumentException, while a
            // missing weekSelected gives 0.
            val __addingToNewProgram : Boolean?
            if (savedStateHandle.contains("addingToNewProgram")) {
                __addingToNewProgram = savedStateHandle["addingToNewProgram"]
                if (__addingToNewProgram == null) {
                    throw IllegalArgumentException("Argument \"addingToNewProgram\" of type boolean does not support null values")
                }
            } else {
                __addingToNewProgram = false
            }
            val __weekSelected : Int?
            if (savedStateHandle.contains("weekSelected")) {
                __weekSelected = savedStateHandle["weekSelected"]
                if (__weekSelected == null) {
                    throw IllegalArgumentException("Argument \"weekSelected\" of type integer does not support null values")
                }
            } else {
                __weekSelected = 0
            }
            val __isFromCalendar : Boolean?
            if (savedStateHandle.contains("isFromCalendar")) {
                __isFromCalendar = savedStateHandle["isFromCalendar"]
                if (__isFromCalendar == null) {
                    throw IllegalArgumentException("Argument \"isFromCalendar\" of type boolean does not support null values")
                }
            } else {
                __isFromCalendar = false
            }
            // Argument order matches the constructor: addingToNewProgram, weekSelected,
            // isFromCalendar.
            return OverviewedProgramFragmentArgs(__addingToNewProgram, __weekSelected,
                    __isFromCalendar)
        }
    }
}
