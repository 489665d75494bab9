/*
 * Waits 30 milliseconds in the calling coroutine, then calls contactSupport.
 */
package com.dranelia.method.ui.settings.profile

import kotlinx.coroutines.delay
import unnamed.contactSupport

suspend inline fun contactSupportAfterDelay() {
    delay(timeMillis = 30L)
    contactSupport()
}
