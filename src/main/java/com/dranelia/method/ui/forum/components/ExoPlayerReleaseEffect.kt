/*
 * Releases the pool's player at the stored index when the owning DisposableEffect is disposed.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.DisposableEffectResult
import com.dranelia.method.common.compose.video.ExoPlayerPool

class ExoPlayerReleaseEffect(
	private val pool: ExoPlayerPool,
	private val index: Int,
) : DisposableEffectResult {
	override fun dispose() = pool.releasePlayer(index)
}
