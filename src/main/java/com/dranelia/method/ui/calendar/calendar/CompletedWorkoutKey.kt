/*
 * Adapts a key function that takes both index and item to the lazy list's index-only key signature
 * by looking up the item first.
 */
package com.dranelia.method.ui.calendar.calendar

import com.dranelia.method.ui.forum.model.CalendarCompletedWorkoutUiItem

class CompletedWorkoutKey(
    private val items: List<CalendarCompletedWorkoutUiItem>,
    private val key: (Int, CalendarCompletedWorkoutUiItem) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
