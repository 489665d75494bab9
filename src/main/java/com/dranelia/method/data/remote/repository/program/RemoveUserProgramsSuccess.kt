/*
 * Emits the user-program list as a success state.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun removeUserProgramsSuccess(
    collector: FlowCollector<ApiState<List<UserProgram>>>, 
    data: List<UserProgram>)
{
    // filterNotNull drops null entries, so [a, null, b] is emitted as [a, b].
    collector.emit(ApiState.Success(data.filterNotNull()))
}
