package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.UserProgram
import retrofit2.Response

// Lets ApiSwitcher choose between the .NET and the Dranelia API request.
internal suspend fun RemoteProgramDataSourceImpl.selectUserProgramsResponse(): Response<BaseApiResponse<List<UserProgram>>> {
    // The .NET call goes first and the Dranelia call second; swapping them swaps the backends.
    return ApiSwitcher.selectApiResponse(
        { fetchUserProgramsFromDotNet() },
        { fetchUserProgramsFromDranelia() }
    )
}
