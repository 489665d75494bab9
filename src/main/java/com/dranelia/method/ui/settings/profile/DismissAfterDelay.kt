/*
 * Suspends 30 milliseconds, then runs the supplied dismiss callback.
 */
package com.dranelia.method.ui.settings.profile

import kotlinx.coroutines.delay

suspend inline fun dismissAfterDelay(
        onDismiss: () -> Unit,
) {
    delay(timeMillis = 30L)
    onDismiss()
}
