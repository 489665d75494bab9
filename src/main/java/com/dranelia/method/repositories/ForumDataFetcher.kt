/*
 * Builds one ForumDataRequest from the stored page and tab id and passes two fetch lambdas to
 * ApiSwitcher, one using dotNetApi and one using draneliaApi, returning the raw Retrofit Response
 * it selects.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.forum.ForumDataRequest
import com.dranelia.method.model.forum.ForumDataResponse
import retrofit2.Response

internal class ForumDataFetcher(
    private val page: Int,
    private val tabId: Int,
    private val repository: ForumRepositoryImpl
) {
    suspend operator fun invoke(): Response<BaseApiResponse<ForumDataResponse>> {
        // Both backends receive this same request object, so page and tabId are identical
        // whichever call runs.
        val request = ForumDataRequest(page, tabId)
        // The calls are wrapped in lambdas, so neither request is sent until ApiSwitcher invokes
        // it.
        return ApiSwitcher.selectApiResponse(
            { repository.dotNetApi.getForumData(request) },
            { repository.draneliaApi.getForumData(request) }
        )
    }
}
