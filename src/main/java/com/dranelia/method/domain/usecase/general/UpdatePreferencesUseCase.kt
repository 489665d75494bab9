/*
 * Builds an update-preferences request from the settings the caller passes and returns the
 * repository's result flow for it. Every argument defaults to null, so a caller can pass only the
 * settings it changes.
 */
package com.dranelia.method.domain.usecase.general

import com.dranelia.method.api.request.UpdatePreferencesRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.repository.general.GeneralRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class UpdatePreferencesUseCase @Inject constructor(
    private val generalRepository: GeneralRepository,
) {
    suspend operator fun invoke(
        workoutWeightUnit: String? = null,
        measurementsUnit: String? = null,
        workoutRestTimer: Int? = null,
        dashboardWidgetsValterel: String? = null,
    ): Flow<ApiState<Unit>> {
        val updatePreferencesRequest = UpdatePreferencesRequest(
            workoutWeightUnit = workoutWeightUnit,
            measurementsUnit = measurementsUnit,
            workoutRestTimer = workoutRestTimer,
            dashboardWidgetsValterel = dashboardWidgetsValterel
        )
        // The flow is returned as is; no connectivity check, loading state or logout handling is
        // added here.
        return generalRepository.updatePreferences(updatePreferencesRequest)
    }
}
