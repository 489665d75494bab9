/*
 * Builds a request for one page of replies to a comment and gives ApiSwitcher two calls, one per
 * backend, that both send that same request; the raw Retrofit response is returned without
 * checking its status or body.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.forum.CommentReplyRequest
import com.dranelia.method.model.forum.GetRepliesResponse
import com.dranelia.method.utils.DataManager
import retrofit2.Response

internal class CommentRepliesCall(
    private val commentId: Long,
    private val replyId: Long?,
    private val page: Int,
    private val repository: ForumRepositoryImpl
) {
    suspend operator fun invoke(): Response<BaseApiResponse<GetRepliesResponse>> {
        val fcmToken = DataManager.fcmToken
        val request = CommentReplyRequest(
            commentId = commentId,
            pinReplyId = replyId,
            authKey = fcmToken,
            page = page
        )
        // Neither lambda sends anything until ApiSwitcher runs it, and both reuse one request
        // object.
        return ApiSwitcher.selectApiResponse(
            newApi = { CommentRepliesDotNetCall(repository, request).invoke() },
            oldApi = { CommentRepliesDraneliaCall(repository, request).invoke() }
        )
    }
}
