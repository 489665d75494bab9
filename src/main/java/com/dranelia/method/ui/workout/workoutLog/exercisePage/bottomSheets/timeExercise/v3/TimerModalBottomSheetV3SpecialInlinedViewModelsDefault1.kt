package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3

import androidx.fragment.app.Fragment

// Supplies the fragment itself as the view model store owner.
class TimerModalBottomSheetV3SpecialInlinedViewModelsDefault1(
   private val thisViewModels: Fragment
) : () -> Fragment {

   /**
    * Returns the same fragment on every call; nothing is created here.
    */
   override fun invoke(): Fragment {
      return thisViewModels
   }
}
