// Stand-in for the unserved ImagePicker library (com.github.dhaval2404:imagepicker, JitPack only): only the members this app calls.
// Launches the system picker (ACTION_GET_CONTENT for images) through the fragment's activity, copies the picked image
// into the app's cache (re-encoded as JPEG until it fits the compress limit) and returns it to the caller.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID

class ImagePicker private constructor() {

    class Builder internal constructor(private val fragment: Fragment) {
        private var maxSizeKb = 0

        /** Limits the returned image to about [maxSize] KB (0: no limit). */
        fun compress(maxSize: Int): Builder = apply { maxSizeKb = maxSize }

        /**
         * Opens the picker; [completionHandler] receives RESULT_OK with the image (intent data and
         * file path), RESULT_CANCELED, or RESULT_ERROR with a message for [getError].
         */
        fun start(completionHandler: ((resultCode: Int, data: Intent?) -> Unit)? = null) {
            val activity = fragment.requireActivity()
            val pick = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
            var launcher: ActivityResultLauncher<Intent>? = null
            launcher = activity.activityResultRegistry.register(
                "imagepicker_" + UUID.randomUUID(),
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                launcher?.unregister()
                val picked = result.data?.data
                when {
                    result.resultCode != Activity.RESULT_OK -> completionHandler?.invoke(result.resultCode, result.data)
                    picked == null -> completionHandler?.invoke(RESULT_ERROR, errorIntent("No image was picked"))
                    else -> {
                        val (code, data) = copyToCache(activity, picked, maxSizeKb)
                        completionHandler?.invoke(code, data)
                    }
                }
            }
            try {
                launcher.launch(pick)
            } catch (e: ActivityNotFoundException) {
                launcher.unregister()
                completionHandler?.invoke(RESULT_ERROR, errorIntent("No app can pick an image"))
            }
        }
    }

    companion object {
        const val RESULT_ERROR = 64
        private const val EXTRA_ERROR = "extra.error"
        private const val EXTRA_FILE_PATH = "extra.file_path"

        @JvmStatic
        fun with(fragment: Fragment): Builder = Builder(fragment)

        /** The error message of a RESULT_ERROR result. */
        @JvmStatic
        fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"

        /** The path of the picked image's copy, or null. */
        @JvmStatic
        fun getFilePath(data: Intent?): String? = data?.getStringExtra(EXTRA_FILE_PATH)

        private fun errorIntent(message: String) = Intent().putExtra(EXTRA_ERROR, message)

        private fun copyToCache(context: Context, uri: Uri, maxSizeKb: Int): Pair<Int, Intent> {
            return try {
                val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    ?: return RESULT_ERROR to errorIntent("Could not read the picked image")
                val out = if (maxSizeKb > 0 && bytes.size > maxSizeKb * 1024) shrink(bytes, maxSizeKb) else bytes
                val dir = File(context.cacheDir, "image_picker").apply { mkdirs() }
                val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
                file.writeBytes(out)
                Activity.RESULT_OK to Intent().setData(Uri.fromFile(file)).putExtra(EXTRA_FILE_PATH, file.absolutePath)
            } catch (e: Exception) {
                RESULT_ERROR to errorIntent(e.message ?: "Could not copy the picked image")
            }
        }

        /** Re-encodes as JPEG with falling quality until it fits (or quality reaches 10). */
        private fun shrink(bytes: ByteArray, maxSizeKb: Int): ByteArray {
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return bytes
            var quality = 90
            var result: ByteArray
            do {
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
                result = stream.toByteArray()
                quality -= 10
            } while (result.size > maxSizeKb * 1024 && quality >= 10)
            return result
        }
    }
}
