/*
 * Wraps Android permission prompts and media picking in stateless helpers that catch launch
 * failures and move on to another route. showRationaleDialog builds an AlertDialog whose buttons
 * depend on its flags. Its settings button goes through openAppSettings to the app's system
 * details screen. requestSinglePermission checks the permission first and only launches the
 * caller's launcher when it is not yet granted. The three picker methods try the system photo
 * picker, then an ACTION_GET_CONTENT intent, then a document launcher; they stop at the first
 * launch that does not throw and call onError only when the last one fails.
 */
package com.valterel.nutrition_planner.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.valterel.nutrition_planner.R
import com.dranelia.method.log.printDebugStackTrace
import timber.log.Timber

object PermissionHelper {

    /**
     * The negative button is always present, labelled cancel when a settings button is also
     * offered and ok otherwise; the settings and not-ask-again buttons are added only when their
     * flags are set. Every button dismisses the dialog, which fires the dismiss listener, so a tap
     * on cancel runs onCancelled and then onDismissed.
     */
    fun showRationaleDialog(
        ctx: Context,
        message: String,
        isGotoSetting: Boolean,
        isShowNotAskAgain: Boolean = false,
        onNotAskAgain: (() -> Unit)? = null,
        onGotoSetting: (() -> Unit)? = null,
        onDismissed: (() -> Unit)? = null,
        onCancelled: (() -> Unit)? = null
    ) {
        val negativeText = if (isGotoSetting) {
            ctx.getString(R.string.cancel)
        } else {
            ctx.getString(R.string.ok)
        }

        val builder = AlertDialog.Builder(ctx)
            .setTitle(ctx.getString(R.string.notification))
            .setMessage(message)
            .setOnDismissListener {
                onDismissed?.invoke()
            }
            .setNegativeButton(negativeText) { dialog, _ ->
                try {
                    onCancelled?.invoke()
                    dialog.dismiss()
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                }
            }

        if (isGotoSetting) {
            // onGotoSetting runs before the settings screen is started, so the caller is notified
            // even when openAppSettings fails, since that failure is caught inside it.
            builder.setPositiveButton(ctx.getString(R.string.setting)) { dialog, _ ->
                onGotoSetting?.invoke()
                openAppSettings(ctx)
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                }
            }
        }

        if (isShowNotAskAgain) {
            builder.setNeutralButton(ctx.getString(R.string.not_ask_again)) { dialog, _ ->
                onNotAskAgain?.invoke()
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                }
            }
        }

        // If show() throws, for example because ctx cannot host a dialog window, the exception is
        // only passed to printDebugStackTrace and none of the callbacks run.
        try {
            builder.show()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    private fun openAppSettings(context: Context) {
        try {
            // The package URI built from packageName selects which app's details page the settings
            // screen opens; a failure to start it is caught here and not reported to the caller.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    fun requestSinglePermission(
        context: Context,
        permission: String,
        launcher: ActivityResultLauncher<String>,
        onGranted: (() -> Unit)? = null,
        onException: (() -> Unit)? = null
    ) {
        // A permission that is already granted skips the launcher and goes straight to onGranted.
        // The result of a real request arrives through the callback the caller registered with the
        // launcher. onException covers only a launch that throws, not a denial.
        val isGranted =
            ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        if (!isGranted) {
            try {
                launcher.launch(permission)
            } catch (e: Exception) {
                e.printDebugStackTrace()
                onException?.invoke()
            }
        } else
            onGranted?.invoke()
    }

    /**
     * Nothing happens, and no callback fires, when activity is null, finishing or destroyed.
     */
    fun pickImageOnly(
        activity: FragmentActivity?,
        photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>,
        legacyGetContentPicker: ActivityResultLauncher<Intent>,
        pickDocumentLauncher: ActivityResultLauncher<Array<String>>,
        onError: (e: Exception) -> Unit
    ) {
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // The successful photo-picker launch returns, so the fallbacks below run only when the
            // picker is unavailable or its launch throws.
            if (PickVisualMedia.isPhotoPickerAvailable(activity)) {
                try {
                    photoPickerLauncher.launch(
                        PickVisualMediaRequest(
                            PickVisualMedia.ImageOnly
                        )
                    )
                    return
                } catch (ex: Exception) {
                    ex.printDebugStackTrace()
                }
            }

            try {
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    // The broad type plus EXTRA_MIME_TYPES narrows the chooser to images, and
                    // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
                    type = "*/*"
                    addCategory(Intent.CATEGORY_OPENABLE)
                    val mimeTypes = arrayOf("image/*")
                    putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                }
                legacyGetContentPicker.launch(intent)
            } catch (ex: Exception) {
                ex.printDebugStackTrace()
                try {
                    // The document launcher is the last route and receives the MIME filter array
                    // directly; only if it also throws does onError get the exception.
                    pickDocumentLauncher.launch(arrayOf("image/*"))
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    onError.invoke(e)
                }
            }
        }
    }

    /**
     * This follows the same three-step fallback as pickImageOnly, but the GET_CONTENT step sets
     * the image type directly and allows several items to be selected.
     */
    fun pickImagesOnly(
        activity: FragmentActivity?,
        photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>,
        legacyGetContentPicker: ActivityResultLauncher<Intent>,
        pickMultipleDocuments: ActivityResultLauncher<Array<String>>,
        onError: (e: Exception) -> Unit
    ) {
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {

            if (PickVisualMedia.isPhotoPickerAvailable(activity)) {
                try {
                    photoPickerLauncher.launch(
                        PickVisualMediaRequest(
                            PickVisualMedia.ImageOnly
                        )
                    )
                    return
                } catch (ex: Exception) {
                    ex.printDebugStackTrace()
                }
            }

            try {
                legacyGetContentPicker.launch(Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    addCategory(Intent.CATEGORY_OPENABLE)
                })
            } catch (ex: Exception) {
                ex.printDebugStackTrace()
                try {
                    pickMultipleDocuments.launch(arrayOf("image/*"))
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    onError.invoke(e)
                }
            }
        }
    }

    /**
     * Unlike the other two pickers, this one only requires a non-null activity. In its parameters
     * the GET_CONTENT launcher comes last, after the document launcher.
     */
    fun pickImagesAndVideos(
        activity: FragmentActivity?,
        pickMultipleVisualMedia: ActivityResultLauncher<PickVisualMediaRequest>,
        pickMultipleDocuments: ActivityResultLauncher<Array<String>>,
        pickMultipleMedia: ActivityResultLauncher<Intent>,
        onError: (e: Exception) -> Unit
    ) {
        if (activity != null) {

            if (PickVisualMedia.isPhotoPickerAvailable(activity)) {
                try {
                    pickMultipleVisualMedia.launch(
                        PickVisualMediaRequest(
                            PickVisualMedia.ImageAndVideo
                        )
                    )
                    return
                } catch (ex: Exception) {
                    ex.printDebugStackTrace()
                }
            }

            // The intent is built outside the try, so only the launch is guarded; it offers both
            // videos and images and allows several items.
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
                val mimeTypes = arrayOf("video/*", "image/*")
                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }

            try {
                pickMultipleMedia.launch(intent)
            } catch (ex: Exception) {
                ex.printDebugStackTrace()
                try {
                    pickMultipleDocuments.launch(arrayOf("image/*", "video/*"))
                } catch (e: Exception) {
                    Timber.e("Can not open any activity allows the user to pick media file" +
                            " to upload for their topic")
                    e.printDebugStackTrace()
                    onError.invoke(e)
                }
            }
        }
    }
}
