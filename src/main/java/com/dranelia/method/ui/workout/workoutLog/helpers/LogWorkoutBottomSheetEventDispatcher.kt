/*
 * Routes one DashboardBottomSheetEvent to a LogWorkoutBottomSheetActions. It suspends because
 * several of those action handlers suspend.
 */
package com.dranelia.method.ui.workout.workoutLog.helpers

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent

interface LogWorkoutBottomSheetEventDispatcher {
    suspend fun dispatch(
        event: DashboardBottomSheetEvent,
        actions: LogWorkoutBottomSheetActions,
    )
}
