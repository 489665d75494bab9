/*
 * Wraps the program id and the isByProgram flag in a GetProgramDetailsRequest and returns the raw
 * Retrofit response from dotNetApi, leaving status checks and body unwrapping to the caller.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.program.GetProgramDetailsRequest
import com.dranelia.method.model.program.GetProgramDetailsResponse
import retrofit2.Response

internal suspend fun RemoteProgramDataSourceImpl.fetchProgramDetails(
    programId: Int,
    isByProgram: Boolean,
): Response<BaseApiResponse<GetProgramDetailsResponse>> {
    val params = GetProgramDetailsRequest(programId, isByProgram)
    return dotNetApi.getProgramDetails(params)
}
