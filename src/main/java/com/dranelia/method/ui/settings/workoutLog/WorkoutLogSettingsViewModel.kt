/*
 * Drives the rest-timer switch on the workout log settings screen. On creation it reads the cached
 * current user and publishes whether the timer is on. updatePreferences sends the new value
 * through the update-preferences use case and the API handler, and maps each ApiState onto
 * uiState. Only a successful response writes the value back to the cached user. Errors flip the
 * switch back and set a message, which the screen clears with onShownErrorMessage.
 */
package com.dranelia.method.ui.settings.workoutLog

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.utils.ResourceHelper
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.general.UpdatePreferencesUseCase
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WorkoutLogSettingsViewModel @Inject constructor(
  private val lazyUpdatePreferencesUseCase: Lazy<UpdatePreferencesUseCase>,
  private val resourceHelper: ResourceHelper,
  private val apiHandler: ApiHandlerUseCaseV2
) : ViewModel() {

  private val _uiState = MutableStateFlow(WorkoutLogSettingsUiData())
  val uiState: StateFlow<WorkoutLogSettingsUiData> = _uiState.asStateFlow()

  init {
    viewModelScope.launch(Dispatchers.IO) {
      val user = DataManager.getInstance().currentUser
      // A missing user, missing preferences or null timer becomes 0 through orZero, so the switch
      // starts off; any positive stored value counts as on.
      val isRestTimerOn = user?.preferences?.workoutRestTimer.orZero() > 0
      _uiState.update { it.copy(isRestTimerOn, false, null) }
    }
  }

  fun updatePreferences(isChecked: Boolean) {
    viewModelScope.launch(Dispatchers.IO) {
      // The switch state becomes the integer flag the request carries, for example checked gives 1
      // and unchecked gives 0.
      val workoutRestTimer = if (isChecked) 1 else 0
      val request = lazyUpdatePreferencesUseCase.get().invoke(workoutRestTimer = workoutRestTimer)
      apiHandler.handleRequest(request)
        .catchExceptionV2 { error ->
          val errorMessage =
            error.message.ifNullOrBlank { resourceHelper.getString(R.string.something_went_wrong) }

          // Revert the switch to its previous state on failure
          _uiState.update {
            it.copy(!isChecked, false, errorMessage)
          }
        }
        .collect { response ->
          when (response) {
            is ApiState.Loading -> {
              _uiState.update {
                // The second copy argument is true only while the request is loading, and every
                // other branch sets it back to false.
                it.copy(isChecked, true, null)
              }
            }

            is ApiState.Error -> {
              val errorMessage =
                response.message.ifNullOrBlank { resourceHelper.getString(R.string.something_went_wrong) }

              _uiState.update {
                it.copy(!isChecked, false, errorMessage)
              }
            }

            is ApiState.Success -> {
              // The local user is saved only here, so a failed request leaves the stored
              // preference at its old value.
              updateUserPreferences(workoutRestTimer)

              _uiState.update {
                it.copy(isChecked, false, null)
              }
            }
          }
        }
    }
  }

  fun onShownErrorMessage() {
    viewModelScope.launch {
      _uiState.update {
        it.copy(errorMessage = null)
      }
    }
  }

  private fun updateUserPreferences(timerChecked: Int) {
    // With no cached user nothing is saved, yet the caller still shows the switch as changed.
    val user = DataManager.getInstance().currentUser ?: return

    // If the user has no preferences object, preferences stays null and the timer value is not
    // kept.
    val updatedUser = user.copy(
      preferences = user.preferences?.copy(workoutRestTimer = timerChecked)
    )
    DataManager.getInstance().saveCurrentUser(updatedUser)
  }
}
