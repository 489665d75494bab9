/*
 * Removes one set from a strength or time exercise in two steps. The set is first marked as
 * sliding left so the UI can animate it. After the animation delay, the use case removes it and
 * the returned exercise replaces the one at that index.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay

internal suspend fun EditWorkoutHistoryViewModel.removeSetWithAnimation(
    exerciseUiData: EditHistoryExerciseItemData,
    exerciseIndex: Int,
    setIndex: Int,
) {
    // Any other exercise type returns at once, so no set is marked, delayed or removed.
    val markedUiData = when (exerciseUiData.exerciseType) {
        ExerciseType.STRENGTH -> {
            exerciseUiData.copy(strengthSets = exerciseUiData.strengthSets.mapIndexed { i, s ->
                if (i == setIndex) s.copy(isSlidingToLeft = true) else s
            }.toImmutableList())
        }

        ExerciseType.TIME -> {
            exerciseUiData.copy(timeSets = exerciseUiData.timeSets.mapIndexed { i, s ->
                if (i == setIndex) s.copy(isSlidingToLeft = true) else s
            }.toImmutableList())
        }

        else -> return
    }

    // Show the set as being removed, then wait for the animation before removing it
    updateExerciseAt(markedUiData, exerciseIndex)
    delay(timeAnimationRemoveSet.toLong())

    // The removal starts from the unmarked exerciseUiData passed in, not from markedUiData.
    val updated = updateSetUseCase.removeAt(
        exerciseUiData = exerciseUiData,
        exerciseIndex = exerciseIndex,
        setIndex = setIndex,
        originalWorkoutData = _workoutData,
        onWorkoutUpdated = { _workoutData = it },
    ) ?: return

    updateExerciseAt(updated, exerciseIndex)
}
