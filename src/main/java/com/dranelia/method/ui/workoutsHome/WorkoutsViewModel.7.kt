package com.dranelia.method.ui.workoutsHome

import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutScreenData
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WorkoutsViewModel @Inject constructor(
    private val workoutRemoteUseCase: Lazy<WorkoutRemoteUseCase>,
    private val dashboardNavigator: Lazy<DashboardNavigator>,
) : BaseAppViewModel() {
    private val _workoutScreenData = MutableStateFlow(WorkoutScreenData())
    private val _currentProgramUiData = MutableStateFlow(CurrentProgramUiData())
    /**
     * Action flags are one-shot: a click sets one to true and the matching movedTo call resets it
     * after navigation, so it is not acted on twice.
     */
    private val _workoutsActionState = MutableStateFlow(WorkoutsActionState())

    fun checkIfStartWorkout(workout: Workout) {
        viewModelScope.launch {
            dashboardNavigator.get().startPreWorkout(
                workout = workout,
                fragmentName = "WorkoutsFragment",
            )
        }
    }

    fun movedToCreateWorkout() {
        _workoutsActionState.update { it.copy(openCreateWorkout = false) }
    }

    fun movedToWorkoutListScreen() {
        _workoutsActionState.update {
            it.copy(
                openWorkoutLibrary = false,
                openMyWorkouts = false,
                workoutLibraryType = "",
            )
        }
    }

    private fun showGoProButton(showBtn: Boolean) {
        _workoutScreenData.update { it.copy(isShowGoProButton = showBtn) }
    }

    fun onGoProClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            dashboardNavigator.get().openUpgradeScreen()
        }
    }

    fun onProfileClicked() {
        _workoutsActionState.update { it.copy(openProfile = true) }
    }

    fun movedToSettingsScreen() {
        viewModelScope.launch(Dispatchers.Default) {
            _workoutsActionState.update { it.copy(openProfile = false) }
        }
    }

    fun onCalendarClicked() {
        _workoutsActionState.update { it.copy(openCalendar = true) }
    }

    fun movedToCalendarScreen() {
        _workoutsActionState.update { it.copy(openCalendar = false) }
    }

    fun movedToHelpScreen() {
        viewModelScope.launch(Dispatchers.Default) {
            _workoutsActionState.update { it.copy(openHelpWebsite = false) }
        }
    }

    fun onProgramItemPressed(
        programId: String,
        programTags: ImmutableList<ProgramTag>
    ) {
        viewModelScope.launch {
            // Handling is delegated to an extension on the id, which receives this view model so
            // it can update state.
            programId.handleProgramItemPressed(
                programTags = programTags,
                viewModel = this@WorkoutsViewModel
            )
        }
    }

    internal fun addWorkoutToCurrentProgram(
        workoutId: String?,
        workoutName: String?,
        isOwnWorkout: Boolean,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            updateStateLoadingCurrentProgram()
            val currentData = _currentProgramUiData.value
            // The current week id is sent as the block id and the phase id as the plan id, both
            // read from the snapshot taken at launch.
            val workoutBlockId = currentData.currentWeekId
            val workoutPlanId = currentData.phaseId
            // A blank week or phase id means no current program is loaded, so there is nowhere to
            // add the workout and the request is never sent.
            if (workoutId == null || workoutBlockId.isBlank() || workoutPlanId.isBlank()) {
                showBottomToast(R.string.workouts_home_failed_to_add_workout_to_current_program)
            } else {
                this@WorkoutsViewModel.callApiAddWorkoutToProgram(
                    workoutName,
                    workoutId,
                    workoutPlanId,
                    workoutBlockId,
                    isOwnWorkout
                )
            }
        }
    }

    private fun callApiAddWorkoutToProgram(
        workoutName: String?,
        workoutId: String?,
        workoutPlanId: String?,
        workoutBlockId: String?,
        isOwnWorkout: Boolean,
    ) {
        // On success this shows a toast, records the add time for non-own workouts, then refetches
        // the program so the new workout appears.
        callFlowApi(
            suppressLoading = false,
            api = {
                workoutRemoteUseCase.get().addWorkoutToProgram(
                    workoutId = workoutId,
                    workoutPlanId = workoutPlanId,
                    workoutBlockId = workoutBlockId,
                )
            },
            success = {
                val workoutAddedMessage = appContext.getString(
                    R.string.workout_added_message,
                    workoutName.ifNullOrBlank { "A workout" }
                )
                showBottomToast(workoutAddedMessage)
                // Only extra (non-custom) workouts record the time they were added
                if (isOwnWorkout.not()) {
                    saveAddWorkoutLatestTime()
                }
                fetchCurrentProgramData()
            },
            failed = { onAddExtraWorkoutFailed(it) },
            onCompleted = {}
        )
    }

    private suspend fun saveAddWorkoutLatestTime() {
        // With no current user nothing is saved and the refresh still follows.
        val currentUser = DataManager.getInstance().currentUser ?: return
        // Only lite members record this time; for other users the stored user is left unchanged.
        if (currentUser.isLiteMember()) {
            // Stored in whole seconds: 1_700_000_000_123 ms becomes 1_700_000_000.
            val timeUnix = System.currentTimeMillis() / 1000L
            val newUser = currentUser.copy(latestAddWorkoutTime = timeUnix)
            DataManager.getInstance().saveCurrentUserSynchronously(newUser)
        }
    }

    /**
     * Error code 805 means a lite member reached the limit; show the subscription recommendation.
     */
    private fun onAddExtraWorkoutFailed(failedResponse: ApiError) {
        when (failedResponse.errCode) {
            // Only the generic failure restores the loaded program state here; the 805 branch
            // switches to the recommendation state instead.
            805 -> showSubscriptionRecommendation(failedResponse.message)
            else -> {
                showBottomToast(R.string.workouts_home_failed_to_add_workout_to_current_program)
                updateStateLoadSuccessCurrentProgram()
            }
        }
    }

    private fun showSubscriptionRecommendation(message: String?) {
        // A non-blank server message wins over the local fallback text.
        val liteMemberMessage = message.ifNullOrBlank {
            appContext.getString(
                R.string.message_dialog_limit_add_own_workout_for_lite_member
            )
        }
        updateStateSubscriptionRecommendation(liteMemberMessage)
    }

}
