/*
 * Emits a bare error state, built with no arguments, into the comment or reply result flow; it
 * carries no ApiError details.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.PostCommentReplyResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emit a generic error state.
 */
suspend fun FlowCollector<ApiState<PostCommentReplyResponse>>.emitGenericError() {
    emit(ApiState.error())
}
