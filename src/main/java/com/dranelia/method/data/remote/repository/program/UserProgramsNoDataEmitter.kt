/*
 * Emits a fixed error state when a user-programs response carries no data.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal class UserProgramsNoDataEmitter(
    private val collector: FlowCollector<ApiState<List<UserProgram>>>
) {
    suspend operator fun invoke() {
        // Code and errCode are both -1 here, so this state can be told apart only by its "No data"
        // message.
        collector.emit(ApiState.Error(-1, -1, "No data"))
    }
}
