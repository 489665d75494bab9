/*
 * Holds the display data for one workout library entry and builds it from a stored workout entity,
 * turning missing fields into empty values.
 */
package com.dranelia.method.ui.workoutLibrary.model

import com.dranelia.method.data.local.entities.WorkoutEntity
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

data class WorkoutLibraryItemData(
    val workoutId: String = "",
    val workoutName: String = "",
    val workoutDescription: String = "",
    val workoutThumbnail: String = "",
    val isOwnWorkout: Boolean = false,
    val tags: ImmutableList<String> = persistentListOf(),
) {
    companion object {
        /**
         * Null name, description and cover become empty strings. Tags drop nulls and duplicates
         * but keep first-seen order, so ["legs", null, "legs"] becomes ["legs"]. isOwnWorkout is
         * true only when the entity flag is exactly true, so null maps to false.
         */
        fun fromEntity(workoutEntity: WorkoutEntity): WorkoutLibraryItemData =
            WorkoutLibraryItemData(
                workoutId = workoutEntity.workoutId,
                workoutName = workoutEntity.workoutName ?: "",
                workoutDescription = workoutEntity.workoutDescription ?: "",
                workoutThumbnail = workoutEntity.cover ?: "",
                tags = workoutEntity.tags.orEmpty().filterNotNull().distinct().toImmutableList(),
                isOwnWorkout = workoutEntity.isOwnWorkout == true,
            )
    }
}
