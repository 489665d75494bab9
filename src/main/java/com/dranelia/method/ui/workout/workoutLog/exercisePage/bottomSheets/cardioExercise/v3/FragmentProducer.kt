/*
 * Wraps a fragment as a no-argument function that returns that same instance on every call.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3

import androidx.fragment.app.Fragment

/**
 * Returns the given fragment.
 */
public class FragmentProducer(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
