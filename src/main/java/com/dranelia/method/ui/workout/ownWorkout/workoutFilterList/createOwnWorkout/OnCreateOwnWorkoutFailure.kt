/*
 * Routes a failed custom-workout creation using the response code, the message and the error code.
 * Session errors log the user out, error codes 800 and 801 show the sub-error dialog, and any
 * other code shows a general error. Blank messages fall back to built-in text.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank

private suspend fun CreateEditCustomWorkoutViewModel.onCreateOwnWorkoutFailure(
    code: Int?, message: String?, errCode: Int?
) {
    // A 400 response or a "login again" message means the session is no longer valid
    if (code == 400 || message.orEmpty().lowercase().contains(
            "Login again".lowercase()
        )
    ) {
        onLogoutWrapper()
    } else when (errCode) {
        801, 800 -> showSubErrorCreateOwnWorkout(
            message.ifNullOrBlank {
                appContext.getString(R.string.message_dialog_limit_creating_workout_for_lite_member)
            }
        )

        else -> showErrorCreateOwnWorkout(
            message.ifNullOrBlank { appContext.getString(R.string.something_went_wrong) }
        )
    }
    // Runs on every path, including after logout, so the screen leaves its loading state.
    showScreenContent()
}
