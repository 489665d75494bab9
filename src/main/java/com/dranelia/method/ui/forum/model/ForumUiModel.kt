/*
 * Holds the forum screen's display state as one immutable value, whose defaults describe a loading
 * screen with nothing selected and the create-topic button disabled.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.data.local.OverlayShowingState
import com.dranelia.method.model.Forum
import com.dranelia.method.model.Tags
import com.dranelia.method.model.Topic
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ForumUiModel(
    val screenState: ForumScreenState = ForumScreenState.Loading,
    val showGoProBtn: Boolean = false ,
    val forums: List<Forum> = emptyList(),
    val createTopicBtnEnabled: Boolean = false,
    val tabList: ImmutableList<String> = persistentListOf(),
    val forumIds: ImmutableList<Int> = persistentListOf(),
    val topics: List<Topic> = emptyList(),
    val tags: List<Tags> = emptyList(),
    val selectedTabIndex: Int = 0,
    val createTopicBtnOverlayState: OverlayShowingState = OverlayShowingState.NONE,
)
