/*
 * Holds the display data for one exercise with timed sets while a completed workout is edited. It
 * implements IECWExercise so that shared code can rebuild it through copyData.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import android.text.Spanned

data class ECWExerciseTimeUiModel(
    override val exerciseId: Int,
    override val key: Int,
    override val renderMutableId: Long,
    override var sets: List<ECWExerciseTimeSet> = emptyList(),
    override val shouldShowEditNote: Boolean = false,
    override val userNoteData: ECWExerciseUserNoteModel,
    override val title: String,
    override val originalName: String?,

    val videoUrl: String?,
    val exerciseNote: Spanned?,
) : IECWExercise<ECWExerciseTimeSet> {
    /**
     * Rebuilds the model through the data class copy. Title, originalName, videoUrl and
     * exerciseNote carry over unchanged, and only the passed fields are replaced.
     */
    override fun copyData(
        exerciseId: Int,
        key: Int,
        renderMutableId: Long,
        shouldShowEditNote: Boolean,
        userNoteData: ECWExerciseUserNoteModel,
        sets: List<ECWExerciseTimeSet>
    ): IECWExercise<ECWExerciseTimeSet> =
        this.copy(
            exerciseId = exerciseId,
            key = key,
            renderMutableId = renderMutableId,
            shouldShowEditNote = shouldShowEditNote,
            userNoteData = userNoteData,
            sets = sets
        )
}
