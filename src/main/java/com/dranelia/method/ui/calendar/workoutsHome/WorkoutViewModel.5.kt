/*
 * Turns taps on the workouts home screen into one-shot navigation flags for the UI to observe.
 * Click handlers set an open flag and its arguments in the action state, sometimes after a short
 * delay or on a background dispatcher. The UI then calls the matching movedTo method to clear the
 * flag. A second flow holds display data for the screen. Both flows change only through atomic
 * update with copy, so handlers running on different dispatchers do not overwrite each other's
 * fields.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.domain.common.DashboardStateNavigator
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutScreenData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.utils.DataManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WorkoutViewModel @Inject constructor(
    private val dashboardStateNavigator: DashboardStateNavigator
) : BaseAppViewModel() {
    private val TAG = "HOME_SCREEN_VM"
    /**
     * Milliseconds waited before acting by createOwnProgramClicked, onAddWorkoutClicked and
     * onGoProClicked.
     */
    private val delayClickEffect = 230L

    /**
     * Written only inside this class; the UI reads it through the read-only view below.
     */
    private val _workoutScreenData = MutableStateFlow(WorkoutScreenData())

    val workoutScreenData: StateFlow<WorkoutScreenData> = _workoutScreenData

    // workout Screen state

    private val _workoutsActionState = MutableStateFlow(WorkoutsActionState())
    val workoutsActionState: StateFlow<WorkoutsActionState> = _workoutsActionState

    fun onFeaturedProgramViewClicked() {
        viewModelScope.launch {
            _workoutsActionState.update {
                it.copy(
                    openFeaturedProgramScreen = true,
                    openFeaturedProgramDetail = "391"
                )
            }
        }
    }

    fun onExerciseStyleViewAllClicked() {
        viewModelScope.launch {
            openWorkoutLibraryScreen(
                originTabArg = "Exercise Style",
                filterTagArg = ""
            )
        }
    }

    fun onBodyPartViewAllClicked() {
        viewModelScope.launch {
            openWorkoutLibraryScreen(
                originTabArg = "Body Part",
                filterTagArg = ""
            )
        }
    }

    /**
     * Reads the lite-member status from the DataManager singleton at tap time, not at
     * construction. Both callers pass an empty filter tag, so the library opens unfiltered on the
     * given tab.
     */
    private fun openWorkoutLibraryScreen(originTabArg: String, filterTagArg: String) {
        val isStandardUser = DataManager.getInstance().currentUser.isLiteMember()
        _workoutsActionState.update {
            it.copy(
                openViewWorkoutListScreen = true,
                libraryOriginTabArg = originTabArg,
                libraryFilterTagArg = filterTagArg,
                isStandardUser = isStandardUser
            )
        }
    }

    fun movedToAllProgramScreen() {
        _workoutsActionState.update {
            it.copy(
                openAllProgramScreen = false
            )
        }
    }

    fun movedToAddWorkoutScreen() {
        _workoutsActionState.update {
            it.copy(
                openAddWorkoutScreen = false,
            )
        }
    }

    /**
     * The delay runs on the Default dispatcher; update is safe from any thread.
     */
    fun createOwnProgramClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            delay(delayClickEffect)
            _workoutsActionState.update {
                it.copy(openCreateProgramScreen = true)
            }
        }
    }

    fun movedToCreateProgram() {
        _workoutsActionState.update {
            it.copy(
                openCreateProgramScreen = false,
            )
        }
    }

    /**
     * Unlike the program variant, this sets the flag at once with no delay.
     */
    fun createOwnWorkoutClicked() {
        _workoutsActionState.update {
            it.copy(openCreateWorkoutScreen = true)
        }
    }

    fun onAddWorkoutClicked() {
        // The loading check comes first, so while the current program loads only a toast is shown
        // and no state changes. The loading, premium and toast members come from BaseAppViewModel.
        viewModelScope.launch(Dispatchers.IO) {
            delay(delayClickEffect)
            if (isLoadingCurrentProgram()) {
                showBottomToast(R.string.the_app_is_loading_your_current_program_data_please_wait)
                return@launch
            }

            // Premium users keep whatever libraryOriginTabArg is already set, which is empty after
            // movedToWorkoutListScreen. Others are sent to the My Workouts tab as standard users.
            if (isPremiumMember()) {
                _workoutsActionState.update {
                    it.copy(
                        openViewWorkoutListScreen = true,
                        isStandardUser = false
                    )
                }
            } else {
                _workoutsActionState.update {
                    it.copy(
                        openViewWorkoutListScreen = true,
                        isStandardUser = true,
                        libraryOriginTabArg = "My Workouts"
                    )
                }
            }
        }
    }

    /**
     * The tapped Workout object is stored in the state so the view screen can read it, not just an
     * id.
     */
    fun onWorkoutClicked(workout: Workout) {
        viewModelScope.launch(Dispatchers.IO) {
            _workoutsActionState.update {
                // only workouts flagged with 1 count as single workouts
                val isSingleWorkout = workout.is_additional_workout == 1
                it.copy(
                    openViewWorkoutScreen = true,
                    isSingleWorkout = isSingleWorkout,
                    singleWorkoutModel = workout
                )
            }
        }
    }

    /**
     * Leaves singleWorkoutModel in place; the next onWorkoutClicked overwrites it.
     */
    fun movedToViewWorkout() {
        _workoutsActionState.update {
            it.copy(
                openViewWorkoutScreen = false,
                isSingleWorkout = false
            )
        }
    }


    fun movedToCreateWorkout() {
        _workoutsActionState.update {
            it.copy(openCreateWorkoutScreen = false)
        }
    }

    /**
     * Resets the tab and user type set by the opening handlers; libraryFilterTagArg is left as it
     * was.
     */
    fun movedToWorkoutListScreen() {
        _workoutsActionState.update {
            it.copy(
                openViewWorkoutListScreen = false,
                isStandardUser = false,
                libraryOriginTabArg = ""
            )
        }
    }

    // GO PRO BUTTON STATE LOGIC
    private fun showGoProButton(shouldShow: Boolean) {
        _workoutScreenData.update {
            it.copy(showGoProBar = shouldShow)
        }
    }


    /**
     * Only delays and then hands off to the navigator; neither state flow changes.
     */
    fun onGoProClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            delay(delayClickEffect)
            dashboardStateNavigator.openUpgradeScreen()
        }
    }


}
