/*
 * Serves as the body of a DisposableEffect: invoking it registers nothing and just returns a
 * ForumTabPlayerDisposable bound to the same pool and index, whose dispose later frees that
 * player.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.dranelia.method.common.compose.video.ExoPlayerPool

/**
 * Releases the item's pooled player when the effect is disposed.
 */
internal class ForumTabPlayerEffect(
    private val forumExoPlayerPool: ExoPlayerPool,
    private val index: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return ForumTabPlayerDisposable(forumExoPlayerPool, index)
    }
}
