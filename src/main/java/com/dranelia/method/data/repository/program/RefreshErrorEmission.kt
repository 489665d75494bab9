/*
 * Emits the state that programRefreshError builds to the collector of the flow.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.repository.program.programRefreshError
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Program>>.emitRefreshError() {
    emit(programRefreshError())
}
