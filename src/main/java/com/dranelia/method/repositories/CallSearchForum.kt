/*
 * Forwards a SearchForumRequest to DraneliaApi.searchForum and returns the Retrofit Response
 * untouched, so callers must check the status and body themselves.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.model.forum.SearchForumRequest
import com.dranelia.method.model.forum.SearchForumResponse
import retrofit2.Response

internal suspend inline fun callSearchForum(api: DraneliaApi, req: SearchForumRequest): Response<BaseApiResponse<SearchForumResponse>> = api.searchForum(req)
