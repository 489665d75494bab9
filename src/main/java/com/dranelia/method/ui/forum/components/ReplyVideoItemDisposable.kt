/*
 * Cleans up a reply video when its disposable effect leaves composition: the player for videoId
 * goes back to the pool, and the listener is removed from the player when one exists.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer
import com.dranelia.method.common.compose.video.ExoPlayerPool

private class ReplyVideoItemDisposable(
    private val exoPlayerPool: ExoPlayerPool,
    private val videoId: String,
    private val exoPlayer: ExoPlayer?,
    private val playerListener: ReplyVideoPlayerListener,
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayerPool.releasePlayer(videoId)
        exoPlayer?.removeListener(playerListener)
    }
}
