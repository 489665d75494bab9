package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.program.GetAllProgramsResponse
import retrofit2.Response

/**
 * Argument order is positional: the dotNetApi fetch goes first, then draneliaApi. Swapping them
 * swaps the backend each switcher branch calls.
 */
internal suspend fun RemoteProgramRepositoryImpl.fetchAllProgramsSelect(): Response<BaseApiResponse<GetAllProgramsResponse>> =
    ApiSwitcher.selectApiResponse(
        { fetchAllProgramsDotNet() },
        { fetchAllProgramsApi() }
    )
