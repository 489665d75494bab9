/*
 * Acts as a DisposableEffect body: it ignores the scope and returns an ExoPlayerReleaseEffect for
 * the same pool and index.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.dranelia.method.common.compose.video.ExoPlayerPool

private class ExoPlayerDisposeEffect(
	private val pool: ExoPlayerPool,
	private val index: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
	override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = ExoPlayerReleaseEffect(pool, index)
}
