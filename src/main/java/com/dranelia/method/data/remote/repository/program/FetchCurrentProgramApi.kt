/*
 * Calls fetchCalendarData on DraneliaApi with the current-program request and returns the raw
 * Retrofit response; fetchCurrentProgramSwitch passes this to ApiSwitcher as the second option.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.model.program.GetCurrentProgramRequest
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import retrofit2.Response

internal suspend fun fetchCurrentProgramApi(
    draneliaApi: DraneliaApi,
    request: GetCurrentProgramRequest
): Response<BaseApiResponse<CalendarDataResponse>> =
    draneliaApi.fetchCalendarData(request)
