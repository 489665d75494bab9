/*
 * Holds a workout tag's id, name and cover string, all required.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

data class WorkoutTagUiData(
    val id: String,
    val name: String,
    val cover: String
)
