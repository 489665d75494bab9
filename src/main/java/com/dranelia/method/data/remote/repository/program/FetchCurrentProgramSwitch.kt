/*
 * Passes the .NET and DraneliaApi current-program calls to ApiSwitcher.selectApiResponse, which
 * decides which Retrofit response is returned.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.model.program.GetCurrentProgramRequest
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import retrofit2.Response

internal suspend fun fetchCurrentProgramSwitch(
    dataSource: RemoteProgramDataSourceImpl,
    request: GetCurrentProgramRequest
): Response<BaseApiResponse<CalendarDataResponse>> {
    // Neither call runs here, since both are lambdas; each reads its API from the data source and
    // reuses the same request.
    return ApiSwitcher.selectApiResponse(
        { fetchCurrentProgramDotNet(dotNetApi = dataSource.dotNetApi, request = request) },
        { fetchCurrentProgramApi(draneliaApi = dataSource.draneliaApi, request = request) }
    )
}
