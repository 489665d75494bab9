/*
 * Holds the UI state for one calendar month: a grid of date rows and the load state of the workout
 * history list, each exposed read-only as a StateFlow, plus a plain cache of completed workouts.
 * Callers push a whole new grid through updateMonthUiData and new history states through either
 * updateWorkoutHistoryState overload. Because both flows and the cache list are constructor
 * parameters, copy() gives the new instance the same flow and list objects, so updates through
 * either instance reach both.
 */
package com.dranelia.method.ui.forum.profile.model

import com.dranelia.method.ui.forum.model.CalendarCompletedWorkoutUiItem
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

data class CalendarMonthUiData(
    val monthIndex: Int = 24288,
    val title: String = "",
    val yearMonth: YearMonth = YearMonth.now(),
    private val _cacheOfWorkoutHistory : MutableList<CalendarCompletedWorkoutUiItem> = mutableListOf(),
    private val _datesOfMonthState: MutableStateFlow<List<List<CalendarDateUiData>>> =
        MutableStateFlow(listOf()),
    private val _workoutHistoryLoadState: MutableStateFlow<CalendarDateLoadState> =
        MutableStateFlow(CalendarDateLoadState.Loading)
) {
    val datesState: StateFlow<List<List<CalendarDateUiData>>> = _datesOfMonthState.asStateFlow()

    val workoutHistoryLoadState: StateFlow<CalendarDateLoadState> = _workoutHistoryLoadState.asStateFlow()

    /**
     * A read-only view of the same backing list, so later cacheWorkoutHistory calls show up
     * through it.
     */
    val cacheOfWorkoutHistory: List<CalendarCompletedWorkoutUiItem>
        get() = _cacheOfWorkoutHistory

    fun updateMonthUiData(datesUiData: List<List<CalendarDateUiData>>) {
        _datesOfMonthState.update { datesUiData }
    }

    fun updateWorkoutHistoryState(newState: CalendarDateLoadState) {
        _workoutHistoryLoadState.update { newState }
    }

    /**
     * Replaces the contents in place rather than swapping the list, so the object behind
     * cacheOfWorkoutHistory stays the same.
     */
    fun cacheWorkoutHistory(newWorkoutHistory: List<CalendarCompletedWorkoutUiItem>) {
        _cacheOfWorkoutHistory.clear()
        _cacheOfWorkoutHistory.addAll(newWorkoutHistory)
    }

    /**
     * Always ends in Success. The list is the workouts on selectedDate, but only when that date
     * falls in the given yearMonth parameter, not this object's own yearMonth. A null date, or a
     * date in any other month, yields an empty Success.
     */
    fun updateWorkoutHistoryState(
        completedWorkoutsInMonth: List<CalendarCompletedWorkoutUiItem>,
        selectedDate: LocalDate?,
        yearMonth: YearMonth,
    ) {
        val currentWorkoutHistory =
            if (selectedDate != null && selectedDate.month == yearMonth.month
                && selectedDate.year == yearMonth.year
            ) {
                completedWorkoutsInMonth.filter { it.localDate == selectedDate }
            } else {
                listOf()
            }
        _workoutHistoryLoadState.update { CalendarDateLoadState.Success(currentWorkoutHistory) }
    }
}
