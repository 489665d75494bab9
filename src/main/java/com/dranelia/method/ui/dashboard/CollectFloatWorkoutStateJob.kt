/*
 * Opens the floating workout view for one UI state snapshot. openNewWorkoutView receives two
 * lambdas: one builds a workout fragment from the snapshot's flags and quick id and swaps it into
 * the view, and one reports expand completion to the view model.
 */
package com.dranelia.method.ui.dashboard

import androidx.fragment.app.FragmentContainerView
import com.dranelia.method.ui.dashboard.model.DashboardFloatWorkoutUiData

internal fun DashboardFragment.collectFloatWorkoutStateJob(
    floatWorkoutState: DashboardFloatWorkoutUiData,
    floatWorkoutView: FragmentContainerView,
) {
    val isStartNew = floatWorkoutState.isStartNew
    openNewWorkoutView(
        floatWorkoutView,
        {
            val newFragment = getNewWorkoutFragment(
                floatWorkoutState.isLogWorkoutView,
                isStartNew,
                floatWorkoutState.currentQuickId,
            )
            replaceWorkoutFragment(floatWorkoutView, newFragment)
        },
        { viewModel.onFloatWorkoutViewExpandComplete(floatWorkoutState.isLogWorkoutView) },
    )
}
