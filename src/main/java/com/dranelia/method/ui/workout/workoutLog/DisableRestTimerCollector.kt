package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.UserPreferences
import com.dranelia.method.ui.workout.workoutLog.models.UpdatePreferencesUiState
import com.dranelia.method.utils.DataManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class DisableRestTimerCollector(
    private val viewModel: LogWorkoutViewModel
) : FlowCollector<ApiState<Unit>> {
    /**
     * Each ApiState maps onto one UpdatePreferencesUiState. On Success the stored user gets
     * workoutRestTimer = 0, and preferences are created if absent.
     */
    override suspend fun emit(value: ApiState<Unit>) {
        when (value) {
            is ApiState.Loading -> {
                viewModel._updatePreferencesState.update { UpdatePreferencesUiState.Loading }
            }

            is ApiState.Error -> {
                // A blank message falls back to the generic string resource, so Error never
                // carries empty text.
                val errorMessage = value.message.takeIf { it.isNotBlank() }
                    ?: viewModel.appContext.getString(R.string.something_went_wrong)
                viewModel._updatePreferencesState.update {
                    UpdatePreferencesUiState.Error(errorMessage)
                }
            }

            is ApiState.Success -> {
                // 1. Fetch the current user from DataManager
                val currentUser = DataManager.getInstance().getCurrentUser()

                // 2. Safely handle the nullability of User and Preferences
                currentUser?.let { user ->

                    // 3. Copy the existing preferences, or create new ones, with the rest timer set to 0
                    val updatedPrefs = user.preferences?.copy(workoutRestTimer = 0)
                        ?: UserPreferences(workoutRestTimer = 0)

                    // 4. Create an updated user object using .copy()
                    val updatedUser = user.copy(preferences = updatedPrefs)

                    // 5. Save the updated user back to DataManager
                    DataManager.getInstance().saveCurrentUser(updatedUser)
                }

                // 6. Perform UI closures and state updates
                viewModel.closeRestTimer()
                // Success is published and the timer closed even when there is no current user to
                // update.
                viewModel._updatePreferencesState.update { UpdatePreferencesUiState.Success }
            }
        }
    }
}
