/*
 * Binds an exercise index and its exercise data to the edit callback, producing a no-argument
 * function.
 */
package com.dranelia.method.ui.quickstartworkout.component

import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData

private class EditExerciseAction(
    private val onEditExercisePressed: (exerciseIndex: Int, exercise: QSWExerciseUiData) -> Unit,
    private val exerciseIndex: Int,
    private val exercise: QSWExerciseUiData
) : () -> Unit {
    /**
     * Both arguments are the ones stored at construction; nothing is looked up again when invoked.
     */
    override fun invoke() = perform()
    private fun perform() = onEditExercisePressed(exerciseIndex, exercise)
}
