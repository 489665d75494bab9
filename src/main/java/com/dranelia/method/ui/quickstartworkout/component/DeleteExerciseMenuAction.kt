/*
 * Binds an exercise index to the delete-menu callback, so invoking the resulting no-argument
 * function passes that index.
 */
package com.dranelia.method.ui.quickstartworkout.component

private class DeleteExerciseMenuAction(
    private val onDeleteExerciseMenuPressed: (exerciseIndex: Int) -> Unit,
    private val exerciseIndex: Int
) : () -> Unit {
    override fun invoke() = perform()
    private fun perform() = onDeleteExerciseMenuPressed(exerciseIndex)
}
