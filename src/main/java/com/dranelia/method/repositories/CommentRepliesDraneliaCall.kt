package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.forum.CommentReplyRequest
import com.dranelia.method.model.forum.GetRepliesResponse
import retrofit2.Response

/**
 * Same request as CommentRepliesDotNetCall, sent to draneliaApi; status and body are left to the
 * caller.
 */
internal class CommentRepliesDraneliaCall(
    private val repository: ForumRepositoryImpl,
    private val request: CommentReplyRequest
) {
    suspend operator fun invoke(): Response<BaseApiResponse<GetRepliesResponse>> {
        return repository.draneliaApi.getRepliesOfComment(
            request = request
        )
    }
}
