/*
 * Carries one optional web link between navigation destinations, converting it to and from a
 * Bundle or a SavedStateHandle under the key "webLink". Both readers fall back to null when the
 * key is absent, so a missing argument and an explicit null give equal objects.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FinishedWorkoutFragmentArgs(
  val webLink: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The key is written even when webLink is null, so containsKey then returns true and getString
    // returns null.
    result.putString("webLink", this.webLink)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("webLink", this.webLink)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FinishedWorkoutFragmentArgs {
      bundle.setClassLoader(FinishedWorkoutFragmentArgs::class.java.classLoader)
      val __webLink : String?
      if (bundle.containsKey("webLink")) {
        __webLink = bundle.getString("webLink")
      } else {
        __webLink = null
      }
      return FinishedWorkoutFragmentArgs(__webLink)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FinishedWorkoutFragmentArgs {
      val __webLink : String?
      if (savedStateHandle.contains("webLink")) {
        __webLink = savedStateHandle["webLink"]
      } else {
        __webLink = null
      }
      return FinishedWorkoutFragmentArgs(__webLink)
    }
  }
}
