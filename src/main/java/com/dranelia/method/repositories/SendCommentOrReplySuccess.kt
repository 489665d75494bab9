/*
 * Emits an already-parsed comment or reply response to the collector as a success ApiState.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.PostCommentReplyResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<PostCommentReplyResponse>>.emitPostCommentReplySuccess(
    response: PostCommentReplyResponse,
) {
    emit(ApiState.success(response))
}
