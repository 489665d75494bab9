/*
 * Wraps switchProgramOnError in an invokable object, passing the switch-program error along with
 * the shared BooleanRef cache flag and the view model unchanged.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.base.androidComponent.ApiState
import kotlin.jvm.internal.Ref

internal class SwitchProgramErrorAction(
    private val canUpdateCacheValid: Ref.BooleanRef,
    private val viewModel: CreateOwnProgramStepTwoViewModel
) {

    suspend operator fun invoke(e: ApiState.Error) {
        switchProgramOnError(
            canUpdateCacheValid = canUpdateCacheValid,
            viewModel = viewModel,
            e = e
        )
    }
}
