/*
 * Zero-argument click callback that forwards each invocation to
 * workoutsViewModel.createOwnWorkoutClicked.
 */
package com.dranelia.method.ui.workoutsHome

class CreateOwnWorkoutClickAction(
    private val workoutsViewModel: WorkoutsViewModel
) : Function0<Unit> {
    override fun invoke() {
        workoutsViewModel.createOwnWorkoutClicked()
    }
}
