package com.dranelia.method.video_trimmer_compressor

import java.io.File

/**
 * Wraps the exported file; invoke returns true only if the delete succeeds.
 */
internal class DeleteSuccessLambda(private val exportedFile: File) {
    // Suspending block that deletes the exported file; the Int argument is not used.
    suspend fun invoke(value: Int): Boolean = exportedFile.delete()
}
