/*
 * Emits an ApiError as an error ApiState on the search-forum flow, turning a null errCode into -1
 * and a null message into an empty string.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.SearchForumResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<SearchForumResponse>>.emitSearchForumError(e: ApiError) {
    emit(
        ApiState.error(e.code, e.errCode ?: -1, e.message ?: "")
    )
}
