/*
 * Fetches one page of forum search results from either backend, giving both candidate calls the
 * same request and returning whichever Response ApiSwitcher selects.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.model.forum.SearchForumRequest
import com.dranelia.method.model.forum.SearchForumResponse
import retrofit2.Response

// ApiSwitcher picks between the .NET backend call and the legacy backend call.
internal suspend fun searchForumPage(dotNetApi: DraneliaDotNetApi, draneliaApi: DraneliaApi, page: Int, search: String): Response<BaseApiResponse<SearchForumResponse>>  = run {
        // Built once, so both backends receive identical page and search values.
        val req = SearchForumRequest(page, search)
        // As the last expression inside run, the switcher's result becomes the function's return
        // value.
        ApiSwitcher.selectApiResponse({ callSearchForumDotNet(dotNetApi, req) }, { callSearchForum(draneliaApi, req) })
    }
