/*
 * Returns dotNetApi's raw Retrofit response for user programs; no status or body check happens
 * here.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.UserProgram
import retrofit2.Response

internal suspend fun RemoteProgramDataSourceImpl.fetchUserProgramsFromDotNet(): Response<BaseApiResponse<List<UserProgram>>> {
    return dotNetApi.fetchUserPrograms()
}
