/*
 * Binds one completed-workout item to a callback, giving a no-argument click handler.
 */
package com.dranelia.method.ui.forum.profile.components

import com.dranelia.method.ui.forum.model.CalendarCompletedWorkoutUiItem

internal class AddWorkoutClick(
    private val onAddWorkoutClicked: (Long, String) -> Unit,
    private val item: CalendarCompletedWorkoutUiItem,
) : () -> Unit {
    /**
     * Calling the instance forwards the item's workout id and name.
     */
    override fun invoke() = addWorkout()

    fun addWorkout() = onAddWorkoutClicked(item.workoutId, item.workoutName)
}
