/*
 * Mirrors player state into Compose state: isPlayToEnd becomes true when playback reaches
 * STATE_ENDED and false on any other state change.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

internal class ReplyVideoPlayerListener(
    private val isPlayToEnd: MutableState<Boolean>,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        isPlayToEnd.value = playbackState == Player.STATE_ENDED
    }
}
