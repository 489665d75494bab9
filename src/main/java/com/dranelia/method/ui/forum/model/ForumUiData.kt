/*
 * Holds one snapshot of the forum screen for rendering: loading status, forum and topic data, tab
 * selection and button visibility flags. Every field has a default, so ForumUiData() is a valid
 * starting state in Loading with nothing shown.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.data.local.OverlayShowingState
import com.dranelia.method.model.Forum
import com.dranelia.method.model.HashTagResponse
import com.dranelia.method.model.TopicResponse
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Update it with copy(), so fields that are not passed keep their values.
 */
data class ForumUiData(
    val screenState: ForumScreenState = ForumScreenState.Loading,
    val showGoProBtn: Boolean = false,
    val forums: List<Forum> = emptyList(),
    val createTopicBtnEnabled: Boolean = false,
    val tabList: ImmutableList<String> = persistentListOf(),
    val forumIds: ImmutableList<Int> = persistentListOf(),
    val topics: List<TopicResponse> = emptyList(),
    val tags: List<HashTagResponse> = emptyList(),
    val selectedTabIndex: Int = 0,
    val createTopicBtnOverlayState: OverlayShowingState = OverlayShowingState.NONE,
    val isFloatWorkoutMinimized: Boolean = false,
)
