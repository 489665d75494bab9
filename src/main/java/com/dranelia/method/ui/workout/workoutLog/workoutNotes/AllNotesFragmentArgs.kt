/*
 * Carries the two required string navigation arguments, exerciseCode and exerciseJson, between a
 * Bundle or SavedStateHandle and a typed object. toBundle and toSavedStateHandle write each value
 * under its own property name as the key. fromBundle and fromSavedStateHandle read the values back
 * with the same keys, so the keys on both sides must stay equal. Either reader throws
 * IllegalArgumentException when a key is absent or maps to null, so a successfully built object
 * always has both strings set.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AllNotesFragmentArgs(
  val exerciseCode: String
  ,val exerciseJson: String
) : NavArgs {
  fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putString("exerciseCode", this.exerciseCode)
    __result.putString("exerciseJson", this.exerciseJson)
    return __result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val __result = SavedStateHandle()
    __result.set("exerciseCode", this.exerciseCode)
    __result.set("exerciseJson", this.exerciseJson)
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AllNotesFragmentArgs {
      bundle.setClassLoader(AllNotesFragmentArgs::class.java.classLoader)
      val __exerciseCode : String?
      if (bundle.containsKey("exerciseCode")) {
        __exerciseCode = bundle.getString("exerciseCode")
        if (__exerciseCode == null) {
          throw IllegalArgumentException("Argument \"exerciseCode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"exerciseCode\" is missing and does not have an android:defaultValue")
      }
      val __exerciseJson : String?
      if (bundle.containsKey("exerciseJson")) {
        __exerciseJson = bundle.getString("exerciseJson")
        if (__exerciseJson == null) {
          throw IllegalArgumentException("Argument \"exerciseJson\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"exerciseJson\" is missing and does not have an android:defaultValue")
      }
      // This line is reached only when both values passed their null checks, so they can be passed
      // as non-null String.
      return AllNotesFragmentArgs(__exerciseCode, __exerciseJson)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AllNotesFragmentArgs {
      val __exerciseCode : String?
      if (savedStateHandle.contains("exerciseCode")) {
        __exerciseCode = savedStateHandle["exerciseCode"]
        if (__exerciseCode == null) {
          throw IllegalArgumentException("Argument \"exerciseCode\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"exerciseCode\" is missing and does not have an android:defaultValue")
      }
      val __exerciseJson : String?
      if (savedStateHandle.contains("exerciseJson")) {
        __exerciseJson = savedStateHandle["exerciseJson"]
        if (__exerciseJson == null) {
          throw IllegalArgumentException("Argument \"exerciseJson\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"exerciseJson\" is missing and does not have an android:defaultValue")
      }
      return AllNotesFragmentArgs(__exerciseCode, __exerciseJson)
    }
  }
}
