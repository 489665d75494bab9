/*
 * Maps a failed create-workout response to one outcome: logout, subscription error or generic
 * error.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import kotlinx.coroutines.flow.update

/**
 * Handle failure when creating an own workout based on backend message + error code.
 */
internal suspend fun ManageOwnWorkoutViewModel.onCreateOwnWorkoutFailure(code: Int?, message: String?, errCode: Int?)
{
    when {
        // Both sides are lowercased, so the match ignores case. This check runs first, so a 400
        // that also carries errCode 800 still logs out.
        code == 400 || message.orEmpty().lowercase().contains("Login again".lowercase()) ->
            logOutOnSessionEnded()

        // A null or blank message falls back to the lite-member limit text.
        errCode == 800 || errCode == 801 ->
            _actionState.update {
                it.copy(
                    subscriptionError = message.ifNullOrBlank {
                        appContext.getString(R.string.message_dialog_limit_creating_workout_for_lite_member)
                    }
                )
            }

        else ->
            _actionState.update {
                it.copy(
                    normalError = message.ifNullOrBlank {

                        appContext.getString(R.string.something_went_wrong)
                    }
                )
            }
    }
    // Runs after every branch, including the logout one.
    showScreenContent()
}
