/*
 * Holds one day cell of the calendar with its enabled, selected and highlight flags. isSameDate
 * compares only the day, month and year fields, not localDate or the flags.
 */
package com.dranelia.method.ui.forum.profile.model

import java.time.LocalDate

data class CalendarDateUiData(
    val enabled: Boolean = true,
    val dayOfMonth: Int = 1,
    val monthValue: Int = 1,
    val year: Int = 1,
    val localDate: LocalDate = LocalDate.of(1, 1, 1),
    val isSelected: Boolean = false,
    val isHighlighted: Boolean = false,
    val highlightIndex: Int = 0
) {
    fun isSameDate(other: CalendarDateUiData): Boolean {
        return dayOfMonth == other.dayOfMonth && monthValue == other.monthValue && year == other.year
    }
}
