/*
 * Pins a coroutine block to the Main, IO or Default dispatcher. The suspend on* helpers switch
 * context and return the block's result to the caller. The launchOn* helpers start a new Job in
 * the receiver scope and return without waiting for it.
 */
package com.dranelia.method.common.dataHelper.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Main, block)
}

suspend fun <T> onIO(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.IO, block)
}

suspend fun <T> onDefault(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Default, block)
}

/**
 * The Job is a child of the receiver scope, so cancelling that scope cancels it.
 */
fun CoroutineScope.launchOnIO(block: suspend CoroutineScope.() -> Unit): Job {
    return launch(Dispatchers.IO, block = block)
}

fun CoroutineScope.launchOnDefault(block: suspend CoroutineScope.() -> Unit): Job {
    return launch(Dispatchers.Default, block = block)
}

fun CoroutineScope.launchOnMain(block: suspend CoroutineScope.() -> Unit): Job {
    return launch(Dispatchers.Main, block = block)
}
