/*
 * Sends a comment or reply to dotNetApi as request-body parts, taking the same arguments as the
 * draneliaApi variant. Each string becomes a body, nullable ones stay null, and null content is
 * sent as an empty body.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.forum.PostCommentReplyResponse
import com.dranelia.method.ui.forum.model.MentionUserData
import kotlinx.collections.immutable.ImmutableList
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

internal suspend fun ForumRepositoryImpl.sendCommentOrReplyViaDotNet(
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
    // Arguments are positional and must keep createUpdateReply's order. Unlike the draneliaApi
    // variant, a null from convertToMentionsRequestBody becomes an empty JSON array.
    return dotNetApi.createUpdateReply(
        videoTime?.toRequestBody(),
        parent.toRequestBody(),
        replyTo?.toRequestBody(),
        action.toRequestBody(),
        createType.toRequestBody(),
        authKey.toRequestBody(),
        "android".toRequestBody(),
        content.orEmpty().toRequestBody(),
        convertToMentionsRequestBody(mentions) ?: "[]".toRequestBody(),
        videoId?.toRequestBody(),
        getAttachments(photoPathList),
    )
}
