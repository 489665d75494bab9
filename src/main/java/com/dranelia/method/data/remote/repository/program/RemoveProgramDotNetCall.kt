package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.DeleteUserProgramRequest
import com.dranelia.method.model.UserProgram
import retrofit2.Response

/**
 * It has the same request and response types as removeProgramDraneliaCall, so ApiSwitcher can swap
 * them freely.
 */
internal suspend fun RemoteProgramDataSourceImpl.removeProgramDotNetCall(
    request: DeleteUserProgramRequest
): Response<BaseApiResponse<List<UserProgram>>> {
    return dotNetApi.deleteUserProgram(request)
}
