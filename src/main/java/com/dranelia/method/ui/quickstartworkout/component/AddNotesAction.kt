/*
 * Wraps a one-argument callback with a fixed exercise index into a no-argument function.
 */
package com.dranelia.method.ui.quickstartworkout.component

private class AddNotesAction(
    private val onAddNotes: (exerciseIndex: Int) -> Unit,
    private val exerciseIndex: Int
) : () -> Unit {
    override fun invoke() = perform()
    private fun perform() = onAddNotes(exerciseIndex)
}
