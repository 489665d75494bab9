/*
 * Creates a temporary image file URI, launches the photo capture with that URI, and stores the URI
 * in a shared Ref for code that reads it after the capture. Any failure other than cancellation is
 * logged, shown as a generic error message, and leaves the Ref unchanged.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.launchSafety
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.DraneliaImageFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.jvm.internal.Ref
import java.util.concurrent.CancellationException

class AppMediaPickerCaptureFlow(
    private val context: Context,
    private val capturePhotoLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val onShowMessage: (Int) -> Unit,
    private val capturePhotoTempFileUri: Ref.ObjectRef<Uri>
) {
    suspend operator fun invoke() {
        // Because of flowOn(IO), this block (file creation and launch) runs on the IO dispatcher,
        // while the collect that writes the Ref runs in the caller's context.
        flow {
            val uri = DraneliaImageFileUtils.createImageFileUri(context)
            capturePhotoLauncher.launchSafety(uri)
            // The URI is emitted only after the launch returns, so if file creation or the launch
            // throws, the Ref keeps its old value.
            emit(uri)
        }.catch { e ->
            if (e !is CancellationException) {
                // Cancellation is excluded above, so a cancelled coroutine logs nothing and shows
                // no message.
                e.printDebugStackTrace()
                onShowMessage(R.string.something_went_wrong)
            }
        }.flowOn(Dispatchers.IO).collect { data ->
            capturePhotoTempFileUri.element = data
        }
    }
}
