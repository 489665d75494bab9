/*
 * Holds the UI state of an exercise that carries a video link, a formatted note and a
 * mark-completed flag. It implements IECWExercise so shared code can rebuild it through copyData.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import android.text.Spanned

data class ECWExerciseMarkCompleteUiModel(
    override val exerciseId: Int,
    override val key: Int,
    override val renderMutableId: Long,
    override var sets: List<ECWExerciseCardioSet> = emptyList(),
    override val shouldShowEditNote: Boolean = false,
    override val userNoteData: ECWExerciseUserNoteModel,
    override val title: String,
    override val originalName: String?,
    val videoUrl: String?,
    val exerciseNote: Spanned?,
    val isMarkCompleted: Boolean = false,
) : IECWExercise {
    override fun copyData(
        exerciseId: Int,
        key: Int,
        renderMutableId: Long,
        shouldShowEditNote: Boolean,
        userNoteData: ECWExerciseUserNoteModel,
        sets: List<ECWExerciseCardioSet>
    ): IECWExercise {
        // Only the six shared fields are replaced; title, originalName, videoUrl, exerciseNote and
        // isMarkCompleted carry over from this instance.
        return this.copy(
            exerciseId = exerciseId,
            key = key,
            renderMutableId = renderMutableId,
            shouldShowEditNote = shouldShowEditNote,
            userNoteData = userNoteData,
            sets = sets
        )
    }
}
