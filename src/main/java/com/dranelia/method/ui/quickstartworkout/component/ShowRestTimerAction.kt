/*
 * Stores one exercise's data and, when invoked with no arguments, passes it to the rest-timer
 * callback; no index is involved.
 */
package com.dranelia.method.ui.quickstartworkout.component

import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData

private class ShowRestTimerAction(
    private val onShowRestTimer: (exercise: QSWExerciseUiData) -> Unit,
    private val exercise: QSWExerciseUiData
) : () -> Unit {

    override fun invoke() = perform()
    private fun perform() = onShowRestTimer(exercise)
}
