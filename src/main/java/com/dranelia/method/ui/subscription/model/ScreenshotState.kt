/*
 * Lists the states of a screenshot capture, in which only Success holds the captured Bitmap.
 */
package com.dranelia.method.ui.subscription.model

import android.graphics.Bitmap

sealed class ScreenshotState {
    data object StandBy : ScreenshotState()
    data object Waiting : ScreenshotState()
    data class Success(val bitmap: Bitmap) : ScreenshotState()
    data object Failure : ScreenshotState()
    data object ReadyToCapture : ScreenshotState()
}
