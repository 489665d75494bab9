package com.dranelia.method.ui.forum

import com.dranelia.method.utils.DataManager
import kotlinx.coroutines.delay

/**
 * Sets the "CreateTopicTour" flag via DataManager, then checks periodically
 * for a maximum duration defined by [maxWaitTimeEachCache] that it is stored.
 *
 * @param maxWaitTimeEachCache Maximum time to wait for the flag to be set.
 * @param delayIfFailedInMillis Interval between checks.
 * @return `true` if the flag was set within the allowed time, otherwise its current value.
 */
private suspend fun waitForCreateTopicTour(
    maxWaitTimeEachCache: Long,
    delayIfFailedInMillis: Long,
): Boolean {
    // The flag is written before the clock starts, so the write time is not counted against the
    // wait.
    DataManager.getInstance().setBoolean("CreateTopicTour", true)

    val startTime = System.currentTimeMillis()
    // Because of `<=`, at least one check runs when the maximum is zero. With max 1000 and delay
    // 200 there are about six checks.
    while (System.currentTimeMillis() - startTime <= maxWaitTimeEachCache) {
        if (DataManager.getInstance().getBoolean("CreateTopicTour")) {
            // found the flag set; return true
            return true
        }
        // wait before checking again to avoid tight loop
        delay(delayIfFailedInMillis)
    }
    // return current flag value (might be false if timed out)
    return DataManager.getInstance().getBoolean("CreateTopicTour")
}
