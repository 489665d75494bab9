/*
 * Callback that receives upload progress for a given library.
 */
package com.dranelia.method.utils

interface BunnyUploadingProgressListener {
    fun setProgress(progress: Float, type: BunnyLibrary)
}
