/*
 * Fetches the user's program list from whichever backend ApiSwitcherHelper selects.
 */
package com.dranelia.method.data.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.UserProgram
import com.dranelia.method.utils.ApiSwitcherHelper
import retrofit2.Response

/**
 * Both calls return the same Response type, so callers need not know which backend answered.
 */
internal suspend fun RemoteProgramRepositoryImpl.fetchUserProgramsFromApi(): Response<BaseApiResponse<List<UserProgram>>> =
    ApiSwitcherHelper.selectApi(
        dotNetCall = { dotNetApi.fetchUserPrograms() },
        phpCall = { draneliaApi.fetchUserPrograms() },
    )
