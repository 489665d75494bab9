/*
 * Binds one completed-workout item to a three-argument callback, giving a no-argument click
 * handler.
 */
package com.dranelia.method.ui.forum.profile.components

import com.dranelia.method.ui.forum.model.CalendarCompletedWorkoutUiItem

internal class ViewWorkoutDetailsClick(
    private val onViewWorkoutDetailsClicked: (Long, String, String) -> Unit,
    private val item: CalendarCompletedWorkoutUiItem,
) : () -> Unit {
    /**
     * Invoking it passes the item's id, name and description, in that order.
     */
    override fun invoke() = viewWorkoutDetails()

    fun viewWorkoutDetails() = onViewWorkoutDetailsClicked(
        item.workoutId,
        item.workoutName,
        item.workoutDescription,
    )
}
