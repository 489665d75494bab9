package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.model.program.DeleteCustomProgramRequest
import retrofit2.Response

internal suspend fun RemoteProgramDataSourceImpl.deleteCustomProgramResponse(
    programId: Int
): Response<BaseApiResponse<Unit>> {
    // Both backends receive the same request instance
    val request = DeleteCustomProgramRequest(programId)
    // Lambda order matters: the first wraps the dotNetApi call and the second the draneliaApi call,
    // and ApiSwitcher picks between them.
    return ApiSwitcher.selectApiResponse(
        { deleteCustomProgramDotNetCall(request) },
        { deleteCustomProgramApiCall(request) }
    )
}
