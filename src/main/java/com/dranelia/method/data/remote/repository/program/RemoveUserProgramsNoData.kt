/*
 * Emits a fixed "No data" error on the user-program list flow.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun removeUserProgramsNoData(
    collector: FlowCollector<ApiState<List<UserProgram>>>)
{
    // -1 fills both codes, as the error path does for a missing errCode.
    collector.emit(ApiState.Error(
        -1,
        -1,
        "No data"
    ))
}
