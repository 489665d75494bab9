/*
 * Releases the pooled ExoPlayer at the stored index when Compose disposes the effect that returned
 * this result.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.DisposableEffectResult
import com.dranelia.method.common.compose.video.ExoPlayerPool

class ForumTabPlayerDisposable(
    private val forumExoPlayerPool: ExoPlayerPool,
    private val index: Int,
) : DisposableEffectResult {
    override fun dispose() {
        forumExoPlayerPool.releasePlayer(index)
    }
}
