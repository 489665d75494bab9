/*
 * Acts as a Compose disposable-effect result that detaches the listener from the player when the
 * effect leaves composition.
 */
package com.dranelia.method.ui.forum.topic.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class AttachmentVideoDisposableEffect(
    val exoPlayer: ExoPlayer?,
    val playerListener: AttachmentVideoPlayerListener,
) : DisposableEffectResult {
    override fun dispose() {
        // With a null player there is nothing to detach.
        exoPlayer?.removeListener(playerListener)
    }
}
