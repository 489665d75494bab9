/*
 * Holds a strength exercise's editable state for the edit-completed-workout screen, namely its
 * sets and note data, alongside display data: video URL, formatted note, weight unit and
 * calculator JSON. Through IECWExercise, callers can swap the editable fields with copyData.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import android.text.Spanned
import com.dranelia.method.ui.setup.WeightUnit

data class ECWExerciseStrengthUiModel(
    override val exerciseId: Int,
    override val key: Int,
    override val renderMutableId: Long,
    override var sets: List<ECWExerciseStrengthSet>,
    override val shouldShowEditNote: Boolean = false,
    override val userNoteData: ECWExerciseUserNoteModel,
    override val title: String,
    override val originalName: String?,
    val videoUrl: String?,
    val exerciseNote: Spanned?,
    val weightUnit: WeightUnit,
    val calculatorDataJson: String
) : IECWExercise {

    /**
     * Only the six passed fields change in the copy; title, originalName, videoUrl, exerciseNote,
     * weightUnit and calculatorDataJson carry over unchanged.
     */
    override fun copyData(
        exerciseId: Int,
        key: Int,
        renderMutableId: Long,
        shouldShowEditNote: Boolean,
        userNoteData: ECWExerciseUserNoteModel,
        sets: List<ECWExerciseStrengthSet>
    ) : IECWExercise {
        return this.copy(
            sets = sets,
            shouldShowEditNote = shouldShowEditNote,
            userNoteData = userNoteData,
            key = key,
            exerciseId = exerciseId,
            renderMutableId = renderMutableId
        )
    }

    /**
     * This is true only for KG, so every other unit yields false.
     */
    val isKgUnit get() = weightUnit == WeightUnit.KG
}
