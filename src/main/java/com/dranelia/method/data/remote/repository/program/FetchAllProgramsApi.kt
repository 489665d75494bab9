package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.program.GetAllProgramsResponse
import retrofit2.Response

/**
 * Makes the same fetch through draneliaApi and returns the Retrofit response as is.
 */
internal suspend fun RemoteProgramRepositoryImpl.fetchAllProgramsApi(): Response<BaseApiResponse<GetAllProgramsResponse>> =
    draneliaApi.getAllPrograms()
