/*
 * A legacy API callback that takes both the response and the failure without acting on either.
 */
package com.valterel.nutrition_planner.checkIn

import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.NPApiClient

internal class UpdateSuggestionTimePhpCallback internal constructor() : NPApiClient.ApiRequestCallback {
  override fun onFailure(
    statusCode: Int?,
    message: String?,
    apiResponse: ApiResponse?,
  ) {}

  override fun onResponse(response: ApiResponse?) {}
}
