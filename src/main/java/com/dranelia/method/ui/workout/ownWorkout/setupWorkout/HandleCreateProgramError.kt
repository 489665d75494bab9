/*
 * Reports a failed program create through onCreateProgramFailure with the error's code and
 * message; when canUpdateCacheValid is set, the programs cache is first revalidated inside
 * withRetry, given 10, before that report.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry

internal suspend fun CreateEditCustomProgramViewModel.handleCreateProgramError(
    canUpdateCacheValid: Boolean,
    apiState: ApiState.Error
) {
    // Mark the programs cache valid again before reporting the failure
    if (canUpdateCacheValid) {
        withRetry(10){
            revalidateProgramsCache()
        }
    }
    onCreateProgramFailure(
        apiState.apiErrorCode,
        apiState.message
    )
}
