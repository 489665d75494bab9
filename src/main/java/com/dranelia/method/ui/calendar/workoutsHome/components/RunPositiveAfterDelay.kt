/*
 * Waits 100 milliseconds, runs the positive-button callback, then navigates to
 * R.id.payWallFragment only when the context resolves to a MainActivity.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import android.content.Context

import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull

import kotlinx.coroutines.delay

suspend fun runPositiveAfterDelay(
    onPositiveBtnClicked: () -> Unit,
    context: Context
) {
    delay(100)
    onPositiveBtnClicked()
    (context.getActivityOrNull() as? MainActivity)?.safeNavigateToId(R.id.payWallFragment)
}
