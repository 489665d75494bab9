/*
 * Runs the current-program calendar request for a user whose trial status is fixed at
 * construction. The flag becomes a GetCurrentProgramRequest, and ApiHelper.launch drives the call.
 * Its success and failure callbacks both emit into the same caller-supplied collector.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.program.GetCurrentProgramRequest
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import kotlinx.coroutines.flow.FlowCollector

internal class FetchCurrentProgramCollector(
    private val isTrialMember: Boolean,
    private val repository: RemoteProgramRepositoryImpl
) {
    suspend fun collect(
        collector: FlowCollector<ApiState<CalendarDataResponse>>
    ) {
        // The Boolean is sent as its string form, "true" or "false", and is built once so the
        // onRequest lambda reuses it.
        val request = GetCurrentProgramRequest(isTrialMember.toString())
        // The "updated_calendar" tag and the repository's apiErrorConverter go with every launch.
        ApiHelper.launch(
            apiTag = "updated_calendar",
            apiErrorConverter = repository.apiErrorConverter,
            onRequest = { currentProgramRequest(repository, request) },
            onSuccess = {
                currentProgramSuccess(collector)
            },
            onFail = {
                currentProgramFailure(collector)
            }
        )
    }
}
