/*
 * Emits the fetched user programs as a Success state on the flow.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal class UserProgramsSuccessEmitter(
    private val collector: FlowCollector<ApiState<List<UserProgram>>>
) {
    suspend operator fun invoke(list: List<UserProgram?>) {
        // Null entries are dropped, so [a, null, b] emits Success([a, b]). An all-null list emits
        // an empty Success, not an error.
        collector.emit(ApiState.Success(list.filterNotNull()))
    }
}
