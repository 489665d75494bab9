/*
 * Chooses the view model factory. It uses the owner's default factory when the owner offers one,
 * and otherwise the fragment's own default factory.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class TimerModalBottomSheetV3SpecialInlinedViewModelsDefault5(
   private val thisViewModels: Fragment,
   private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

   override fun invoke(): ViewModelProvider.Factory {
      // Prefer the owner's default factory, else the fragment's.
      val owner = ownerDelegate.value
      // An owner that does not implement the interface skips straight to the fragment's factory.
      val factory = owner as? HasDefaultViewModelProviderFactory
      if (factory != null) {
         // The explicit nullable type lets a null default from the owner fall through to the
         // fragment's factory instead of being returned.
         val defaultViewModelProviderFactory: ViewModelProvider.Factory? = factory.defaultViewModelProviderFactory
         if (defaultViewModelProviderFactory != null) {
            return defaultViewModelProviderFactory
         }
      }
      return thisViewModels.defaultViewModelProviderFactory
   }
}
