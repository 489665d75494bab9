/*
 * Models one cardio exercise as an IECWExercise, adding a video link and a styled note. Its sets
 * are ECWExerciseCardioSet entries. copyData rebuilds it through the data-class copy, so shared
 * code can update any exercise kind.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import android.text.Spanned

data class ECWExerciseCardioUiModel(
    override val exerciseId: Int,
    override val key: Int,
    override val renderMutableId: Long,
    override var sets: List<ECWExerciseCardioSet> = listOf(),
    override val shouldShowEditNote: Boolean = false,
    override val userNoteData: ECWExerciseUserNoteModel,

    override val title: String,
    override val originalName: String?,
    val videoUrl: String?,
    val exerciseNote: Spanned?
) : IECWExercise {
    override fun copyData(
        exerciseId: Int,
        key: Int,
        renderMutableId: Long,
        shouldShowEditNote: Boolean,
        userNoteData: ECWExerciseUserNoteModel,
        sets: List<ECWExerciseCardioSet>
    ): IECWExercise {
        // Only the six passed fields change. Title, originalName, videoUrl and exerciseNote carry
        // over from this instance unchanged.
        return copy(
            exerciseId = exerciseId,
            key = key,
            renderMutableId = renderMutableId,
            sets = sets,
            shouldShowEditNote = shouldShowEditNote,
            userNoteData = userNoteData
        )
    }
}
