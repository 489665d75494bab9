/*
 * Reports that there are no user programs by emitting one ApiState.Error with both codes set to -1
 * and the message "No data".
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitNoUserPrograms(
    emit: FlowCollector<ApiState<List<UserProgram?>>>
) {
    emit.emit(
        ApiState.Error(
            apiCode = -1,
            apiErrorCode = -1,
            message = "No data"
        )
    )
}
