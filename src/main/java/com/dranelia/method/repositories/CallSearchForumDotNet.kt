/*
 * Sends a SearchForumRequest through DraneliaDotNetApi.searchForum and hands back the raw Retrofit
 * Response, leaving status and body checks to the caller.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.model.forum.SearchForumRequest
import com.dranelia.method.model.forum.SearchForumResponse
import retrofit2.Response

internal suspend inline fun callSearchForumDotNet(api: DraneliaDotNetApi, req: SearchForumRequest): Response<BaseApiResponse<SearchForumResponse>> = api.searchForum(req)
