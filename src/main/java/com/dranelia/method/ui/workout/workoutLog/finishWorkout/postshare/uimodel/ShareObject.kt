/*
 * What gets shared: nothing yet, a media Uri, a best-set screenshot Uri, or a text link.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel

import android.net.Uri

sealed class ShareObject {
    data object Undefined : ShareObject()
    data class ProgressMedia(val uri: Uri) : ShareObject()
    data class BestSetImage(val screenshotUri: Uri) : ShareObject()
    data class WebLink(val link: String) : ShareObject()
}
