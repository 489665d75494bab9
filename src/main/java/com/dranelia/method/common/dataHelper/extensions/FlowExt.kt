/*
 * Wraps an action as a cold flow that runs it on each collection and emits true once it returns.
 * If the action throws anything other than cancellation, the flow logs the error and emits false.
 */
package com.dranelia.method.common.dataHelper.extensions

import com.dranelia.method.log.printDebugStackTrace
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

fun createFlowHandle(action:()->Unit): Flow<Boolean> = flow {
    action.invoke()
    emit(true)
}.catch {error ->
    if(error !is CancellationException) {
        printDebugStackTrace(error)
        emit(false) // <-- only emit false for normal error
    }
}
