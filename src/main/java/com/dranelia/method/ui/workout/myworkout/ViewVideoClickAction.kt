/*
 * Binds one item to the view-video callback, so a no-argument click handler passes that item on.
 */
package com.dranelia.method.ui.workout.myworkout

import com.dranelia.method.ui.uimodel.MyExerciseUiModel

private class ViewVideoClickAction(
    private val onViewVideoClick: (MyExerciseUiModel) -> Unit,
    private val item: MyExerciseUiModel,
) : () -> Unit {
    override fun invoke() {
        onViewVideoClick(item)
    }
}
