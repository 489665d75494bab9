/*
 * Binds an exercise's data and index into a callback that takes only a set index and forwards all
 * three values to onSetTextClicked.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData

private class SetTextClickedHandler(
    private val onSetTextClicked: (EditHistoryExerciseItemData, Int, Int) -> Unit,
    private val exerciseData: EditHistoryExerciseItemData,
    private val exerciseIndex: Int,
) : (Int) -> Unit {
    /**
     * The set index the caller passes is added to the fixed exercise data and index.
     */
    override fun invoke(setIndex: Int) {
        onSetTextClicked(exerciseData, exerciseIndex, setIndex)
    }
}
