/*
 * Sends a program details request for one id through draneliaApi and returns the raw Retrofit
 * Response, leaving status and body checks to the caller.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.program.GetProgramDetailsRequest
import com.dranelia.method.model.program.GetProgramDetailsResponse
import retrofit2.Response

internal suspend fun RemoteProgramDataSourceImpl.programDetailsApiCall(programId: Int): Response<BaseApiResponse<GetProgramDetailsResponse>> {
    return draneliaApi.getProgramDetails(GetProgramDetailsRequest(programId))
}
