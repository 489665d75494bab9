/*
 * Maps a workout-history response into profile UI data and rebuilds a month's date grid for
 * selection and highlighting. The grid helpers read the month's current datesState value, keep
 * each cell whose flag is already correct, and copy only the cells that change.
 */
package com.dranelia.method.ui.forum.profile.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.model.forum.UserWorkoutHistoryResponse
import com.dranelia.method.ui.forum.model.CalendarCompletedWorkoutUiItem
import com.dranelia.method.ui.forum.utils.TopicMediaUtils
import java.time.LocalDate
import java.util.Locale

fun UserWorkoutHistoryResponse.toUiDataV2(
    dateTimeConverter: DateTimeConverter
) = TopicProfileUiData(
    avatarUrl = (avatar ?: "")
        .trim()
        .replace("http://", "https://"),
    avatarShortName = (userName ?: "").let {
        TopicMediaUtils.getAuthorShortName(it)
    },
    userName = userName ?: "",
    profileDescription = description ?: "",
    createdAccDate = dateTimeConverter.convertStringToString(
        inputString = userRegistered ?: "",
        inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        inputLocale = Locale.US,
        outputPattern = "MMM dd, yyyy",
        outputLocale = Locale.US,
    ),
    workoutCompleted = workoutCompleted.orZero(),
    programCompleted = programCompleted.orZero(),
)

/**
 * Marks only cells whose localDate equals selectedDate and clears the flag on the rest, then
 * pushes the rebuilt grid to the month.
 */
fun CalendarMonthUiData.updateSelectedDate(selectedDate: LocalDate?) {
    updateMonthUiData(
        datesState.value.map { dates ->
            buildList {
                dates.forEach { dateData ->
                    val isSelected = selectedDate == dateData.localDate
                    add(
                        if (isSelected == dateData.isSelected) dateData
                        else dateData.copy(
                            isSelected = isSelected
                        )
                    )
                }
            }
        }
    )
    // Refiltering happens only once history has loaded, so a Loading or other state is left as it
    // is. Results come from the cache, so they depend on what cacheWorkoutHistory last stored.
    if (workoutHistoryLoadState.value !is CalendarDateLoadState.Success) return
    val newDatasetOfWorkoutOfSelectedDate =
        cacheOfWorkoutHistory.filter { it.localDate == selectedDate }
    updateWorkoutHistoryState(
        CalendarDateLoadState.Success(newDatasetOfWorkoutOfSelectedDate)
    )
}

/**
 * Returns the grid without pushing it, so the caller must hand it to updateMonthUiData.
 * highlightKey counts only cells whose flag changes, in row order across the whole grid. If the
 * third and fifth cells change, they get 0 and 1, and a cell losing its highlight also uses up an
 * index.
 */
internal fun getDatesWithHighlightCheck(
    monthUiData: CalendarMonthUiData,
    completedWorkoutsInMonth: List<CalendarCompletedWorkoutUiItem>,
): List<List<CalendarDateUiData>> {
    var highlightKey = 0
    return monthUiData.datesState.value.map { dates ->
        buildList {
            dates.forEach { dateData ->
                val isHighlighted = completedWorkoutsInMonth.any {
                    it.localDate == dateData.localDate
                }
                add(
                    if (isHighlighted == dateData.isHighlighted) dateData
                    else dateData.copy(
                        isHighlighted = isHighlighted,
                        highlightIndex = highlightKey++,
                    )
                )
            }
        }
    }
}

/**
 * A null receiver yields a default CalendarDateUiData with no date fields filled in.
 */
fun LocalDate?.toCalendarDateUiData(): CalendarDateUiData {
    return this?.let {
        CalendarDateUiData(
            dayOfMonth = it.dayOfMonth,
            monthValue = it.monthValue,
            year = it.year,
            localDate = it,
        )
    } ?: CalendarDateUiData()
}
