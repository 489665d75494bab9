package com.dranelia.method.repositories

import com.dranelia.method.ui.forum.model.MentionUserData
import kotlinx.collections.immutable.ImmutableList
import okhttp3.RequestBody.Companion.toRequestBody

// Optional fields that are null or blank are left out of the request.
internal suspend fun createUpdateTopicRequest(
    repo: ForumRepositoryImpl,
    videoTime: String?,
    parent: String,
    updateId: String?,
    isPushNotificationBroadcast: String,
    createType: String,
    authKey: String,
    title: String?,
    content: String?,
    contentMention: ImmutableList<MentionUserData>,
    videoId: String?,
    mediaFiles: List<String>,
    tags: String?,
) = repo.draneliaApi.createUpdateTopic(
    videoTime = videoTime?.takeIf { it.isNotBlank() }?.toRequestBody(),
    parent = parent.toRequestBody(),
    updateId = updateId?.takeIf { it.isNotBlank() }?.toRequestBody(),
    isPushNotificationBroadcast = isPushNotificationBroadcast.toRequestBody(),
    createType = createType.toRequestBody(),
    action = "create_update_reply_v3".toRequestBody(),
    authKey = authKey.toRequestBody(),
    title = title?.takeIf { it.isNotBlank() }?.toRequestBody(),
    content = content?.takeIf { it.isNotBlank() }?.toRequestBody(),
    mentions = repo.convertToMentionsRequestBody(contentMention),
    videoId = videoId?.takeIf { it.isNotBlank() }?.toRequestBody(),
    attachments = repo.getAttachments(mediaFiles),
    tags = tags?.takeIf { it.isNotBlank() }?.toRequestBody()
)
