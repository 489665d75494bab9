/*
 * Deletes a custom program through dotNetApi; deleteCustomProgramSelect passes this to ApiSwitcher
 * as the first branch.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.program.DeleteCustomProgramRequest
import retrofit2.Response

/**
 * Wraps programId in the request body and returns the Retrofit response unchanged.
 */
internal suspend fun RemoteProgramRepositoryImpl.deleteCustomProgramDotNet(programId: Int): Response<BaseApiResponse<Unit>> =
    dotNetApi.deleteCustomProgram(DeleteCustomProgramRequest(programId))
