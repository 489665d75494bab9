/*
 * Holds two stateless helpers: one copies text to the system clipboard and confirms with a toast,
 * and the other runs a cache write and then polls a check until the data shows up, all inside
 * withRetry.
 */
package com.dranelia.method.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.delay

object DataUtil {
    /**
     * Returns false, with no toast, when the clipboard service is unavailable or setting the clip
     * throws; the previous clip is cleared first.
     */
    fun copyToClipboard(context: Context, text: String, label: String): Boolean {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false

        try {
            val clip = ClipData.newPlainText(label, text)
            clipboard.clearPrimaryClip()
            clipboard.setPrimaryClip(clip)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return false
        }

        Toast.makeText(context, "Text copied to clipboard", Toast.LENGTH_SHORT).show()
        return true
    }

    /**
     * Runs cacheBlock, then polls checkCacheSuccess until it succeeds or
     * maxWaitTimeEachCache has passed; each attempt is retried by withRetry.
     */
    suspend fun retryCacheData(
        cacheBlock: suspend () -> Unit,
        checkCacheSuccess: suspend () -> Boolean,
        retryCount: Int = 3,
        delayIfFailedInMillis: Long = 200,
        maxWaitTimeEachCache: Long = 2000
    ) {
        // Inside each attempt the check is polled every delayIfFailedInMillis until it passes.
        // Once more than maxWaitTimeEachCache has elapsed, one final check decides the attempt's
        // result; with the defaults that comes after roughly ten 200 ms waits.
        withRetry(
            retryNumber = retryCount,
            delayInMilliSecondsIfFailed = delayIfFailedInMillis,
            block = {
                cacheBlock()

                val startTime = System.currentTimeMillis()

                if (System.currentTimeMillis() - startTime > maxWaitTimeEachCache) {
                    return@withRetry checkCacheSuccess()
                }

                while (!checkCacheSuccess()) {
                    delay(delayIfFailedInMillis)

                    if (System.currentTimeMillis() - startTime > maxWaitTimeEachCache) {
                        return@withRetry checkCacheSuccess()
                    }
                }
                true
            }
        )
    }
}
