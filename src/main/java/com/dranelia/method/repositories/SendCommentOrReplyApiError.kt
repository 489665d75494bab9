/*
 * Emits a failed comment or reply post into its result flow as the error state that
 * toErrorApiState derives from the caught ApiError.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.PostCommentReplyResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Extension to emit ApiError result
 */
suspend fun FlowCollector<ApiState<PostCommentReplyResponse>>.emitApiError(e: ApiError) {
    emit(e.toErrorApiState())
}
