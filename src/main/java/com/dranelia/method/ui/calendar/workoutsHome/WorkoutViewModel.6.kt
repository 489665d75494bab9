/*
 * Turns taps on the workouts home screen into navigation flags held in one StateFlow, and adds a
 * workout to the current program through a remote call. Each click handler waits the click-effect
 * delay and then sets a flag or a program-description target. The screen observes the flow,
 * navigates, and calls the matching moved method to clear the flag. Adding a workout reads the
 * week and program ids from the current-program state before the API call runs.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.common.Constants
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.domain.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsNavigateProgramDescription
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WorkoutViewModel(
    application: Application,
    private val workoutRemoteUseCase: WorkoutRemoteUseCase,
) : BaseAppViewModel(application) {

    // Extra delay for click effect.
    private val delayClickEffect: Long = Constants.Time.DELAY_BUTTON_CLICK

    /**
     * Only this class writes the state; each update copies it, so flags set by other handlers are
     * kept.
     */
    private val _workoutsActionState = MutableStateFlow(WorkoutsActionState())
    val workoutsActionState: StateFlow<WorkoutsActionState> = _workoutsActionState

    /**
     * The flag is raised only after the delay, so the click effect can play before the screen
     * navigates away.
     */
    fun onProfileClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            delay(delayClickEffect)
            _workoutsActionState.update { state ->
                state.copy(isMovedToProfile = true)
            }
        }
    }

    /**
     * Clearing the flag after navigation stops the screen from opening the profile again when it
     * collects the same state later.
     */
    fun movedToProfileScreen() {
        viewModelScope.launch(Dispatchers.Default) {
            _workoutsActionState.update { state ->
                state.copy(isMovedToProfile = false)
            }
        }
    }

    fun onCalendarClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            delay(delayClickEffect)
            _workoutsActionState.update { state ->
                state.copy(isMovedToCalendar = true)
            }
        }
    }

    /**
     * Unlike the other reset methods, this one updates the state right away on the calling thread,
     * with no coroutine.
     */
    fun movedToCalendarScreen() {
        _workoutsActionState.update { state ->
            state.copy(isMovedToCalendar = false)
        }
    }

    fun movedToHelpScreen() {
        viewModelScope.launch(Dispatchers.Default) {
            _workoutsActionState.update { state ->
                state.copy(isMovedToHelp = false)
            }
        }
    }

    /**
     * The id and tag are packed into one navigation target with isNavigationEnabled set to true,
     * so the screen gets them in a single state change.
     */
    fun onProgramItemClicked(
        programId: String,
        programTag: ProgramTag,
    ) {
        viewModelScope.launch {
            delay(delayClickEffect)
            _workoutsActionState.update { state ->
                state.copy(
                    programDescription = WorkoutsNavigateProgramDescription(
                        isNavigationEnabled = true,
                        selectedProgramId = programId,
                        programTag = programTag
                    )
                )
            }
        }
    }


    // ---- current program exercises ----- /
    private val _currentProgramUiData = MutableStateFlow(CurrentProgramUiData())

    internal fun addWorkoutToCurrentProgram(
        workoutId: String?,
        workoutName: String?,
        isOwnWorkout: Boolean = false,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The load state is saved before updateStateLoadingCurrentProgram runs, so the early
            // return below can put it back.
            val previousLoadState = _currentProgramUiData.value.loadState
            updateStateLoadingCurrentProgram()
            // The ids are read after that call, from the state value as it is at that point.
            val currentProgramState = _currentProgramUiData.value
            val weeksId = currentProgramState.currentWeekId
            val programId = currentProgramState.programId
            // For example, a null workoutId, or a blank week or program id, shows the failure
            // toast and stops before any API call.
            if (workoutId == null || weeksId.isBlank() || programId.isBlank()) {
                showBottomToast(R.string.workouts_home_failed_to_add_workout_to_current_program)
                _currentProgramUiData.update { it.copy(loadState = previousLoadState) }
                return@launch
            }
            callApiAddWorkoutToProgram(
                workoutName = workoutName,
                workoutId = workoutId,
                workoutPlanId = programId,
                workoutBlockId = weeksId,
                isCustomWorkout = isOwnWorkout
            )
        }
    }

    private fun callApiAddWorkoutToProgram(
        workoutName: String?,
        workoutId: String,
        workoutPlanId: String,
        workoutBlockId: String,
        isCustomWorkout: Boolean = false,
    ) {
        // isShowLoading is false, so callFlowApi is not asked to show its loading UI; the toast
        // and fetchCurrentProgramData report the result instead.
        callFlowApi(
            isShowLoading = false,
            apiCall = {
                workoutRemoteUseCase.addWorkoutToProgram(
                    workoutId = workoutId,
                    planId = workoutPlanId,
                    weekId = workoutBlockId
                )
            },
            onSuccess = {
                val message = getAppContext().getString(
                    R.string.workout_added_message,
                    workoutName.ifNullOrBlank { "A workout" }
                )
                showBottomToast(message)
                if (isCustomWorkout.not()) {
                    // Custom workouts skip this step; only library workouts call
                    // saveAddWorkoutLatestTime.
                    saveAddWorkoutLatestTime()
                }
                fetchCurrentProgramData() // reload data which have added workout.
            },
            onFailure = { failedResponse ->
                onAddExtraWorkoutFailed(failedResponse = failedResponse)
            },
            onComplete = {}
        )
    }

}
