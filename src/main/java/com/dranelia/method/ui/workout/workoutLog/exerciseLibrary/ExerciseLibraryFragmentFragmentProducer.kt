/*
 * Returns the same fragment instance through the Function0 interface on every call.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import androidx.fragment.app.Fragment

/** Returns this fragment ([viewModelsFragment]). */
internal class ExerciseLibraryFragmentFragmentProducer(private val viewModelsFragment: Fragment) :
    Function0<Fragment> {
    override fun invoke(): Fragment = viewModelsFragment
}
