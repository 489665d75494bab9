/*
 * Holds one workout row of the program overview, with equality and hashing narrowed to the trimmed
 * name and thumbnail.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.model

data class OverviewProgramWorkoutUiData(
    val index: Int = 0,
    val workoutId: String,
    val workoutName: String,
    val workoutDescription: String?,
    val titleDescription: String?,
    val isOwnWorkout : Boolean,
    val thumbnail: String?,
    val inputDataJsonForDetailWorkoutScreen: String,
) {
    /**
     * Items count as equal when trimmed workoutName and thumbnail match, two null thumbnails
     * included; workoutId, index and the descriptions are ignored, so different workouts with the
     * same name and image compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        else if (other !is OverviewProgramWorkoutUiData) return false
        else if (workoutName.trim() != other.workoutName.trim()) return false
        else if (thumbnail?.trim() != other.thumbnail?.trim()) return false
        else return true
    }

    /**
     * Combines trimmed workoutName and thumbnail (null counts as 0) with multiplier 31.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + workoutName.trim().hashCode()
        result = 31 * result + (thumbnail?.trim()?.hashCode() ?: 0)
        return result
    }
}
