/*
 * Wraps a fragment as a no-argument function that always returns that same instance.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import androidx.fragment.app.Fragment

private class FragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return	fragment
    }
}
