package com.dranelia.method.ui.forum.model

import androidx.compose.ui.text.AnnotatedString
import com.dranelia.method.ui.forum.topic.model.TopicDetailsAttachmentData
import com.dranelia.method.ui.forum.topic.model.TopicDetailsState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * itemId is overridden from ForumTabItemData and is kept separate from topicId. Tags and
 * attachments default to empty persistent lists, ownState to NONE and signupChallengeState to
 * null.
 */
data class TopicItemUiData(
    override val itemId: Int,
    val topicId: Int,
    val forumId: Int,
    val authorAndTime: TopicAuthorAndTimeData,
    val ownState: TopicDetailsState = TopicDetailsState.NONE,
    val title: AnnotatedString,
    val content: AnnotatedString,
    val isSubscribed: Boolean,
    val reactionData: ReactionsComposeUiData,
    val numberOfComments: Int,
    val tags: ImmutableList<TopicTagData> = persistentListOf(),
    val listOfAttachment: ImmutableList<TopicDetailsAttachmentData> = persistentListOf(),
    val isDeleting: Boolean = false,
    val signupChallengeState: ChallengeSignUpData? = null
) : ForumTabItemData
