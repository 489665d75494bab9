/*
 * On a create-program error, this can first mark the table_programs cache valid again via
 * withRetry(10), then passes the error's API code and message to onCreateProgramFailure.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry

internal suspend fun CreateOwnProgramStepTwoViewModel.handleCreateProgramFailure(
  e: ApiState.Error,
  canUpdateCacheValid: Boolean
) {
  if (canUpdateCacheValid) {
    withRetry(10) {
      generalRepository.setCacheValid(
        tableName = "table_programs",
        isValid = true
      )
    }
  }

  onCreateProgramFailure(e.apiErrorCode, e.message)
}
