package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model

import com.dranelia.method.data.entities.WorkoutEntity
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * UI data for a single workout in the workout library.
 *
 * @property workoutId Identifier of the workout.
 * @property workoutName Title of the workout.
 * @property workoutDescription Description of the workout.
 * @property workoutThumbnail Cover image of the workout.
 * @property isOwnWorkout Whether the workout belongs to the user.
 * @property tags Distinct tags in first-seen order, as built by [fromEntity].
 */
data class WorkoutLibraryItemData(
    val workoutId: String = "",
    val workoutName: String = "",
    val workoutDescription: String = "",
    val workoutThumbnail: String = "",
    val isOwnWorkout: Boolean = false,
    val tags: ImmutableList<String> = persistentListOf(),
) {
    /**
     * fromEntity is the single place that turns nullable entity fields into non-null UI values.
     */
    companion object {
        /**
         * Maps a [WorkoutEntity] to UI data, defaulting missing strings to empty and dropping null or duplicate tags.
         *
         * @param workoutEntity Workout to map.
         * @return UI data for the workout.
         */
        fun fromEntity(workoutEntity: WorkoutEntity): WorkoutLibraryItemData {
            // A null isOwnWorkout counts as not owned. Tags keep first-seen order, so ["legs",
            // null, "legs", "core"] becomes ["legs", "core"], and null tags give an empty list.
            // Because of distinct(), each tag appears at most once.
            return WorkoutLibraryItemData(
                workoutId = workoutEntity.workoutId,
                workoutName = workoutEntity.workoutName ?: "",
                workoutDescription = workoutEntity.workoutDescription ?: "",
                workoutThumbnail = workoutEntity.cover ?: "",
                isOwnWorkout = workoutEntity.isOwnWorkout == true,
                tags = workoutEntity.tags.orEmpty().filterNotNull().distinct().toImmutableList(),
            )
        }
    }
}
