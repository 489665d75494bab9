/*
 * Toggles an exercise's "mark complete" status in two places: the workout's logic data and the UI
 * list held in the state flow. Each call flips both once.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase

import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseMarkCompleteUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.EditCompletedWorkoutUiModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow

class EditCompletedMarkCompleteExerciseUseCase @Inject constructor(
    @Named("EditCompletedWorkout") private val uiDataUseCase: EditCompletedWorkoutUiDataUseCase,
    @Named("EditCompletedWorkout") private val logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
) {

    fun toggleMarkComplete(
        uiDataStateFlow: MutableStateFlow<EditCompletedWorkoutUiModel>,
        workoutData: Workout?,
        exerciseUiData: ECWExerciseMarkCompleteUiModel
    ) {
        // The logic toggle runs before the UI lookup and unconditionally. If the exercise is
        // missing from the UI list, only the logic data flips.
        logicDataUseCase.toggleMarkAsComplete(workoutData, exerciseUiData)

        uiDataUseCase.getMarkCompleteExerciseById(
            exerciseList = uiDataStateFlow.value.list,
            exerciseUiData = exerciseUiData
        )?.let {
            // Flips the value read from the flow's current list, not the one in exerciseUiData, so
            // a stale argument cannot cause a double flip.
            val updatedExercise = it.copy(isMarkCompleted = !it.isMarkCompleted)
            uiDataUseCase.updateExercisesData(uiDataStateFlow, updatedExercise)
        }
    }
}
