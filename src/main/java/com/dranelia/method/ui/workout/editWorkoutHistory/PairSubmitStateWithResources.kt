/*
 * Bundles a submit state with its resource update data into one pair, keeping them in that order.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData

internal fun pairSubmitStateWithResources(
    state: ApiState<Unit>,
    data: UpdateWorkoutResourceUiData,
): Pair<ApiState<Unit>, UpdateWorkoutResourceUiData> = state to data
