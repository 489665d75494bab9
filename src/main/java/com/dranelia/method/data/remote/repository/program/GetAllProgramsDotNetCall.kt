/*
 * Fetches all programs from dotNetApi and returns the Retrofit Response as is;
 * fetchAllProgramsResponse hands this to ApiSwitcher as its first lambda.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.program.GetAllProgramsResponse
import retrofit2.Response

internal suspend fun RemoteProgramDataSourceImpl.getAllProgramsDotNetCall(): Response<BaseApiResponse<GetAllProgramsResponse>> {
    return dotNetApi.getAllPrograms()
}
