/*
 * Stores one exercise's data and, when invoked with no arguments, passes it to the video callback;
 * no index is involved.
 */
package com.dranelia.method.ui.quickstartworkout.component

import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData

private class VideoAction(
    private val onVideoPressed: (exercise: QSWExerciseUiData) -> Unit,
    private val exercise: QSWExerciseUiData
) : () -> Unit {

    override fun invoke() = perform()

    private fun perform() = onVideoPressed(exercise)
}
