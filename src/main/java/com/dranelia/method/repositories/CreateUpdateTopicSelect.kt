/*
 * Routes a forum topic create or update through ApiSwitcher.selectApiResponse, which is given two
 * lambdas holding the same arguments. The newApi lambda builds a CreateUpdateTopicCall and calls
 * it, passing contentMention as mentions and mediaFiles as photoPathList. The oldApi lambda hands
 * the arguments unchanged to createUpdateTopicRequest, which sends them through the repository's
 * draneliaApi. ApiSwitcher decides which lambda runs.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.ui.forum.model.MentionUserData
import kotlinx.collections.immutable.ImmutableList

/**
 * Both lambdas capture the same parameters, so any new argument has to be threaded through both
 * branches to keep them in step.
 */
internal suspend fun createUpdateTopicSelect(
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
) = ApiSwitcher.selectApiResponse(
    newApi = {
        CreateUpdateTopicCall(
            repository = repo,
            videoTime = videoTime,
            parent = parent,
            updateId = updateId,
            isPushNotificationBroadcast = isPushNotificationBroadcast,
            createType = createType,
            authKey = authKey,
            title = title,
            content = content,
            mentions = contentMention,
            videoId = videoId,
            photoPathList = mediaFiles,
            tags = tags
        ).call()
    },
    oldApi = {
        createUpdateTopicRequest(
            repo = repo,
            videoTime = videoTime,
            parent = parent,
            updateId = updateId,
            isPushNotificationBroadcast = isPushNotificationBroadcast,
            createType = createType,
            authKey = authKey,
            title = title,
            content = content,
            contentMention = contentMention,
            videoId = videoId,
            mediaFiles = mediaFiles,
            tags = tags
        )
    }
)
