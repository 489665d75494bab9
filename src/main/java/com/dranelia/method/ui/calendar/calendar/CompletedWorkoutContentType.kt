/*
 * Supplies the content type for each completed workout row in a lazy list; every index returns the
 * same string.
 */
package com.dranelia.method.ui.calendar.calendar

import com.dranelia.method.ui.forum.model.CalendarCompletedWorkoutUiItem

class CompletedWorkoutContentType(
    private val items: List<CalendarCompletedWorkoutUiItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        @Suppress("UNUSED_VARIABLE")
        val item = items[index]
        return "completed_workout_item"
    }
}
