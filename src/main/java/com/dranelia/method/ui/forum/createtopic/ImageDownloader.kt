/*
 * Downloads an image through Glide as a file, stores that file in the view model's imageBinaryMap
 * under its path, and reports success as a boolean.
 */
package com.dranelia.method.ui.forum.createtopic

import com.bumptech.glide.Glide
import com.dranelia.method.log.printDebugStackTrace

internal class ImageDownloader(
    private val viewModel: CreateTopicViewModel,
    private val imagePath: String
) {
    // The attempt number passed by the caller is not used.
    suspend operator fun invoke(attempt: Int): Boolean {
        return try {
            // submit().get() blocks the calling thread until Glide finishes, so this call must not
            // run on the main thread.
            val imageFile = Glide.with(viewModel.appContext)
                .asFile()
                .load(imagePath)
                .submit()
                .get()
            viewModel.imageBinaryMap[imagePath] = imageFile
            true
        } catch (e: Exception) {
            printDebugStackTrace(e)
            false
        }
    }
}
