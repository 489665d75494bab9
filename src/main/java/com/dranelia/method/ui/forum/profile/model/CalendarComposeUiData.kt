/*
 * Keeps a calendar's list of loaded months plus the month currently on screen, which the UI reads
 * through a StateFlow. Months join the cache at either end, and updateUiNewMonth swaps the shown
 * month. When a month's completed workouts arrive, the matching cached entry and the shown month
 * both get the new highlights and workout history. A failed load puts an error state on both in
 * the same way.
 */
package com.dranelia.method.ui.forum.profile.model

import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.model.CalendarCompletedWorkoutUiItem

import java.time.YearMonth

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

data class CalendarComposeUiData(
    var monthIndex: Int = 0,
    var selectedDate: CalendarDateUiData? = null,
    private val _monthsCache: MutableList<CalendarMonthUiData> = mutableListOf(),
    private val _monthUiState: MutableStateFlow<CalendarMonthUiData> = MutableStateFlow(
        CalendarMonthUiData()
    )
) {

    val monthUiState: StateFlow<CalendarMonthUiData> = _monthUiState.asStateFlow()

    /**
     * Returns the backing mutable list itself, so callers can change the cache directly.
     */
    val monthsCache get() = _monthsCache

    fun appendMonths(newMonths: List<CalendarMonthUiData>) {
        _monthsCache.addAll(newMonths)
    }

    fun addMonthsAtPrefix(newMonths: List<CalendarMonthUiData>) {
        try {
            // Inserts in order before existing entries: a cache of [Mar] plus [Jan, Feb] becomes
            // [Jan, Feb, Mar]. Any exception is only logged.
            _monthsCache.addAll(0, newMonths)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    fun setLoadErrorOnYearMonth(
        workoutDate: String,
        yearMonth: YearMonth,
    ) {
        val errorState = CalendarDateLoadState.Error(
            message = "Something went wrong",
            workoutDate = workoutDate,
            yearMonthData = yearMonth,
        )
        val monthUiData = _monthUiState.value
        // The shown month gets the error only if it is for this yearMonth.
        if (monthUiData.yearMonth == yearMonth) {
            monthUiData.updateWorkoutHistoryState(
                newState = errorState
            )
        }
        // Only the first cached match is changed, and nothing happens when no month matches.
        _monthsCache.firstOrNull { it.yearMonth == yearMonth }
            ?.updateWorkoutHistoryState(
                newState = errorState
            )
    }

    /**
     * Replaces the shown month outright, whatever it held before.
     */
    fun updateUiNewMonth(newMonthUiData: CalendarMonthUiData) = _monthUiState.update {
        newMonthUiData
    }

    fun cacheAndUpdateUIOnCalendarAndWorkoutHistory(
        completedWorkoutsInMonth: List<CalendarCompletedWorkoutUiItem>,
        yearMonth: YearMonth,
        lock: Any
    ) {
        val updatedCache: MutableList<CalendarMonthUiData> = mutableListOf()
        var datesWithHighlight: List<List<CalendarDateUiData>> = listOf()
        // Walking and rebuilding the cache happen under the caller's lock, so code that
        // synchronizes on the same object never sees the list half rebuilt.
        synchronized(lock) {
            _monthsCache.forEach { monthUiData ->
                if (monthUiData.yearMonth == yearMonth) {
                    // If several entries share yearMonth, the last one's dates are kept. If none
                    // matches, this stays an empty list.
                    datesWithHighlight =
                        getDatesWithHighlightCheck(monthUiData, completedWorkoutsInMonth)
                    monthUiData.cacheWorkoutHistory(completedWorkoutsInMonth)
                    monthUiData.updateMonthUiData(datesWithHighlight)
                }
                updatedCache.add(monthUiData)
            }
            // The rebuilt list holds the same objects in the same order.
            _monthsCache.clear()
            _monthsCache.addAll(updatedCache)
        }
        // This runs outside the lock and reuses the dates from the cached month. The selected day
        // is passed as null when no date is selected.
        val currentMonthUiData = _monthUiState.value
        if (currentMonthUiData.yearMonth == yearMonth) {
            currentMonthUiData.updateMonthUiData(datesWithHighlight)
            currentMonthUiData.updateWorkoutHistoryState(
                completedWorkoutsInMonth = completedWorkoutsInMonth,
                selectedDate = selectedDate?.localDate,
                yearMonth = yearMonth
            )
        }
    }
}
