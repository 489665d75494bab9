/*
 * Fetches all programs through dotNetApi; fetchAllProgramsSelect passes this to ApiSwitcher as the
 * first branch.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.program.GetAllProgramsResponse
import retrofit2.Response

/**
 * No status check happens here, so the Retrofit response is returned as is.
 */
internal suspend fun RemoteProgramRepositoryImpl.fetchAllProgramsDotNet(): Response<BaseApiResponse<GetAllProgramsResponse>> =
    dotNetApi.getAllPrograms()
