/*
 * Replaces the exercise at one position of a workout page with a swapped-in exercise, then
 * publishes the updated UI data. The replacement is built inside the callback of updateExerciseAt.
 * That callback also records whether a note ended up on the new exercise. Both results are read
 * only after that call returns.
 */
package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.model.Exercise
import com.dranelia.method.model.getExerciseCode

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * When notes are transferred, the old exercise's note is kept as is; otherwise only a valid
 * note from the old exercise is carried over. Notes history is loaded when no note was kept.
 */
internal suspend fun LogWorkoutViewModel.runOnExerciseSwapped(
    swappedExercise: Exercise,
    currentPageIndex: Int,
    swappedExerciseIndex: Int,
    isTransferNotes: Boolean,
    isIgnoreSwitch: Boolean,
    listOfLevelExercises: ImmutableList<Exercise>
) {
    // Both variables are set inside the update callback and read after it.
    var hasNote = false
    var swappedExerciseUI: Exercise = swappedExercise
    updateExerciseAt(
        pageIndex = currentPageIndex,
        exerciseIndex = swappedExerciseIndex,
        isWriteNote = true,
        isWriteVideo = true,
        updateExercise = {
            val swappedUserNote =
                if (isTransferNotes) {
                    hasNote = true
                    it.userNote
                } else {
                    getValidUserNoteFrom(swappedExercise, it).also { note -> hasNote = note != null }
                }

            val code = it.code
                ?: currentPageIndex.getExerciseCode(swappedExerciseIndex)
            swappedExerciseUI = lazyNormalizer.get().buildSwappedExercise(
                swappedExercise = swappedExercise,
                currentExercise = it,
                isIgnoreSwitch = isIgnoreSwitch,
                validUserNote = swappedUserNote,
                exerciseCode = code,
                listOfLevelExercises = listOfLevelExercises
            )
            swappedExerciseUI
        }
    )
    // Reads a snapshot of uiData under the mutex, then pushes that snapshot to the UI state.
    val newUiData = uiDataMutex.withLock { uiData }
    _logWorkoutUiState.update { newUiData }

    // The previous page is refreshed when one exists, so page 0 skips this step.
    if (currentPageIndex > 0) refreshAtPage(currentPageIndex - 1)
    if (!hasNote) {
        loadNotesHistoryByExercise(
            exercise = swappedExerciseUI,
            pageIndex = currentPageIndex
        )
    }
}
