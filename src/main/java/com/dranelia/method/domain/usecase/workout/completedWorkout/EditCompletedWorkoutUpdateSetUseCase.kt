/*
 * Builds the new UI state for an exercise when a set is added to or removed from a completed
 * workout. Each method first passes the stored workout to the logic use case and hands any
 * non-null result to onWorkoutUpdated. It then rebuilds the strength or time set list from the
 * incoming UI data. For any other exercise type it returns null. The UI list is rebuilt even when
 * the logic call returns null, so the caller gets new UI data without a matching workout update in
 * that case.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout

import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.NORMAL_SET_CODE
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryStrengthSetUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryTimeSetData

import javax.inject.Inject

import kotlinx.collections.immutable.toImmutableList

class EditCompletedWorkoutUpdateSetUseCase @Inject constructor(
    private val logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
) {

    fun addMoreSet(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        workoutData: Workout?,
        onWorkoutUpdated: (Workout) -> Unit,
    ): EditHistoryExerciseItemData? {

        // The workout is changed through the logic use case, while the UI list below is built
        // separately from exerciseUiData.
        val workoutUpdated = logicDataUseCase.addMoreSet(workoutData, exerciseIndex)
        workoutUpdated?.let { onWorkoutUpdated(it) }

        return when (exerciseUiData.exerciseType) {
            ExerciseType.STRENGTH -> {
                val mutableSetItems = exerciseUiData.strengthSets.toMutableList()
                // Only normal sets are counted, so the new set's label skips other set kinds: two
                // normal sets plus one other set give the new set the text "3".
                val totalAddedSetsInUi = mutableSetItems.count { it.isNormalSet }
                mutableSetItems += EditHistoryStrengthSetUiData(
                    setText = "${totalAddedSetsInUi + 1}"
                )
                // Returns a copy whose strength list is one item longer; timeSets is left
                // unchanged.
                exerciseUiData.copy(strengthSets = mutableSetItems.toImmutableList())
            }

            ExerciseType.TIME -> {
                val mutableSetItems = exerciseUiData.timeSets.toMutableList()
                // Counts only normal time sets, with the same rule as the strength branch, and
                // marks the new set with NORMAL_SET_CODE.
                val totalAddedSetsInUi = mutableSetItems.count { it.isNormalSet() }
                mutableSetItems += EditHistoryTimeSetData(
                    setText = "${totalAddedSetsInUi + 1}",
                    setCode = NORMAL_SET_CODE
                )
                exerciseUiData.copy(timeSets = mutableSetItems.toImmutableList())
            }

            else -> null
        }
    }

    fun removeAt(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        setIndex: Int,
        originalWorkoutData: Workout?,
        onWorkoutUpdated: (Workout) -> Unit,
    ): EditHistoryExerciseItemData? {
        val workoutUpdated =
            logicDataUseCase.removeSet(originalWorkoutData, exerciseIndex, setIndex)
        workoutUpdated?.let { onWorkoutUpdated(it) }

        return when (exerciseUiData.exerciseType) {
            ExerciseType.STRENGTH -> {
                // Normal sets are renumbered from 1 in list order, skipping the removed index. If
                // normal sets labelled 1, 2, 3 lose index 1, they become 1, 2. Other sets keep
                // their own setText.
                var numbering = 1
                val newList = mutableListOf<EditHistoryStrengthSetUiData>()
                exerciseUiData.strengthSets.forEachIndexed { index, data ->
                    if (index == setIndex) return@forEachIndexed
                    val text = if (data.isNormalSet) "${numbering++}" else data.setText
                    newList += data.copy(setText = text)
                }
                exerciseUiData.copy(strengthSets = newList.toImmutableList())
            }

            ExerciseType.TIME -> {
                var numbering = 1
                val newList = mutableListOf<EditHistoryTimeSetData>()
                exerciseUiData.timeSets.forEachIndexed { index, data ->
                    if (index == setIndex) return@forEachIndexed
                    // If setIndex is outside the list, nothing is skipped, but normal sets are
                    // still renumbered in order.
                    val text = if (data.isNormalSet()) "${numbering++}" else data.setText
                    newList += data.copy(setText = text)
                }
                exerciseUiData.copy(timeSets = newList.toImmutableList())
            }

            else -> null
        }
    }
}
