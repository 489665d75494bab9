/*
 * Plain holder of a tag's id, name and cover strings, all required.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

data class WorkoutTagUiData(
    val id: String,
    val name: String,
    val cover: String
)
