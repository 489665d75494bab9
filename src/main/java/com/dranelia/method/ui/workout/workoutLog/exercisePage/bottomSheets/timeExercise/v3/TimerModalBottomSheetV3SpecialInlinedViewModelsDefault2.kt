/*
 * Wraps an owner-producing lambda, so each call forwards to it and returns the owner it yields at
 * that moment.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3

import androidx.lifecycle.ViewModelStoreOwner

class TimerModalBottomSheetV3SpecialInlinedViewModelsDefault2(
   private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

   override fun invoke(): ViewModelStoreOwner {
      return ownerProducer()
   }
}
