/*
 * Loads one program's details by id and turns them into a title, overview text and a tabbed week
 * or phase layout, then turns taps into navigation states or app events. handleInputArguments must
 * run first: it reads the bundle, picks a program id and calls getProgramsDetails. That method's
 * Success branch caches the program and feeds updateUiOnLoadLocalDataSuccess, and reload reuses
 * the cached id. All output is exposed as StateFlows. The navigation and add-workout states hold
 * one value at a time, and the screen clears each through its matching reset method, which also
 * releases the shared isHandlingClickEvent guard.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import arrow.atomic.AtomicBoolean

import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.compose.utils.ScreenState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.data.entities.ProgramType
import com.dranelia.method.data.entities.WorkoutEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.program.programList.usecase.GetProgramDetailsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.workout.common.createOwnWorkout.CreateOwnWorkoutClickProcessor
import com.dranelia.method.domain.workout.common.createOwnWorkout.OnCreateOwnWorkoutStateModel
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.WorkoutLibraryByProgramViewModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.domain.OverviewedProgramConvertUseCase
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewProgramLoadState
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewProgramNavigationState
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewProgramTabLayoutUiModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewProgramWorkoutUiData
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewedProgramAddWorkoutNavStateModel
import com.dranelia.method.utils.DataManager

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The appContext used by showProgramName is not stored here, since the constructor parameter is
 * not a property, so it comes from BaseAppViewModel. The same holds for showBottomToast.
 */
