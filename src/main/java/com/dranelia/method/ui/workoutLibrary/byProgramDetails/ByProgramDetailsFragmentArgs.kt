/*
 * Carries three arguments for the by-program details screen, with defaults false, 0 and false, and
 * converts them to and from a Bundle or a SavedStateHandle under the same string keys. The readers
 * in the companion fall back to those same defaults when a key is absent, so a round trip through
 * either form gives back equal values.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class ByProgramDetailsFragmentArgs(
  public val addingToNewProgram: Boolean = false,
  public val weekSelected: Int = 0,
  public val isFromCalendar: Boolean = false,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("addingToNewProgram", this.addingToNewProgram)
    result.putInt("weekSelected", this.weekSelected)
    result.putBoolean("isFromCalendar", this.isFromCalendar)
    return result
  }

  /**
   * Stores the values under the keys that fromSavedStateHandle reads.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("addingToNewProgram", this.addingToNewProgram)
    result.set("weekSelected", this.weekSelected)
    result.set("isFromCalendar", this.isFromCalendar)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ByProgramDetailsFragmentArgs {
      // Sets the bundle's class loader before any value is read.
      bundle.setClassLoader(ByProgramDetailsFragmentArgs::class.java.classLoader)
      val __addingToNewProgram : Boolean
      // A missing key takes the constructor default, and a present key is read as it is; this
      // pattern repeats for each argument.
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
      return ByProgramDetailsFragmentArgs(__addingToNewProgram, __weekSelected, __isFromCalendar)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ByProgramDetailsFragmentArgs {
      // Unlike the Bundle path, a key that exists with a null value throws
      // IllegalArgumentException instead of taking the default. For example, weekSelected stored
      // as null fails, while no weekSelected entry gives 0.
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
      return ByProgramDetailsFragmentArgs(__addingToNewProgram, __weekSelected, __isFromCalendar)
    }
  }
}
