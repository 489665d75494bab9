/*
 * Makes each repository a coroutine scope on the IO dispatcher, and all coroutines it launches
 * share the one Job the instance creates.
 */
package com.dranelia.method.repositories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

abstract class BaseRepository : CoroutineScope {
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

}
