/*
 * Mirrors each state of the user-programs fetch into the view model's user-program state. Unlike
 * the delete flow, an error here sets load state FAILED, while a success stores the list exactly
 * as returned, without per-plan dedup, and clears the error.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class UserProgramsCollector(
    private val viewModel: WorkoutsViewModel,
) : FlowCollector<ApiState<List<UserProgram>>> {

    override suspend fun emit(apiState: ApiState<List<UserProgram>>) {
        when (apiState) {
            is ApiState.Loading -> {
                viewModel._userProgramDataState.update { it.copy(loadState = LoadStateV2.LOADING, errorMessage = "") }
            }
            is ApiState.Error -> {
                viewModel._userProgramDataState.update {
                    // A null or blank message is replaced by the fixed fallback, and the programs
                    // already stored are left in place.
                    it.copy(loadState = LoadStateV2.FAILED, errorMessage = apiState.message.ifNullOrBlank { "Failed to load your programs!" })
                }
            }
            is ApiState.Success -> {
                viewModel._userProgramDataState.update {
                    it.copy(programs = apiState.data, loadState = LoadStateV2.SUCCESS, errorMessage = "")
                }
            }
        }
    }
}
