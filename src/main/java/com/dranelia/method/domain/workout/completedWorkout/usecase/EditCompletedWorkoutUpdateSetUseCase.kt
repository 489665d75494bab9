/*
 * Adds or removes a set on one exercise of a completed workout being edited, keeping two copies in
 * step: the logic data on the Workout, changed through EditCompletedWorkoutLogicDataUseCase, and
 * the UI list in the state flow, rebuilt as a copy and pushed back through
 * EditCompletedWorkoutUiDataUseCase. Both methods first look the exercise up in the flow's current
 * list rather than using the passed model, then branch on strength versus time models, and leave
 * other exercise types alone. Strength changes also bump renderMutableId, while time changes copy
 * only the new set list.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase

import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseStrengthSet
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseStrengthUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeSet
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.EditCompletedWorkoutUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExercise
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExerciseSet

import javax.inject.Inject
import javax.inject.Named

import kotlin.math.max

import kotlinx.coroutines.flow.MutableStateFlow

class EditCompletedWorkoutUpdateSetUseCase @Inject constructor(
    @Named("EditCompletedWorkout")
    private val updateUiDataUseCase: EditCompletedWorkoutUiDataUseCase,
    @Named("EditCompletedWorkout")
    private val logicDataUseCase: EditCompletedWorkoutLogicDataUseCase
) {

    /**
     * Appends one set to the matching exercise; if the lookup returns null or the type is neither
     * strength nor time, neither the logic data nor the flow is touched.
     */
    fun addMoreSet(
        uiDataStateFlow: MutableStateFlow<EditCompletedWorkoutUiModel>,
        workoutData: Workout?,
        exerciseUiData: IECWExercise<out IECWExerciseSet>
    ) {
        uiDataStateFlow.value.list.findExerciseOrNullBy(
            exerciseId = exerciseUiData.exerciseId,
            exerciseName = exerciseUiData.originalName
        )?.let {
            val updated = when (it) {
                is ECWExerciseStrengthUiModel -> {
                    // The logic data is updated with the pre-append UI model, before the new UI
                    // set list is built.
                    logicDataUseCase.addMoreStrengthSet(
                        workoutData = workoutData,
                        exerciseUiData = it
                    )
                    // Inside apply, size is still the old count, so with 3 sets the new set is
                    // numbered "4"; the current time in milliseconds is passed as the set's first
                    // argument.
                    val sets = it.sets.toMutableList().apply {
                        add(
                            index = size,
                            element = ECWExerciseStrengthSet(
                                System.currentTimeMillis(),
                                (size + 1).toString()
                            )
                        )
                    }
                    it.copyData(
                        sets = sets,
                        renderMutableId = it.renderMutableId + 1L
                    )
                }

                is ECWExerciseTimeUiModel -> {
                    logicDataUseCase.addMoreTimeSet(
                        workoutData = workoutData,
                        exerciseUiData = it
                    )
                    val sets = it.sets.toMutableList().apply {
                        // With 2 sets whose last setNo is "5", addIndex is 3 and currentMax is 5,
                        // so the new set is "5"; a missing or non-numeric last number counts as 1.
                        val addIndex = size + 1
                        // The new set number never falls below the last set's number
                        val currentMax = (getOrNull(lastIndex) as? ECWExerciseTimeSet)?.setNo?.toIntOrNull() ?: 1
                        val maxOfIndex = max(addIndex, currentMax)
                        add(
                            index = size,
                            element = ECWExerciseTimeSet(
                                maxOfIndex.toString()
                            )
                        )
                    }
                    it.copyData(sets = sets)
                }

                else -> null
            }
            if (updated != null) {
                updateUiDataUseCase.updateExercisesData(uiDataStateFlow, updated)
            }
        }
    }

    /**
     * Removes the set at setIndex and renumbers the rest; an index outside the current set list
     * ends the method before the logic data or the flow is touched.
     */
    fun removeAt(
        uiExercisesStateFlow: MutableStateFlow<EditCompletedWorkoutUiModel>,
        originalWorkoutData: Workout?,
        exerciseUiData: IECWExercise<out IECWExerciseSet>,
        setIndex: Int
    ) {
        uiExercisesStateFlow.value.list.findExerciseOrNullBy(
            exerciseId = exerciseUiData.exerciseId,
            exerciseName = exerciseUiData.originalName
        )?.let {
            val updated = when (it) {
                is ECWExerciseStrengthUiModel -> {
                    val sets = it.sets.toMutableList().apply {
                        // return@let leaves the whole let block, so the logic removal and the flow
                        // update below are skipped.
                        if (setIndex !in this.indices) return@let
                        removeAt(setIndex)
                        // Renumbers the remaining sets 1..n by assigning setNo on each set object,
                        // so removing index 1 from sets 1, 2, 3 leaves 1, 2.
                        forEachIndexed { index, set -> set.setNo = (index + 1).toString() }
                    }
                    // The logic data gets the original index together with the UI model as it was
                    // before removal.
                    logicDataUseCase.removeOriginalStrengthSetByUiDataAndIndex(
                        originalWorkoutData = originalWorkoutData,
                        uiExerciseData = it,
                        removeSetAtIndex = setIndex
                    )
                    it.copyData(
                        sets = sets,
                        renderMutableId = it.renderMutableId + 1L
                    )
                }

                is ECWExerciseTimeUiModel -> {
                    val sets = it.sets.toMutableList().apply {
                        if (setIndex !in this.indices) return@let
                        removeAt(setIndex)
                        forEachIndexed { index, set -> set.setNo = (index + 1).toString() }
                    }
                    logicDataUseCase.removeOriginalTimeSetByUiDataAndIndex(
                        originalWorkoutData = originalWorkoutData,
                        uiExerciseData = it,
                        removeSetAtIndex = setIndex
                    )
                    it.copyData(
                        sets = sets
                    )
                }

                else -> null
            }
            if (updated != null) {
                updateUiDataUseCase.updateExercisesData(uiExercisesStateFlow, updated)
            }
        }
    }
}
