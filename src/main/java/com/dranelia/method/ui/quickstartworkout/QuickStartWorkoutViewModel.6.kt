package com.dranelia.method.ui.quickstartworkout

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.event.DashboardEventForwarder
import com.dranelia.method.ui.dashboard.model.DashboardForWardEvent
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.quickstartworkout.model.WorkoutTimerData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWDialogUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWNavigationState
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutCacheData
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

class QuickStartWorkoutViewModel(
    private val qswUseCase: QuickStartWorkoutUseCase,
    private val floatWorkoutController: FloatWorkoutController,
    private val lazyDashboardEventForwarder: Lazy<DashboardEventForwarder>
) : BaseAppViewModel() {

    //region Quick Start Workout Data
    /**
     * The current UI state of Quick Start Workout screen.
     */
    private val _uiState: MutableStateFlow<QuickStartWorkoutUiData> =
        MutableStateFlow(QuickStartWorkoutUiData.default())

    /**
     * The current navigation state of Quick Start Workout screen.
     */
    private val _navigationState: MutableStateFlow<QSWNavigationState> =
        MutableStateFlow(QSWNavigationState.StandBy)

    /**
     * The current loading state of Quick Start Workout screen.
     */
    private val _loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * The current dialog state of Quick Start Workout screen.
     */
    private val _dialogState: MutableStateFlow<QSWDialogUiData> = MutableStateFlow(QSWDialogUiData())
    //endregion

    //region cache data
    internal var isActivating: Boolean = false
    //endregion

    //region Timer Data
    private val _workoutTimerState = MutableStateFlow(
        WorkoutTimerData.create()
    )
    private var workoutTimerJob: Job? = null
    //endregion

    /**
     * Handles the deletion of the Quick Start Workout to Cancel cache.
     * @param isShowDialogDeleteCache A flag to show a dialog confirming the cancellation of the workout.
     */
    fun deleteCacheAndExit(isShowDialogDeleteCache: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Show Loading Job
            val showLoadingJob = viewModelScope.launch(Dispatchers.IO) {
                // The loader appears only if clearing takes longer than 300 ms, so a quick clear
                // never flashes it.
                delay(300.milliseconds)
                showLoading()
            }
            val isSuccess = qswUseCase.clearCacheQuickStartWorkout()

            // Cancel the pending loader before hiding it. Otherwise the delayed showLoading could
            // still fire after hideLoading and leave the loader on screen.
            cancelSafeIfRunning(showLoadingJob)
            hideLoading()

            if (!isSuccess) {
                _dialogState.update {
                    it.copy(
                        isDeleteCacheFailedVisible = true
                    )
                }

                // On failure the screen stays open and no state is reset, so the workout can still
                // be cancelled again.
                return@launch
            }

            // Shows a dialog confirming the workout cancellation.
            if (isShowDialogDeleteCache) {
                val deleteCacheDialog = DashboardForWardEvent.InformationDialog(
                    messageRes = R.string.log_workout_your_workout_has_been_cancelled
                )

                // The forwarder is created only on first get(), which is only reached after a
                // successful clear.
                lazyDashboardEventForwarder.get()
                    .sendEvent(deleteCacheDialog)
            }

            // Close Workout Screen
            floatWorkoutController.closeWorkoutView()

            // Reset the Data
            delay(300)
            // Reset runs only after the view is closed and 300 ms have passed.
            resetData()
        }
    }

    /**
     * Returns every state flow to its defaults with the default workout name. It also stops the
     * rest and workout timers and clears isActivating, so the next session starts clean.
     */
    private fun resetData() {
        _uiState.update {
            QuickStartWorkoutUiData.default().copy(
                workoutName = getQSWDefaultName()
            )
        }
        // This also hides both failure dialogs.
        _dialogState.update {
            QSWDialogUiData()
        }

        closeRestTimer()
        _loadingState.update {
            false
        }
        _navigationState.update {
            QSWNavigationState.StandBy
        }

        //region Reset Data
        resetRememberIndexes()

        // Reset currently Timer Job
        cancelSafeIfRunning(workoutTimerJob)
        // Cleared so the next session starts a new timer job instead of reusing a cancelled one.
        workoutTimerJob = null
        _workoutTimerState.update {
            WorkoutTimerData(
                seconds = 0,
                formattedText = getTimeText(0)
            )
        }
        //endregion

        isActivating = false
    }

    /**
     * Saves the current workout to cache and exits the workout screen.
     */
    fun saveWorkoutAndExit() {
        viewModelScope.launchOnIO {
            val showLoadingJob = viewModelScope.launchOnDefault {
                delay(300.milliseconds)
                showLoading()
            }

            //region Migrate data to cache data
            val cacheData = QuickStartWorkoutCacheData.from(
                uiState = _uiState.value,
                workoutElapsedSeconds = getWorkoutTimerState().value.seconds
            )
            //endregion

            // Stop the loading indicator
            cancelSafeIfRunning(showLoadingJob)
            // The loader is hidden before saveCacheQuickStartWorkout runs, so it covers only
            // building the cache data, not the save itself.
            hideLoading()

            val isSuccess = qswUseCase.saveCacheQuickStartWorkout(cacheData)
            if (!isSuccess) {
                // Handle error
                _dialogState.update {
                    it.copy(
                        isSaveFailedVisible = true
                    )
                }

                // On failure the screen stays open and the current workout state is kept for
                // another save attempt.
                return@launchOnIO
            }

            // Shows a dialog confirming the workout has been saved.
            val saveCacheDialog = DashboardForWardEvent.InformationDialog(
                messageRes = R.string.log_workout_your_workout_has_been_saved
            )
            lazyDashboardEventForwarder.get()
                .sendEvent(saveCacheDialog)

            // Close Workout Screen
            floatWorkoutController.closeWorkoutView()

            // Reset the Data
            delay(300)
            // Reset runs only after the view is closed and 300 ms have passed.
            resetData()
        }
    }

    /**
     * Retrieves the current state of the workout from cache
     * on first launch of Quick Start Workout screen.
     */
    private fun getCacheQuickStartWorkout() {
        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            // Check cache data if it is not empty, then update the UI
            val uiDataCache = getUiDataFromCache()
            // With no cache, only the name is set and every other field keeps its default.
            if (uiDataCache == null) {
                // If there is no cache data, only set the default workout name
                _uiState.update {
                    it.copy(workoutName = getQSWDefaultName())
                }

                hideLoading()
                return@launch
            }

            _uiState.update {
                // A blank cached name falls back to the default name.
                uiDataCache.copy(
                    workoutName = uiDataCache.workoutName.ifBlank { getQSWDefaultName() },
                    customTimerSavedState = uiDataCache.customTimerSavedState
                )
            }

            // This runs while the loader is still shown, so the loader spans it too.
            checkSaveOrDeleteCacheUnderBackground()

            hideLoading()
            delay(300)
            val shouldShowTimerBottomSheet =
                checkIfExerciseTimerIsRunning() || checkIfCustomTimerIsRunning()
            // The sheet flag is written only when it differs from the shown value. It becomes true
            // if either the exercise timer or the custom timer is running.
            if (shouldShowTimerBottomSheet != getUiState().value.isTimerBottomSheetVisible) {
                _uiState.update {
                    it.copy(
                        isTimerBottomSheetVisible = shouldShowTimerBottomSheet
                    )
                }
            }
        }
    }

}
