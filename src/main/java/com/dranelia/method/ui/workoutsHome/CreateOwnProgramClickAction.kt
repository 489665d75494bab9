/*
 * Zero-argument click callback that forwards each invocation to
 * workoutsViewModel.createOwnProgramClicked.
 */
package com.dranelia.method.ui.workoutsHome

class CreateOwnProgramClickAction(
    private val workoutsViewModel: WorkoutsViewModel
) : Function0<Unit> {
    override fun invoke() {
        workoutsViewModel.createOwnProgramClicked()
    }
}
