/*
 * Waits 100 milliseconds and runs the positive button callback, then navigates to the paywall only
 * when the context resolves to a MainActivity; any other context skips navigation.
 */
package com.dranelia.method.ui.workoutsHome.components

import android.content.Context
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import kotlinx.coroutines.delay

internal suspend fun runPositiveAction(
    onPositiveBtnClicked: () -> Unit,
    context: Context
) {
    delay(100)
    onPositiveBtnClicked()
    context
        .getActivityOrNull()
        ?.let { it as? MainActivity }
        ?.safeNavigateToId(R.id.payWallFragment)
}
