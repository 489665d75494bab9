/*
 * Draft list entry whose fields all default to zero or an empty string.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model

data class DraftOwnWorkoutItemData(
    val id: Int = 0,
    val name: String = "",
    val thumbnail: String = "",
    val draftIndex: Int = 0
)
