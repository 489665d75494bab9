/*
 * Creates an image file URI, launches the camera launcher with it and stores that URI in the
 * caller's shared reference. Any failure except cancellation is logged and reported as a generic
 * message instead.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.launchSafety
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.DraneliaImageFileUtils
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal suspend fun captureImageAndReport(
    context: Context,
    capturePhotoLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    onShowMessage: (Int) -> Unit,
    capturePhotoTempFileUri: Ref.ObjectRef<Uri?>
) = flow {
    val uri = DraneliaImageFileUtils.createImageFileUri(context)
    // The URI is emitted only after this call returns, so a failed launch leaves the shared
    // reference unchanged.
    capturePhotoLauncher.launchSafety(uri)

    emit(uri)
}
    .catch { e ->
        if (e is CancellationException) return@catch

        e.printDebugStackTrace()

        onShowMessage(R.string.something_went_wrong)
    }
    .flowOn(Dispatchers.IO)
    .collect {
        // This runs in the caller's coroutine, not on IO, because flowOn only moves the operators
        // above it.
        capturePhotoTempFileUri.element = it
    }
