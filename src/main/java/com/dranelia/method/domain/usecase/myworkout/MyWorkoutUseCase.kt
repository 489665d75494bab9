/*
 * Defines loading one workout by id as a flow of API states carrying its screen model.
 */
package com.dranelia.method.domain.usecase.myworkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.uimodel.MyWorkoutUiModel

import kotlinx.coroutines.flow.Flow

interface MyWorkoutUseCase {
    suspend fun fetchMyWorkout(workoutId: Int): Flow<ApiState<MyWorkoutUiModel>>
}
