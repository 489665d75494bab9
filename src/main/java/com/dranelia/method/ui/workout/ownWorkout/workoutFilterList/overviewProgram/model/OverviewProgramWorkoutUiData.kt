/*
 * Holds the display data for one workout row, plus a JSON string handed to the detail screen.
 * Equality and hashing ignore every field except the trimmed workout name and thumbnail.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model

data class OverviewProgramWorkoutUiData(
    val index: Int = 0,
    val workoutId: String,
    val workoutName: String,
    val workoutDescription: String?,
    val titleDescription: String?,
    val isOwnWorkout: Boolean,
    val thumbnail: String?,
    val inputDataJsonForDetailWorkoutScreen: String,
) {
    /**
     * Rows named "Squat " and "Squat" with the same thumbnail are equal even when their workoutId,
     * index or isOwnWorkout differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is OverviewProgramWorkoutUiData) return false
        return (
            workoutName.trim() == other.workoutName.trim() && thumbnail?.trim() == other.thumbnail?.trim()
            )
    }

    override fun hashCode(): Int {
        var result = workoutName.trim().hashCode()
        result = 31 * result + (thumbnail?.trim()?.hashCode() ?: 0)
        return result
    }
}
