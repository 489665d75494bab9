/*
 * Sends a comment or reply by passing ApiSwitcher.selectApiResponse two lambdas, the dotNetApi
 * variant first and the draneliaApi variant second, then returns the switcher's result. Both
 * lambdas forward the same ten arguments unchanged, so a new argument must be threaded through
 * both.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.forum.PostCommentReplyResponse
import com.dranelia.method.ui.forum.model.MentionUserData
import kotlinx.collections.immutable.ImmutableList
import retrofit2.Response

/**
 * authKey, action and createType are all String, so swapping them in either lambda still compiles.
 */
internal suspend fun ForumRepositoryImpl.sendCommentOrReplyWithSwitcher(
    videoTime: String?,
    parent: String,
    replyTo: String?,
    authKey: String,
    content: String?,
    mentions: ImmutableList<MentionUserData>,
    videoId: String?,
    action: String,
    createType: String,
    photoPathList: List<String>?,
): Response<BaseApiResponse<PostCommentReplyResponse>> {
    // The switcher decides whether the .NET API or the other API serves the request
    return ApiSwitcher.selectApiResponse(
        { sendCommentOrReplyViaDotNet(videoTime,parent,replyTo,authKey,content,mentions,videoId,action,createType,photoPathList) },
        { sendCommentOrReplyViaApi(videoTime,parent,replyTo,authKey,content,mentions,videoId,action,createType,photoPathList) }
    )
}
