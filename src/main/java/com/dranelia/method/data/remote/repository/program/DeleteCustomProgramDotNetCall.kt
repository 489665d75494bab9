/*
 * Sends the delete request to dotNetApi and returns its Retrofit Response as is;
 * deleteCustomProgramResponse passes this to ApiSwitcher as its first lambda.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.program.DeleteCustomProgramRequest
import kotlin.Unit
import retrofit2.Response

internal suspend fun RemoteProgramDataSourceImpl.deleteCustomProgramDotNetCall(
    request: DeleteCustomProgramRequest
): Response<BaseApiResponse<Unit>> {
    return dotNetApi.deleteCustomProgram(request)
}
