/*
 * Drives a rest-timer screen by relaying start, pause, resume and close requests to
 * WorkoutTimerServiceHelper and mirroring its ticks into timerState. playRestTimer starts the
 * service and registers its listeners; tick, finish and new-timer events rewrite the same
 * timerState that the public actions read. Pausing and resuming reuse the remaining seconds held
 * in that state. A separate path turns the rest timer off in user preferences through the API and
 * then in the locally saved user. A one-time dialog flag stored in DataManager decides whether
 * closing asks first.
 */
package com.dranelia.method.ui.quickstartworkout.component.resttimer

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.general.UpdatePreferencesUseCase
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.service.workout.WorkoutTimerData
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWRestTimerUiModel
import com.dranelia.method.utils.DataManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class QSWRestTimerViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val updatePreferencesUseCase: UpdatePreferencesUseCase,
    private val restTimerHelper: WorkoutTimerServiceHelper,
    private val apiHandler: ApiHandlerUseCaseV2
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Holds the key of the set that started the timer, the remaining seconds and the running and
     * finished flags.
     */
    private val _timerState = MutableStateFlow(QSWRestTimerUiModel())
    val timerState = _timerState.asStateFlow()

    private val _loadingState = MutableStateFlow(false)
    val loadingState = _loadingState.asStateFlow()

    private val _dialogCancelRestTimerState = MutableStateFlow(false)
    val dialogCancelRestTimerState = _dialogCancelRestTimerState.asStateFlow()

    private fun playRestTimer(restTime: Long) {
        // The service is given one more than the requested value, while ticks come back in
        // milliseconds and are cut to whole seconds.
        val timerData = WorkoutTimerData.createRestTimerData(restTime + 1)
        restTimerHelper.startTimerService(timerData)
        restTimerHelper.setOnTimerListener({ timeInMillis ->
            val timeInSecond = timeInMillis / 1000
            _timerState.update {
                it.copy(remainTimeInSecond = timeInSecond, isRunning = true)
            }
        }, {
            // On finish, the service is stopped and the state is marked finished with zero seconds
            // left.
            stopRestTimer()
        })
        // If another timer starts, this one is only marked finished and the service is not
        // stopped.
        restTimerHelper.setOnNewTimerStartedListener {
            updateStateStopTimer()
        }
    }

    fun startRestTimer(restTimeValue: Long, diffKey: String) {
        // Returns early when the current state's isActivating check passes for this key, so
        // repeated calls do not restart a running timer.
        if (_timerState.value.isActivating(diffKey)) return
        _timerState.update {
            // Replaces the whole model rather than copying it, so nothing from a previous timer
            // carries over.
            QSWRestTimerUiModel(
                diffKey = diffKey,
                remainTimeInSecond = restTimeValue,
                isRunning = true,
                isFinish = false
            )
        }
        playRestTimer(restTimeValue)
    }

    fun onRestTimerPause() {
        // Skipped once the time has reached zero, so a finished timer is not sent a pause.
        if (_timerState.value.remainTimeInSecond != 0L) {
            restTimerHelper.pauseTimer()
            _timerState.update {
                it.copy(isRunning = false)
            }
        }
    }

    fun onRestTimerPlay() {
        // Resumes by starting the service again from the remaining seconds and registering the
        // listeners again.
        playRestTimer(_timerState.value.remainTimeInSecond)
    }

    fun onRestTimerClose() {
        stopRestTimer()
    }

    private fun stopRestTimer() {
        restTimerHelper.stopTimerService()
        updateStateStopTimer()
    }

    private fun updateStateStopTimer() {
        _timerState.update {
            it.copy(remainTimeInSecond = 0, isRunning = false, isFinish = true)
        }
    }

    fun resetState() {
        _timerState.update { QSWRestTimerUiModel() }
    }

    fun callApiDisableRestTimer() {
        // Runs on the IO dispatcher, and every outcome clears the loading flag.
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(updatePreferencesUseCase.invoke(workoutRestTimer = 0))
                .catchExceptionV2 {
                    _loadingState.update {
                        false
                    }
                    // Thrown exceptions and ApiState.Error both show the message, or the generic
                    // string when it is null or blank.
                    showBottomToast(it.message.ifNullOrBlank { appContext.getString(R.string.something_went_wrong) })
                }
                .collect {
                    when (it) {
                        is ApiState.Loading -> _loadingState.update { true }
                        is ApiState.Error -> {
                            _loadingState.update {
                                false
                            }
                            showBottomToast(it.message.ifNullOrBlank { appContext.getString(R.string.something_went_wrong) })
                        }
                        is ApiState.Success -> {
                            _loadingState.update {
                                false
                            }
                            // The saved user is changed only after the server accepts the new
                            // value.
                            updateUserPreferences()
                        }
                    }
                }
        }
    }

    private fun updateUserPreferences() {
        // Does nothing without a current user; if preferences are null they stay null.
        DataManager.instance.currentUser?.let { currentUser ->
            currentUser.copy(preferences = currentUser.preferences?.copy(workoutRestTimer = 0)).let(
                DataManager.instance::saveCurrentUser)
        }
    }

    fun checkToShowDialogCancelRestTimer() {
        // After the first ask, closing stops the timer at once with no dialog.
        if (DataManager.instance.getJson("did ask to cancel timer feature") == "true") {
            onRestTimerClose()
        } else {
            // On the first ask, the timer is paused before the dialog shows, and the flag is saved
            // so the dialog appears only once.
            onRestTimerPause()
            showDialogCancelRestTimer()
            DataManager.instance.saveJson("true", "did ask to cancel timer feature")
        }
    }

    fun hideDialogCancelRestTimer() {
        // Only hides the dialog; a paused timer stays paused until onRestTimerPlay is called.
        _dialogCancelRestTimerState.update { false }
    }

    private fun showDialogCancelRestTimer() {
        _dialogCancelRestTimerState.update { true }
    }
}
