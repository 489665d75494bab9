/*
 * Emits the shared program-not-found error to the wrapped collector each time it is invoked,
 * keeping no state beyond that collector.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.repository.program.programNotFoundError
import kotlinx.coroutines.flow.FlowCollector

internal class ProgramNotFoundBlock(
    private val collector: FlowCollector<ApiState<Program>>,
) {
    suspend operator fun invoke() {
        collector.emit(programNotFoundError())
    }
}
