package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.model.program.GetCurrentProgramRequest
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse

import retrofit2.Response

// ApiSwitcher decides which backend's call is used: the .NET API first, the Dranelia API second.
suspend fun RemoteProgramRepositoryImpl.fetchCurrentProgramCalendar(getInfoReq: GetCurrentProgramRequest): Response<BaseApiResponse<CalendarDataResponse>> =
    ApiSwitcher.selectApiResponse(
        { dotNetApi.fetchCalendarData(getInfoReq) },
        { draneliaApi.fetchCalendarData(getInfoReq) }
    )
