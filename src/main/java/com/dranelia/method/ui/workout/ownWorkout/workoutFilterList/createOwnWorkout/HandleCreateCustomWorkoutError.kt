/*
 * Forwards a failed create-workout request, along with the shared cache flag, to
 * createCustomWorkoutOnError.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import com.dranelia.method.base.androidComponent.ApiState
import kotlin.jvm.internal.Ref

suspend fun CreateEditCustomWorkoutViewModel.handleCreateCustomWorkoutError(
    canUpdateWorkoutsCacheValid: Ref.BooleanRef,
    asyncState: ApiState.Error
) {
    createCustomWorkoutOnError(
        canUpdateWorkoutsCacheValid, asyncState
    )
}
