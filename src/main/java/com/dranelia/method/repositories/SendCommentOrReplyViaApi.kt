package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.forum.PostCommentReplyResponse
import com.dranelia.method.ui.forum.model.MentionUserData
import kotlinx.collections.immutable.ImmutableList
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

/**
 * Mirrors sendCommentOrReplyViaDotNet through draneliaApi; any change to the argument list must be
 * made in both.
 */
internal suspend fun ForumRepositoryImpl.sendCommentOrReplyViaApi(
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
    // Arguments are positional, so their order must match createUpdateReply; the seventh slot is
    // the device part.
    return draneliaApi.createUpdateReply(
        videoTime?.toRequestBody(),
        parent.toRequestBody(),
        replyTo?.toRequestBody(),
        action.toRequestBody(),
        createType.toRequestBody(),
        authKey.toRequestBody(),
        "android".toRequestBody(),
        content.orEmpty().toRequestBody(),
        convertToMentionsRequestBody(mentions),
        videoId?.toRequestBody(),
        getAttachments(photoPathList),
    )
}
