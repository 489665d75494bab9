/*
 * Wraps a view model and one user program as a no-argument callback that has the view model switch
 * to that program.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.calendar.workoutsHome.WorkoutViewModel

class UserProgramSwitchAction(
    private val viewModel: WorkoutViewModel,
    private val userProgram: UserProgram
) : () -> Unit {
    override fun invoke() {
        viewModel.switchProgram(userProgram)
    }
}
