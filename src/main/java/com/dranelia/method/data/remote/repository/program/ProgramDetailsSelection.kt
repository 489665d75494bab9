/*
 * Hands two program details fetches to ApiSwitcher.selectApiResponse and returns its Response
 * unchanged.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.program.GetProgramDetailsResponse
import retrofit2.Response

internal suspend fun RemoteProgramDataSourceImpl.programDetailsSelection(
    programId: Int,
    isFromByProgramScreen: Boolean
): Response<BaseApiResponse<GetProgramDetailsResponse>> {
    // Neither lambda runs until ApiSwitcher invokes it; isFromByProgramScreen reaches only the
    // first, since programDetailsApiCall takes just the id.
    return ApiSwitcher.selectApiResponse(
        { fetchProgramDetails(programId, isFromByProgramScreen) },
        { programDetailsApiCall(programId) }
    )
}
