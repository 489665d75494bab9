package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.DeleteUserProgramRequest
import com.dranelia.method.model.UserProgram
import retrofit2.Response

/**
 * It sends the delete through draneliaApi and returns the raw Response, leaving status and body
 * checks to callers.
 */
internal suspend fun RemoteProgramDataSourceImpl.removeProgramDraneliaCall(
    request: DeleteUserProgramRequest
): Response<BaseApiResponse<List<UserProgram>>> {
    return draneliaApi.deleteUserProgram(request)
}
