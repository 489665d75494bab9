/*
 * Models list rows as a sealed hierarchy with exactly two kinds, index rows and exercise rows, so
 * a `when` over them can be exhaustive.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Sealed class for Exercise types
 */
sealed class AddExerciseListItem {
    /**
     * Declared on the base so code can read either row kind's value without a type check.
     */
    abstract val uiId: Long
    abstract val textForSort: String

    data class Index(
        override val uiId: Long,
        override val textForSort: String,
        val text: String = "",
        val scrollToIndex: Int = 0
    ) : AddExerciseListItem()

    /**
     * Only uiId, textForSort and text must be given; id falls back to -1 otherwise.
     */
    data class ExerciseItem(
        override val uiId: Long,
        override val textForSort: String, // text for sort
        val text: String, // text for UI
        val isSelected: Boolean = false,
        val hasVideo: Boolean = false,
        val id: Int = -1,
        val name: String = "",
        val thumbnail: String = "",
        val categoryIds: ImmutableList<String> = persistentListOf(),
        val videoUrl: String = "",
        val isOwnExercise: Boolean = false
    ) : AddExerciseListItem()
}
