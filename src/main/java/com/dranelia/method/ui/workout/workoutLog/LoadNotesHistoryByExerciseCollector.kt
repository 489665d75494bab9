package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseHistoryResponse
import com.dranelia.method.model.Note
import kotlinx.coroutines.flow.FlowCollector

/**
 * Receives the exercise history (get_exercise_history_v2) of an exercise that just came into the
 * workout without a note, and keeps the notes written in earlier sessions on it, newest first, so
 * the card can show the latest one.
 */
internal class LoadNotesHistoryByExerciseCollector(
    private val viewModel: LogWorkoutViewModel,
    private val exercise: Exercise,
    private val exerciseId: Int,
    private val pageIndex: Int,
) : FlowCollector<ApiState<List<ExerciseHistoryResponse>>> {
    override suspend fun emit(value: ApiState<List<ExerciseHistoryResponse>>) {
        if (value !is ApiState.Success) return
        val notes = value.data.orEmpty()
            .mapNotNull { history -> history.exerciseDetails?.userNote?.let(Note::fromNotesHistory) }
            .filter { !it.note.isNullOrBlank() }
            .sortedByDescending { it.timestamp ?: 0L }
        if (notes.isEmpty()) return
        val exerciseIndex = viewModel.getExercisesAtPage(pageIndex)
            ?.indexOfFirst { it.exerciseId == exerciseId && it.code == exercise.code }
            ?.takeIf { it >= 0 } ?: return
        viewModel.updateExerciseAt(pageIndex, exerciseIndex, isWriteNote = true) {
            it.copy(notesHistory = ArrayList(notes))
        }
        viewModel.refreshAtPage(pageIndex)
    }
}
