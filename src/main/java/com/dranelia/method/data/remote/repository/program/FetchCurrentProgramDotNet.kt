/*
 * Calls fetchCalendarData on DraneliaDotNetApi with the current-program request and returns the
 * raw Retrofit response; fetchCurrentProgramSwitch passes this to ApiSwitcher.selectApiResponse as
 * the first option.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.remote.model.program.GetCurrentProgramRequest
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import retrofit2.Response

internal suspend fun fetchCurrentProgramDotNet(
    dotNetApi: DraneliaDotNetApi,
    request: GetCurrentProgramRequest
): Response<BaseApiResponse<CalendarDataResponse>> =
    dotNetApi.fetchCalendarData(request)
