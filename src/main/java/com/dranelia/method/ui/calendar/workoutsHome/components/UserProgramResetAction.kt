/*
 * Wraps a view model and one user program as a no-argument callback that asks the view model to
 * reset that program.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.calendar.workoutsHome.WorkoutViewModel

class UserProgramResetAction(
    private val viewModel: WorkoutViewModel,
    private val userProgram: UserProgram
) : () -> Unit {
    override fun invoke() {
        viewModel.onResetUserProgramClicked(userProgram)
    }
}
