/*
 * Decides how a showcase step ends. In automatic mode it fires onShowCaseCompleted after the
 * target's delay. Otherwise it waits for a tap inside targetRect, or any tap when outside
 * dismissal is allowed.
 */
package com.mivivex

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import java.util.Timer
import kotlin.concurrent.schedule

internal class IntroShowCaseTapHandler(
    private val isAutomaticShowcase: Boolean,
    private val target: ShowcaseProperty,
    private val onShowCaseCompleted: () -> Unit,
    private val targetRect: Rect
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        if (isAutomaticShowcase) {
            // A daemon Timer, so its callback runs off the UI thread and does not keep the process
            // alive.
            val timer = Timer(true)
            timer.schedule(target.delayTimeWhenShowTour) {
                onShowCaseCompleted.invoke()
            }
        } else {
            detectTapGestures(
                onTap = {
                    if (target.isDismissTouchOutside || targetRect.contains(it)) {
                        onShowCaseCompleted.invoke()
                    }
                },
            )
        }
    }
}
