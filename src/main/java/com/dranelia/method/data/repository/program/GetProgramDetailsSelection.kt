/*
 * Builds a GetProgramDetailsRequest for the given program id on each branch and returns the raw
 * Retrofit response of whichever call ApiSwitcherHelper.selectApi runs.
 */
package com.dranelia.method.data.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.program.GetProgramDetailsRequest
import com.dranelia.method.model.program.GetProgramDetailsResponse
import com.dranelia.method.utils.ApiSwitcherHelper
import retrofit2.Response

// Loads program details from whichever backend ApiSwitcherHelper selects.
internal suspend fun RemoteProgramRepositoryImpl.selectProgramDetails(programId: Int): Response<BaseApiResponse<GetProgramDetailsResponse>> {
    // Both calls are passed as lambdas rather than invoked here, so neither runs until selectApi
    // calls it; the dotNetApi call is the first argument.
    return ApiSwitcherHelper.selectApi(
        { dotNetApi.getProgramDetails(GetProgramDetailsRequest(programId)) },
        { draneliaApi.getProgramDetails(GetProgramDetailsRequest(programId)) }
    )
}
