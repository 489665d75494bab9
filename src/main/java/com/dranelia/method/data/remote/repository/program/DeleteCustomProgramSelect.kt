package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import retrofit2.Response

/**
 * The dotNetApi call is passed first and the draneliaApi call second. Both use the same programId.
 */
internal suspend fun RemoteProgramRepositoryImpl.deleteCustomProgramSelect(programId: Int): Response<BaseApiResponse<Unit>> =
    ApiSwitcher.selectApiResponse(
        { deleteCustomProgramDotNet(programId) },
        { deleteCustomProgramApi(programId) }
    )
