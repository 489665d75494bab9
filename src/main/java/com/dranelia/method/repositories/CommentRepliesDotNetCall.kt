/*
 * Sends a prepared comment-replies request to the repository's dotNetApi and returns the Retrofit
 * response as is, so status and body checks are left to the caller, as in the draneliaApi variant.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.forum.CommentReplyRequest
import com.dranelia.method.model.forum.GetRepliesResponse
import retrofit2.Response

internal class CommentRepliesDotNetCall(
    private val repository: ForumRepositoryImpl,
    private val request: CommentReplyRequest
) {
    suspend operator fun invoke(): Response<BaseApiResponse<GetRepliesResponse>> {
        return repository.dotNetApi.getRepliesOfComment(
            request = request
        )
    }
}
