/*
 * Saves resultJson under a fixed data store key, then polls that key until it reads back
 * expectedResultJson (returning true) or until maxWaitTimeEachCache milliseconds pass, when one
 * last read decides.
 */
package com.dranelia.method.ui.forum

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull

suspend fun ForumViewModel.retryCacheDataOpenSearchTopics(
    maxWaitTimeEachCache: Long,
    delayIfFailedInMillis: Long,
    resultJson: String,
    expectedResultJson: String,
): Boolean {
    val key = "SEND_SEARCH_DATA_TO_SEARCH_FORUM"
    lazyDataStore.get().saveStringValueByKey(key, resultJson)
    val startTime = System.currentTimeMillis()
    while (true) {
        // Once the wait limit is exceeded, a last read decides the result.
        if ((System.currentTimeMillis() - startTime) > maxWaitTimeEachCache) {
            return lazyDataStore.get().getStringBy(key).firstOrNull() == expectedResultJson
        }
        val finalResult = lazyDataStore.get().getStringBy(key).firstOrNull()
        if (finalResult == expectedResultJson) return true
        // The deadline is checked only at the top of the loop, so the wait can overrun it by up to
        // one delay.
        delay(delayIfFailedInMillis)
    }
}
