/*
 * Holds everything a forum topic details screen displays as one immutable value: loading and error
 * status, author, styled title and body, mentions, tags, subscription controls, attachments,
 * reactions and reply count.
 */
package com.dranelia.method.ui.forum.topic.model

import androidx.compose.ui.text.AnnotatedString
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.ui.forum.model.MentionItemData
import com.dranelia.method.ui.forum.model.ReactionsComposeUiData
import com.dranelia.method.ui.forum.model.TopicTagData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Built with no arguments, it describes a loading screen with blank text, empty lists, no
 * subscription, an enabled subscribe action and zero replies; being a data class, new states come
 * from copy, which keeps unchanged fields.
 */
data class TopicDetailsUiData(
    val screenState: ScreenStateV2 = ScreenStateV2.LOADING,
    val errorMessage: String? = null,
    val errorMessageResId: Int = 0,
    val isShowRetry: Boolean = false,

    val title: AnnotatedString = AnnotatedString(""),
    val authorId: String = "",
    val authorAvatar: String = "",
    val authorShortName: String = "",
    val authorName: String = "",
    val dateTime: String = "",
    val state: TopicDetailsState = TopicDetailsState.NONE,
    val topicContent: AnnotatedString = AnnotatedString(""),
    val mentions: ImmutableList<MentionItemData> = persistentListOf(),
    val tags: ImmutableList<TopicTagData> = persistentListOf(),

    val isSubscribed: Boolean = false,
    val subscribeClickEnable: Boolean = true,

    val listOfAttachment: ImmutableList<TopicDetailsAttachmentData> = persistentListOf(),

    val reactionsData: ReactionsComposeUiData = ReactionsComposeUiData(),
    val numberOfReplies: Int = 0,
)
