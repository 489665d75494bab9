/*
 * Wraps optional preference values into an UpdatePreferencesRequest and returns the repository's
 * flow of ApiState results; it is called like a function.
 */
package com.dranelia.method.domain.usecase.general

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.api.request.UpdatePreferencesRequest
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GeneralUseCase @Inject constructor(
  private val generalRepository: GeneralRepository
) {

  /**
   * Each argument defaults to null, so callers pass only the values they set.
   */
  suspend operator fun invoke(
    workoutWeightUnit: String? = null,
    measurementsUnit: String? = null,
    workoutRestTimer: Int? = null,
    dashboardWidgetsValterel: String? = null
  ): Flow<ApiState<Unit>> {
    // Arguments are passed by position, so their order must match the request constructor's
    // parameters.
    val params = UpdatePreferencesRequest(
      workoutWeightUnit,
      measurementsUnit,
      workoutRestTimer,
      dashboardWidgetsValterel
    )
    return generalRepository.updatePreferences(params)
  }

}
