/*
 * When the effect is disposed, releases the topic-details player from the viewModel's pool by its
 * key, then releases all ExoPlayers through the viewModel.
 */
package com.dranelia.method.ui.forum.topic

import androidx.compose.runtime.DisposableEffectResult

class ReleasePlayersOnDispose(
    private val fragment: TopicFragment
) : DisposableEffectResult {
    override fun dispose() {
        fragment.viewModel.topicExoPlayerPool
            .releasePlayer("KEY_EXO_PLAYER_FOR_TOPIC_DETAILS")
        fragment.viewModel.releaseAllExoPlayers()
    }
}
