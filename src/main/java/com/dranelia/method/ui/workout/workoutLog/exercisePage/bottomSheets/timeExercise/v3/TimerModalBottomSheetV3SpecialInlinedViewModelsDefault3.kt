/*
 * Returns the view model store of the owner held in a Lazy, reading the Lazy's value on each call
 * rather than at construction.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class TimerModalBottomSheetV3SpecialInlinedViewModelsDefault3(
   private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

   override fun invoke(): ViewModelStore {
      return ownerDelegate.value.viewModelStore
   }
}
