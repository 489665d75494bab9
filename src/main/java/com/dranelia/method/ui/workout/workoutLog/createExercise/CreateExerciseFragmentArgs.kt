/*
 * Carries the create-exercise screen's two optional string arguments and converts them to and from
 * a Bundle or a SavedStateHandle. The writers store both keys even when a value is null. The
 * readers check whether each key is present and use null if it is not, so a missing key and a
 * stored null give the same result. Each reader must use the same key strings as its writer.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Both values default to null, so an instance built with no arguments is valid and round-trips as
 * two nulls.
 */
data class CreateExerciseFragmentArgs(
    val exerciseJson: String? = null,
    val actionType: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("exerciseJson", this.exerciseJson)
        result.putString("actionType", this.actionType)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("exerciseJson", this.exerciseJson)
        result.set("actionType", this.actionType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateExerciseFragmentArgs {
            // This is set before any read so the bundle unparcels its contents with this class's
            // loader.
            bundle.classLoader = CreateExerciseFragmentArgs::class.java.classLoader
            val _exerciseJson : String?
            if (bundle.containsKey("exerciseJson")) {
                _exerciseJson = bundle.getString("exerciseJson")
            } else {
                _exerciseJson = null
            }
            val _actionType : String?
            if (bundle.containsKey("actionType")) {
                _actionType = bundle.getString("actionType")
            } else {
                _actionType = null
            }
            return CreateExerciseFragmentArgs(_exerciseJson, _actionType)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CreateExerciseFragmentArgs {
            val _exerciseJson : String?
            if (savedStateHandle.contains("exerciseJson")) {
                _exerciseJson = savedStateHandle["exerciseJson"]
            } else {
                _exerciseJson = null
            }
            val _actionType : String?
            if (savedStateHandle.contains("actionType")) {
                _actionType = savedStateHandle["actionType"]
            } else {
                _actionType = null
            }
            return CreateExerciseFragmentArgs(_exerciseJson, _actionType)
        }
    }
}
