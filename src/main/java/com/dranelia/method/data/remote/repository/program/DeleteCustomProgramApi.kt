package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.program.DeleteCustomProgramRequest
import retrofit2.Response

/**
 * Sends the same DeleteCustomProgramRequest body, but through draneliaApi instead of dotNetApi.
 */
internal suspend fun RemoteProgramRepositoryImpl.deleteCustomProgramApi(programId: Int): Response<BaseApiResponse<Unit>> =
    draneliaApi.deleteCustomProgram(DeleteCustomProgramRequest(programId))
