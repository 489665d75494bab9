/*
 * Mirrors the player's playback state into a Compose state flag that is true only while the player
 * reports the ended state.
 */
package com.dranelia.method.ui.forum.topic.components

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

internal class AttachmentVideoPlayerListener(
    val isPlayToEndDelegate: MutableState<Boolean>,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // Any later state resets the flag to false.
        isPlayToEndDelegate.value = playbackState == Player.STATE_ENDED
    }
}
