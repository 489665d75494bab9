/*
 * Returned from a DisposableEffect so that leaving composition or restarting the effect calls
 * releaseAllPlayers on the given pool.
 */
package com.dranelia.method.common.compose.dialog

import androidx.compose.runtime.DisposableEffectResult

import com.dranelia.method.common.compose.video.ExoPlayerPool

class ReleasePlayersOnDispose(private val exoPlayerPool: ExoPlayerPool) : DisposableEffectResult {
    override fun dispose() {
        exoPlayerPool.releaseAllPlayers()
    }
}
