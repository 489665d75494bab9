package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.DeleteUserProgramRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.UserProgram
import retrofit2.Response

internal suspend fun RemoteProgramDataSourceImpl.removeProgramSelection(
    request: DeleteUserProgramRequest
): Response<BaseApiResponse<List<UserProgram>>> {
    // The argument order is fixed: dotNetApi first, draneliaApi second. Neither call runs until
    // ApiSwitcher invokes its lambda.
    return ApiSwitcher.selectApiResponse(
        { removeProgramDotNetCall(request) },
        { removeProgramDraneliaCall(request) }
    )
}
