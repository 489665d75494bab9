package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.program.DeleteCustomProgramRequest
import kotlin.Unit
import retrofit2.Response

internal suspend fun RemoteProgramDataSourceImpl.deleteCustomProgramApiCall(
    request: DeleteCustomProgramRequest
): Response<BaseApiResponse<Unit>> {
    // Returns the draneliaApi Response as is; callers reach this path through ApiSwitcher.
    return draneliaApi.deleteCustomProgram(request)
}
