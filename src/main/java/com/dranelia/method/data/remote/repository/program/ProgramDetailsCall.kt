/*
 * Builds a program-details request from the constructor's id and screen flag. It always sends the
 * request to dotNetApi, unlike user programs, which choose between two backends.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.program.GetProgramDetailsRequest
import com.dranelia.method.model.program.GetProgramDetailsResponse
import retrofit2.Response

internal class ProgramDetailsCall(
    private val repository: RemoteProgramRepositoryImpl,
    private val programId: Int,
    private val isFromByProgramScreen: Boolean
) {
    suspend operator fun invoke(): Response<BaseApiResponse<GetProgramDetailsResponse>> {
        val request = GetProgramDetailsRequest(
            programId = programId,
            isFromByProgramScreen = isFromByProgramScreen
        )
        // The raw Response is returned unchecked, so callers must inspect the status and body
        // themselves.
        return repository.dotNetApi.getProgramDetails(request)
    }
}
