/*
 * Collects the switch-program request states for CreateOwnProgramStepTwoViewModel. On Loading it
 * marks the current-program and user-programs tables invalid, but only if both were valid, and
 * records that choice in the flag shared with the view model's error handler. Errors go to
 * SwitchProgramErrorAction. Success emits a current-program reload event, clears the cached user
 * programs and closes the screen.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.model.UserProgram
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class SwitchProgramCollector(
    private val viewModel: CreateOwnProgramStepTwoViewModel,
    private val canUpdateCacheValid: Ref.BooleanRef,
) : FlowCollector<ApiState<List<UserProgram>>> {

    override suspend fun emit(switchState: ApiState<List<UserProgram>>) {
        when (switchState) {
            is ApiState.Loading -> {
                viewModel.showLoading()

                // Both cached tables must be valid before they can be invalidated
                canUpdateCacheValid.element = (
                    viewModel.generalRepository.isCacheValid("table_current_program") &&
                            viewModel.generalRepository.isCacheValid("table_user_programs")
                    )

                // A false flag also tells the error handling not to mark the tables valid again
                // later.
                if (!canUpdateCacheValid.element) {
                    return // Exit early if we can't update the cache
                }

                // Mark both cached tables as invalid
                viewModel.generalRepository.setCacheValid("table_current_program", false)
                viewModel.generalRepository.setCacheValid("table_user_programs", false)
            }

            is ApiState.Error -> {
                // Gets the same flag, so it can see whether this Loading step invalidated the
                // tables.
                SwitchProgramErrorAction(canUpdateCacheValid, viewModel)(switchState)
            }

            is ApiState.Success -> {
                viewModel.appEventStore.emitEvent(
                    "EVENT_RELOAD_CURRENT_PROGRAM",
                    eventTimestamp = System.currentTimeMillis(),
                )
                // The user programs are cleared so they load again after the switch, with up to
                // ten attempts through withRetry.
                withRetry(10) {
                    viewModel.localProgramDataSource.clearUserPrograms()
                }
                // Waits 100 ms after the reload event and the cache clear before hiding loading
                // and closing.
                delay(100)
                viewModel.hideLoading()
                viewModel.closeScreen()
            }
        }
    }
}
