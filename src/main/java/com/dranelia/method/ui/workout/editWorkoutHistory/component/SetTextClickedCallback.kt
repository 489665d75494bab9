/*
 * Turns a three-argument set-click handler into a one-argument callback by fixing the exercise's
 * data and index when it is built.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData

private class SetTextClickedCallback(
    private val onSetTextClicked: (EditHistoryExerciseItemData, Int, Int) -> Unit,
    private val exerciseData: EditHistoryExerciseItemData,
    private val exerciseIndex: Int,
) : (Int) -> Unit {
    /**
     * Only the set index comes from the caller; the exercise data and index are fixed.
     */
    override fun invoke(setIndex: Int) {
        onSetTextClicked(exerciseData, exerciseIndex, setIndex)
    }
}
