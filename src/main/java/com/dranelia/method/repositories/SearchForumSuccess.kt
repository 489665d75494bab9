/*
 * Emits a search-forum result that is always a success state: the response's data when present,
 * otherwise a SearchForumResponse built from two empty lists and null, so collectors never get an
 * error here.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.SearchForumResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<SearchForumResponse>>.emitSearchForumSuccess(response: BaseApiResponse<SearchForumResponse>) {
    emit(
        response.data?.let {
            ApiState.success(it)
        } ?: ApiState.success(
            // Empty result when the response carries no data
            SearchForumResponse(
                emptyList(),
                emptyList(),
                null,
            )
        )
    )
}
