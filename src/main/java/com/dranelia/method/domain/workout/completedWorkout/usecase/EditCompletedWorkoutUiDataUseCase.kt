/*
 * Reads and replaces the UI exercises held in an EditCompletedWorkoutUiModel. updateExercisesData
 * swaps an edited exercise into the state flow's list. The getters use findExerciseOrNullBy to
 * find an exercise by exerciseId and originalName. They then narrow it to one UI model type with a
 * safe cast, so a match of another type gives null.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase

import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseCardioUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseMarkCompleteUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseStrengthUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeSet
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.EditCompletedWorkoutUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExercise
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExerciseSet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class EditCompletedWorkoutUiDataUseCase {

    fun updateExercisesData(
        uiExerciseStateFlow: MutableStateFlow<EditCompletedWorkoutUiModel>,
        updatedExercise: IECWExercise<out IECWExerciseSet>
    ) {
        // update applies the lambda to the current value and retries if another writer changed it
        // meanwhile, so the lambda may run more than once. copy with the new list emits a fresh
        // model.
        uiExerciseStateFlow.update { model ->
            val updatedExerciseList: List<IECWExercise<out IECWExerciseSet>> =
                model.list.map { prevExercise ->
                    if (prevExercise.exerciseId == updatedExercise.exerciseId &&
                        prevExercise.originalName == updatedExercise.originalName
                    ) {
                        updatedExercise
                    } else {
                        prevExercise
                    }
                }
            model.copy(list = updatedExerciseList)
        }
    }

    // region [Exercise Data Getter]

    fun getUIStrengthExerciseById(
        uiExercisesList: List<IECWExercise<out IECWExerciseSet>>,
        exerciseId: Int?,
        exerciseName: String?
    ): ECWExerciseStrengthUiModel? {
        // A null exerciseId together with a null exerciseName never matches, and neither does an
        // exercise of another type.
        return uiExercisesList.findExerciseOrNullBy(exerciseId, exerciseName) as? ECWExerciseStrengthUiModel
    }

    fun getUIStrengthExerciseById(
        uiExercisesList: List<IECWExercise<out IECWExerciseSet>>,
        exerciseUiData: ECWExerciseStrengthUiModel
    ): ECWExerciseStrengthUiModel? = uiExercisesList.findExerciseOrNullBy(exerciseId = exerciseUiData.exerciseId, exerciseName = exerciseUiData.originalName) as? ECWExerciseStrengthUiModel

    fun getUITimeExerciseBy(
        uiExercisesList: List<IECWExercise<out IECWExerciseSet>>,
        exerciseUiData: ECWExerciseTimeUiModel
    ): ECWExerciseTimeUiModel? = uiExercisesList.findExerciseOrNullBy(exerciseId = exerciseUiData.exerciseId, exerciseName = exerciseUiData.originalName) as? ECWExerciseTimeUiModel

    /**
     * Here setIndex indexes the UI sets list directly, unlike the logic-data methods, which count
     * only filtered sets. An index out of range, or a match that is not a time exercise, gives
     * null.
     */
    fun getUITimeExerciseSetBy(
        uiExercisesList: List<IECWExercise<out IECWExerciseSet>>,
        exerciseUiData: ECWExerciseTimeUiModel, setIndex: Int
    ): ECWExerciseTimeSet? = uiExercisesList.findExerciseOrNullBy(exerciseId = exerciseUiData.exerciseId, exerciseName = exerciseUiData.originalName)
        ?.let { it as? ECWExerciseTimeUiModel }?.sets?.getOrNull(setIndex)

    fun getCardioExerciseBy(
        uiExercisesList: List<IECWExercise<out IECWExerciseSet>>,
        exerciseUiData: ECWExerciseCardioUiModel
    ): ECWExerciseCardioUiModel? = uiExercisesList.findExerciseOrNullBy(exerciseId = exerciseUiData.exerciseId, exerciseName = exerciseUiData.originalName) as? ECWExerciseCardioUiModel

    fun getMarkCompleteExerciseById(
        uiExercisesList: List<IECWExercise<out IECWExerciseSet>>,
        exerciseUiData: ECWExerciseMarkCompleteUiModel
    ): ECWExerciseMarkCompleteUiModel? = uiExercisesList.findExerciseOrNullBy(exerciseId = exerciseUiData.exerciseId, exerciseName = exerciseUiData.originalName) as? ECWExerciseMarkCompleteUiModel

    // endregion [Exercise Data Getter]

}
