/*
 * Contract for one editable exercise of a completed workout, covariant in its set type; sets are
 * replaced through setSets or through copyData, whose parameters default to the current values and
 * leave title and originalName unchanged.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

internal interface IECWExercise<out T : IECWExerciseSet> {
    val key: Int
    val exerciseId: Int
    val sets: List<T>
    val renderMutableId: Long
    val shouldShowEditNote: Boolean
    val title: String
    val originalName: String?
    val userNoteData: ECWExerciseUserNoteModel

    fun setSets(sets: List<@UnsafeVariance T>)
    fun copyData(
        exerciseId: Int = this.exerciseId,
        key: Int = this.key,
        renderMutableId: Long = this.renderMutableId,
        shouldShowEditNote: Boolean = this.shouldShowEditNote,
        userNoteData: ECWExerciseUserNoteModel = this.userNoteData,
        sets: List<@UnsafeVariance T> = this.sets
    ): IECWExercise<T>
}
