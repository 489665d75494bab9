/*
 * Toggles the completed mark on one exercise of a completed workout. It updates both the stored
 * workout, through the logic use case, and the UI flag.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout

import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData

import javax.inject.Inject

class EditHistoryMarkCompleteExerciseUseCase @Inject constructor(
    private val logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
) {

    fun toggleMarkComplete(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        workoutData: Workout?,
        onWorkoutUpdated: (Workout) -> Unit,
    ): EditHistoryExerciseItemData {

        val workoutUpdated =
            logicDataUseCase.toggleMarkAsComplete(workoutData, exerciseIndex)
        workoutUpdated?.let { onWorkoutUpdated(it) }

        // The UI flag is flipped from its own current value. This happens whether or not
        // workoutUpdated was null.
        val newMarkComplete = !exerciseUiData.isMarkCompleted
        return exerciseUiData.copy(isMarkCompleted = newMarkComplete)
    }
}
