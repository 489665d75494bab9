/*
 * Picks the creation extras for a view model. Extras from the caller win, then the owner's default
 * extras, then empty extras, so the result is never null.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class TimerModalBottomSheetV3SpecialInlinedViewModelsDefault4(
   private val extrasProducer: (() -> CreationExtras?)?,
   private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

   override fun invoke(): CreationExtras {
      val producer = extrasProducer
      if (producer != null) {
         val extras = producer()
         // A producer that exists but returns null falls through to the owner fallback, just like
         // a missing producer.
         if (extras != null) {
            return extras
         }
      }

      // Fall back to the owner's default extras, or empty extras.
      val owner = ownerDelegate.value
      val factory = owner as? HasDefaultViewModelProviderFactory
      if (factory != null) {
         return factory.defaultViewModelCreationExtras
      }
      return CreationExtras.Empty
   }
}
