package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * **Internal**
 * `FlowCollector` implementation used when deleting a custom program.
 *
 * After a successful custom program delete, the collector:
 * 1. Clears the current program and requests a current-program reload if the deleted program was current.
 * 2. Invalidates and clears cached user programs if the deleted program belonged to them.
 * 3. Emits either a program-deleted event or a full reload event.
 * 4. Flags the event state.
 *
 * On error it delegates to [updateCacheAfterDeleteCustomProgramOnError].
 */
internal class UpdateCacheAfterDeleteCustomProgramCollector(
    private val isCurrentProgram: Boolean,
    private val viewModel: ViewProgramViewModel,
    private val isBelongToUserPrograms: Boolean,
    private val canUpdateProgramsCacheValid: Boolean,
    private val programId: Int
) : FlowCollector<ApiState<Boolean>> {
    /**
     * **Internal**
     * Applies post-delete cache + event propagation logic.
     */
    override suspend fun emit(state: ApiState<Boolean>) {
        // Loading is ignored, so nothing changes until the delete reaches Success or Error.
        when (state) {
            is ApiState.Loading -> return

            is ApiState.Error -> {
                // The error path gets only the two flags; programId and
                // canUpdateProgramsCacheValid play no part there.
                updateCacheAfterDeleteCustomProgramOnError(
                    isCurrentProgram = isCurrentProgram,
                    viewModel = this@UpdateCacheAfterDeleteCustomProgramCollector.viewModel,
                    isBelongToUserPrograms = isBelongToUserPrograms
                )
            }

            is ApiState.Success -> {
                if (isCurrentProgram) {
                    // The cache is cleared before the reload event, so it no longer holds the
                    // deleted program when listeners react.
                    withRetry(10) { viewModel.localProgramRepository.clearCurrentProgram() }
                    viewModel.appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
                }

                if (isBelongToUserPrograms) {
                    // The table is marked invalid before its cached rows are cleared.
                    withRetry(10) {
                        viewModel.generalRepository
                            .setCacheValid("table_user_programs", false)
                    }
                    withRetry(10) { viewModel.localProgramRepository.clearUserPrograms() }
                }

                if (canUpdateProgramsCacheValid) {
                    viewModel.appEventStore.emitEvent(
                        "EVENT_DELETE_PROGRAM",
                        programId.toString(),
                        System.currentTimeMillis()
                    )
                } else {
                    // Without an incremental delete event, the whole program and category data is
                    // reloaded instead.
                    viewModel.appEventStore.emitEvent("EVENT_RELOAD_PROGRAMS_AND_CATEGORIES")
                }

                // This is set last, after every cache change and event above.
                viewModel._eventState.update { current ->
                    current.copy(shouldReload = true)
                }
            }
        }
    }
}
