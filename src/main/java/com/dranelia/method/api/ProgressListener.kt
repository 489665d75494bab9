/*
 * Receives upload progress as a fraction, along with the upload's position.
 */
package com.dranelia.method.api

interface ProgressListener {
    fun setProgress(progress: Float, position: Int)
}