@HiltViewModel
class OverviewProgramViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val programDataConvertUseCase: OverviewedProgramConvertUseCase,
    private val createOwnWorkoutClickHandlerUseCase: CreateOwnWorkoutClickProcessor,
    private val apiHandlerUseCase: ApiHandlerUseCaseV2,
    private val getProgramDetailsUseCase: GetProgramDetailsUseCase,
    private val appEventStore: AppEventStore,
): BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    //region on input arguments variables
    private var inputProgramId: String? = null
    /**
     * Read from the bundle on every handleInputArguments call. When the flag is missing it falls
     * back to false. It decides which event onAddWorkout emits and which screen it returns to.
     */
    private var isAddingWorkoutToCustomProgram: Boolean = false
    //endregion

    //region on init variables
    private var programCache: ProgramEntity? = null
    /**
     * Set only while still null. Bundle.getInt gives 0 when the key is missing, so only a null
     * bundle leaves this null. It is passed as is to the create-own-workout processor.
     */
    private var selectedWeek: Int? = null
    /**
     * Refreshed from DataManager on every handleInputArguments call. Until then it is null, and
     * the membership checks in both click handlers test that null value.
     */
    private var user: User? = null
    private var isFromCalendar: Boolean? = false
    /**
     * One guard shared by onOverviewWorkoutDetail and onAddWorkout. Once set, both ignore taps
     * until resetStateNavigateToDetailedWorkoutScreen or resetStateOnAddWorkout clears it.
     */
    private var isHandlingClickEvent: AtomicBoolean = AtomicBoolean(false)
    //endregion

    //region states
    private val _screenState = MutableStateFlow(ScreenState.NONE)
    /**
     * Moves through LOADING or REFRESHING while a request runs, then ends in SUCCESS or FAIL.
     */
    val screenState: StateFlow<ScreenState> = _screenState.asStateFlow()

    private val _programTitle = MutableStateFlow<String?>(null)
    val programTitle: StateFlow<String?> = _programTitle.asStateFlow()

    private val _programOverview = MutableStateFlow<String?>(null)
    val programOverview: StateFlow<String?> = _programOverview.asStateFlow()

    private val _tabLayoutUiState = MutableStateFlow(
        OverviewProgramTabLayoutUiModel()
    )
    val tabLayoutUiState: StateFlow<OverviewProgramTabLayoutUiModel> = _tabLayoutUiState.asStateFlow()

    /**
     * Holds at most one pending navigation, either Subscription or WorkoutDetails, until
     * resetStateNavigateToDetailedWorkoutScreen sets it back to null.
     */
    private val _navigationState = MutableStateFlow<OverviewProgramNavigationState?>(null)
    val navigationState: StateFlow<OverviewProgramNavigationState?> = _navigationState.asStateFlow()

    private val _onAddWorkoutToProgramState = MutableStateFlow<OverviewedProgramAddWorkoutNavStateModel?>(null)
    val onAddWorkoutToProgramState: StateFlow<OverviewedProgramAddWorkoutNavStateModel?> = _onAddWorkoutToProgramState.asStateFlow()

    /**
     * Exposed straight from the processor, so onCreateOwnWorkoutButtonClicked and
     * resetStateCreateOwnWorkout act on it only through that processor.
     */
    val onCreateOwnWorkoutState: StateFlow<OnCreateOwnWorkoutStateModel> = createOwnWorkoutClickHandlerUseCase.state
    //endregion

    fun handleInputArguments(arguments: Bundle?) {
        // Runs off the main thread. Each input is written only while still unset, so a repeated
        // call, for example after recreation, does not overwrite values taken the first time.
        viewModelScope.launch(Dispatchers.Default) {
            if (selectedWeek == null) {
                selectedWeek = arguments?.getInt("weekSelected")
            }

            if (isFromCalendar == null) {
                isFromCalendar = arguments?.getBoolean("isFromCalendar")
            }

            isAddingWorkoutToCustomProgram = arguments?.getBoolean(
                "adding-workout-to-custom-program"
            ) ?: false

            // Re-read on every call, so a change in membership is picked up the next time the
            // arguments are handled.
            user = DataManager.getInstance().currentUser

            if (inputProgramId.isNullOrBlank()) {
                inputProgramId = arguments?.getString("KEY_BUNDLE_PROGRAM_ID")
            }

            // A cached program means details were already loaded, so a repeated call does not
            // start a second request.
            if (programCache == null) {
                // An id left by WorkoutLibraryByProgramViewModel takes precedence over the bundle
                // id. clearCache is called before the blank check, so that id is used at most once
                // even when loading then fails.
                val idPassed = WorkoutLibraryByProgramViewModel.cachePhaseProgramId
                    ?: inputProgramId
                WorkoutLibraryByProgramViewModel.clearCache()

                if (idPassed.isNullOrBlank()) {
                    updateScreenStateFailed()
                    return@launch
                }

                getProgramsDetails(idPassed)
            }
        }
    }

    private fun getProgramsDetails(programId: String, isRefreshing: Boolean = false) {
        // Ids must parse as Int. For example, "42" goes on to the request, while "abc" or "" fails
        // at once without any network call.
        if (programId.toIntOrNull() == null) {
            updateScreenStateFailed()
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            apiHandlerUseCase.handleRequest (
                request = getProgramDetailsUseCase(programId)
            )
                .catchExceptionV2 {
                    updateScreenStateFailed()
                }.collect { state ->
                    when (state) {
                        is ApiState.Loading -> {
                            // A pull-to-refresh shows REFRESHING so the screen can keep its
                            // content visible. A first load shows LOADING.
                            if (isRefreshing)  {
                                _screenState.update { ScreenState.REFRESHING }
                            } else {
                                _screenState.update { ScreenState.LOADING }
                            }
                        }
                        is ApiState.Error -> {
                            updateScreenStateFailed()
                        }

                        is ApiState.Success -> {
                            // Cached before validation, so reload can retry with this program's id
                            // even when the data below turns out unusable.
                            programCache = state.data

                            val phases = state.data.phases
                            // A phase-based program is accepted whenever it has phases. A program
                            // without phases needs at least one week, otherwise the screen fails.
                            if (phases.isNullOrEmpty()) {
                                val weeks = state.data.weekData?.weeks
                                if (weeks.isNullOrEmpty()) {
                                    updateScreenStateFailed()
                                } else {
                                    updateUiOnLoadLocalDataSuccess(state.data)
                                }
                            } else {
                                updateUiOnLoadLocalDataSuccess(state.data)
                            }
                        }
                    }
                }
        }
    }

    fun reload(isRefreshing: Boolean = false) {
        // Does nothing until a load has succeeded at least once, because the id comes from the
        // cached entity rather than from the bundle.
        val programEntity = programCache ?: return
        viewModelScope.launch(Dispatchers.IO) {
            getProgramsDetails(
                programId = programEntity.programId,
                isRefreshing = isRefreshing
            )
        }
    }

    private fun updateUiOnLoadLocalDataSuccess(programEntity: ProgramEntity) {
        // Skips the title update when it already equals the trimmed name.
        if (_programTitle.value != programEntity.programName?.trim()) showProgramName(programEntity.programName)
        showProgramOverview(programEntity)

        // The converter returns tabs and their content together. An empty tab list or missing
        // content fails the screen before any tab state changes.
        val (tabs, data) = programDataConvertUseCase.convertLocalData(programEntity)

        if (tabs.isNullOrEmpty() || data == null) {
            updateScreenStateFailed()
            return
        }

        updateScreenStateSuccess()

        // The layout type follows the same rule as the load check: any phases means PHASE,
        // otherwise WEEK.
        val type = if (programEntity.phases.isNullOrEmpty()) ProgramType.WEEK else ProgramType.PHASE

        _tabLayoutUiState.update {
            it.copy(
                loadState = OverviewProgramLoadState.CONTENT,
                selectedTabIndex = it.selectedTabIndex.coerceIn(0, tabs.lastIndex),
                tabLayoutUiModels = tabs,
                type = type,
                tabContentAdapterList = data,
            )
        }
    }

    // region update ui states
    fun onTabIndexSelected(
        selectedTabIndex: Int
    ) {
        viewModelScope.launch {
            // Re-selecting the current tab emits nothing, so collectors do not react twice.
            if (_tabLayoutUiState.value.selectedTabIndex == selectedTabIndex) return@launch

            _tabLayoutUiState.update {
                it.copy(
                    selectedTabIndex = selectedTabIndex,
                )
            }
        }
    }
    // endregion

    // region handle click event
    fun onOverviewWorkoutDetail(
        workoutId: String?,
        inputDataJsonOfDetailWorkoutScreen: String,
    ) {
        // Ignores taps while an earlier detail or add-workout tap is still being handled. The flag
        // stays set until the screen calls the matching reset method.
        if (isHandlingClickEvent.get()) return
        isHandlingClickEvent.set(true)

        viewModelScope.launch(Dispatchers.Default) {
            // Non-members get the Subscription state instead, and nothing is saved.
            if (!user.isMember()) {
                _navigationState.update {
                    OverviewProgramNavigationState.Subscription
                }
                return@launch
            }

            val isSavedSuccess = savePassedDataToLocal(
                workoutId = workoutId,
                inputDataJsonOfDetailWorkoutScreen = inputDataJsonOfDetailWorkoutScreen
            )

            _navigationState.update {
                OverviewProgramNavigationState.WorkoutDetails(
                    workoutId = workoutId,
                    inputDataJsonOfDetailWorkoutScreen = if (isSavedSuccess) {
                        null
                    } else {
                        inputDataJsonOfDetailWorkoutScreen
                    }
                )
            }
        }
    }

    // Saves the JSON and waits until it reads back; shows processing after 300 ms and gives up after 3 s.
    private suspend fun savePassedDataToLocal(
        workoutId: String?,
        inputDataJsonOfDetailWorkoutScreen: String
    ): Boolean {
        // Without a workout id nothing is written, and the caller passes the JSON inline.
        if (workoutId == null) return false

        val startTime = System.currentTimeMillis()

        // Each pass writes the JSON again, then checks the read-back after 100 ms and once more
        // after another 200 ms. The first pass starts at about 0 ms, so the processing check only
        // passes from the second pass on, at roughly 300 ms or later.
        while (true) {
            if (System.currentTimeMillis() - startTime > 3000L) {
                return false
            }

            if (System.currentTimeMillis() - startTime > 300) {
                _tabLayoutUiState.update {
                    it.copy(loadState = OverviewProgramLoadState.PROCESSING)
                }
            }

            DataManager.getInstance().saveJsonV2(
                "KEY_START_WORKOUT_JSON",
                inputDataJsonOfDetailWorkoutScreen
            )

            delay(100)
            var isStarted = DataManager.getInstance().getJson(
                "KEY_START_WORKOUT_JSON"
            ) == inputDataJsonOfDetailWorkoutScreen

            if (isStarted) break

            delay(200)

            isStarted = DataManager.getInstance().getJson(
                "KEY_START_WORKOUT_JSON"
            ) == inputDataJsonOfDetailWorkoutScreen

            if (isStarted) break
        }

        // Only a PROCESSING state set by the loop is turned back to CONTENT, so a fast save leaves
        // the tab state untouched.
        if (_tabLayoutUiState.value.loadState == OverviewProgramLoadState.PROCESSING) {
            _tabLayoutUiState.update {
                it.copy(loadState = OverviewProgramLoadState.CONTENT)
            }
        }

        return true
    }

    fun resetStateNavigateToDetailedWorkoutScreen() {
        viewModelScope.launch(Dispatchers.Default) {
            // Releases the click guard and clears the navigation, so the next tap can be handled
            // and the same navigation is not taken again.
            isHandlingClickEvent.set(false)
            _navigationState.update {
                null
            }
        }
    }
    //endregion

    // region add workout to program
    fun onAddWorkout(
        workoutUiData: OverviewProgramWorkoutUiData
    ) {
        if (isHandlingClickEvent.get()) return
        isHandlingClickEvent.set(true)

        viewModelScope.launch(Dispatchers.Default) {
            // Non-members go to the subscription screen. A member with a blank workout id gets an
            // error toast, and nothing is emitted.
            if (!user.isMember() || workoutUiData.workoutId.isBlank()) {
                if (!user.isMember()) {
                    _onAddWorkoutToProgramState.update {
                        OverviewedProgramAddWorkoutNavStateModel.Subscription
                    }
                } else {
                    showBottomToast("Failed to add the workout. Data is invalid! Please contact support for help!")
                }
                return@launch
            }

            val eventData = WorkoutEntity(
                workoutId = workoutUiData.workoutId,
                name = workoutUiData.workoutName,
                isOwnWorkout = workoutUiData.isOwnWorkout
            )

            // The processing state shows only if emitting takes longer than 500 ms, so a quick add
            // does not flash a loader. The job is cancelled further down.
            val job = viewModelScope.launch(Dispatchers.Default) {
                delay(500)
                _tabLayoutUiState.update {
                    it.copy(loadState = OverviewProgramLoadState.PROCESSING)
                }
            }

            // A flag-less launch adds the workout to the current program and returns to the
            // dashboard. With the flag set, it goes to the custom program editor screen instead.
            if (!isAddingWorkoutToCustomProgram) {
                appEventStore.emitEvent(
                    event = "EVENT_ADD_WORKOUT_TO_CURRENT_PROGRAM",
                    data = eventData,
                    System.currentTimeMillis(),
                )

                _onAddWorkoutToProgramState.update {
                    OverviewedProgramAddWorkoutNavStateModel.BackToScreen(
                        screenToReturnId = R.id.DashboardFragment
                    )
                }
            } else {
                appEventStore.emitEvent(
                    event = "EVENT_ADD_WORKOUT_TO_CUSTOM_PROGRAM",
                    data = eventData,
                    System.currentTimeMillis(),
                )

                _onAddWorkoutToProgramState.update {
                    OverviewedProgramAddWorkoutNavStateModel.BackToScreen(
                        screenToReturnId = R.id.createEditCustomProgram
                    )
                }
            }

            // Stops a pending processing update, then puts CONTENT back if the delayed job already
            // switched the state.
            job.cancelSafeIfRunning()
            if (_tabLayoutUiState.value.loadState != OverviewProgramLoadState.CONTENT) {
                _tabLayoutUiState.update {
                    it.copy(loadState = OverviewProgramLoadState.CONTENT)
                }
            }
        }
    }
    // endregion

    // region handle create new own workout
    fun onCreateOwnWorkoutButtonClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            // With isCreateOwnWorkout false, the processor is asked for the add-to-program flow
            // from this overview screen. selectedWeek may be null or 0, depending on the bundle.
            createOwnWorkoutClickHandlerUseCase.handle(
                isCreateOwnWorkout = false,
                selectedWeek = this@OverviewProgramViewModel.selectedWeek,
                isFromOverviewProgramScreen = true
            )
        }
    }
    // endregion

    // region update state
    private fun showProgramName(programName: String?) {
        _programTitle.update {
            // A null or blank name falls back to the generic program name string.
            programName.ifNullOrBlank {
                appContext.getString(R.string.program_name)
            }
        }
    }

    private fun showProgramOverview(programEntity: ProgramEntity) {
        _programOverview.update {
            programEntity.postContent
        }
    }

    private fun updateScreenStateSuccess() {
        _screenState.update {
            ScreenState.SUCCESS
        }
    }

    private fun updateScreenStateFailed() {
        _screenState.update {
            ScreenState.FAIL
        }
    }
    // endregion

    // region reset states
    fun resetStateOnAddWorkout() {
        viewModelScope.launch(Dispatchers.Default) {
            // Clears the guard and the add-workout state together, so the screen handles its
            // navigation once and can accept new taps afterwards.
            isHandlingClickEvent.set(false)
            _onAddWorkoutToProgramState.update {
                null
            }
        }
    }

    fun resetStateCreateOwnWorkout() {
        viewModelScope.launch(Dispatchers.Default) {
            // Clearing happens in the processor, which owns onCreateOwnWorkoutState.
            createOwnWorkoutClickHandlerUseCase.resetStateAddOwnWorkout()
        }
    }
    // endregion
}
