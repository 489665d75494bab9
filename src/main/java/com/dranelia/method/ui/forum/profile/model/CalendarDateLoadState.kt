/*
 * Describes how a month's workout history load ended up: still loading, failed with a message,
 * date string and month, or succeeded with a workout list that defaults to empty.
 */
package com.dranelia.method.ui.forum.profile.model

import com.dranelia.method.ui.forum.model.CalendarCompletedWorkoutUiItem

import java.time.YearMonth

sealed class CalendarDateLoadState {
    data object Loading : CalendarDateLoadState()

    data class Error(
        val message: String,
        val workoutDate: String,
        val yearMonthData: YearMonth,
    ) : CalendarDateLoadState()

    data class Success(
        val completedWorkouts: List<CalendarCompletedWorkoutUiItem> = emptyList()
    ) : CalendarDateLoadState()
}
