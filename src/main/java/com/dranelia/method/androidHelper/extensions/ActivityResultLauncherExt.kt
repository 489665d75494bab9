/*
 * Launches an activity-result request without throwing. A missing target activity and any other
 * launch failure each go to their own optional callback; when that callback is absent, the error
 * is silently dropped.
 */
package com.dranelia.method.androidHelper.extensions

import android.content.ActivityNotFoundException
import androidx.activity.result.ActivityResultLauncher

fun <I> ActivityResultLauncher<I>.launchSafety(
    input: I,
    onActivityNotFoundError: (() -> Unit)? = null,
    onOtherError: (() -> Unit)? = null
) {
    try {
        launch(input)
    } catch (e: ActivityNotFoundException) {
        onActivityNotFoundError?.invoke()
    } catch (e: Exception) {
        onOtherError?.invoke()
    }
}
