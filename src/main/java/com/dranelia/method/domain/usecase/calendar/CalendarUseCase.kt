/*
 * Declares a lookup of past workouts for a date string, emitted as ApiState.
 */
package com.dranelia.method.domain.usecase.calendar

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout
import kotlinx.coroutines.flow.Flow

interface CalendarUseCase {

    fun fetchWorkoutsHistory(date: String): Flow<ApiState<List<Workout>>>
}
