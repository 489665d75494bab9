/*
 * Decides when a showcase step ends. In automatic mode a timer calls the completion callback once
 * after the target's delay, with no gesture handling. Otherwise a tap calls it when it lands
 * inside the target rectangle, or anywhere when the target allows dismissing by an outside touch.
 */
package com.mivivex

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import java.util.Timer
import kotlin.concurrent.schedule

/**
 * This class is responsible for handle touch event on tap of ShowcaseView
 */
internal class ShowcaseTapHandler(
    private val isAutomaticShowcase: Boolean,
    private val target: ShowcaseProperty,
    private val onShowCaseCompleted: () -> Unit,
    private val targetRect: Rect,
) : PointerInputEventHandler {
    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun PointerInputScope.invoke() {
        if (isAutomaticShowcase) {
            val timer = Timer(true)
            // The delay is in milliseconds, and the callback runs on the timer's own thread.
            timer.schedule(target.delayTimeWhenShowTour) { onShowCaseCompleted() }
        } else {
            detectTapGestures(onTap = { offset ->
                if (target.isDismissTouchOutside ||
                    targetRect.contains(offset)
                ) {
                    onShowCaseCompleted()
                }
            })
        }
    }
}
