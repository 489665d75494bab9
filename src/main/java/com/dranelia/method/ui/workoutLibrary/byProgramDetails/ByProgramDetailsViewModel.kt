/*
 * Backs a workout-program details screen by resolving a program id from navigation arguments or a
 * one-time cache, loading that program through the repository and API handler, and turning it into
 * a title, an overview text and tab-based workout lists. Every result reaches the UI through
 * read-only state flows, while the mutable flows stay private or internal. The two click handlers
 * share one busy flag, so only one flow runs at a time, and the UI must call the matching reset
 * method to allow the next click. Adding a workout is forwarded as an app event, and creating an
 * own workout is handed off to a click-processor use case.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails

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
import com.dranelia.method.data.local.entities.ProgramType
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.repository.program.ProgramRepository
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.workout.createOwnWorkout.CreateOwnWorkoutClickProcessor
import com.dranelia.method.domain.usecase.workout.createOwnWorkout.OnCreateOwnWorkoutStateModel
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.ByProgramDetailsAddWorkoutNavStateModel
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.ByProgramDetailsNavigationState
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.OverviewProgramLoadState
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.OverviewProgramTabLayoutUiModel
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.OverviewProgramWorkoutUiData
import com.dranelia.method.ui.workoutLibrary.byProgramTab.WorkoutLibraryByProgramViewModel
import com.dranelia.method.ui.workoutLibrary.byProgramTab.domain.OverviewedProgramConvertUseCase
import com.dranelia.method.utils.DataManager

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the dependencies, and the saved-state handle is injected by name and passed on to
 * the base view model with the context and internet checker.
 */
@HiltViewModel
class ByProgramDetailsViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle")
    savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val programDataConvertUseCase: OverviewedProgramConvertUseCase,
    private val createOwnWorkoutClickHandlerUseCase: CreateOwnWorkoutClickProcessor,
    private val apiHandlerUseCase: ApiHandlerUseCaseV2,
    private val programRepository: ProgramRepository,

    private val appEventStore: AppEventStore,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Filled from the arguments only while it is still null or blank, so a later call to
     * readArguments does not replace an id that is already set.
     */
    private var inputProgramId: String? = null
    private var isAddingWorkoutToCustomProgram = false
    /**
     * Holds the last program returned by the API, even one later rejected for having no phases or
     * weeks, and reload needs it to find the id again.
     */
    internal var programCache: Program? = null
    private var selectedWeek: Int? = null
    /**
     * Snapshot of the current user taken in readArguments, and both click handlers check
     * membership against it.
     */
    private var user: User? = null
    private var isFromCalendar: Boolean? = false

    //state
    internal val _screenState = MutableStateFlow(ScreenState.NONE)
    /**
     * Moves from NONE to LOADING or REFRESHING, and then to SUCCESS or FAIL, as the request and
     * the conversion finish.
     */
    val screenState: StateFlow<ScreenState> = _screenState.asStateFlow()

    private val _programTitle = MutableStateFlow("")
    val programTitle: StateFlow<String> = _programTitle.asStateFlow()

    private val _programOverview = MutableStateFlow<String?>(null)
    val programOverview: StateFlow<String?> = _programOverview.asStateFlow()

    internal val _tabLayoutUiState: MutableStateFlow<OverviewProgramTabLayoutUiModel> =
        MutableStateFlow(
            OverviewProgramTabLayoutUiModel()
        )
    /**
     * Holds the tab names, the selected tab, the program type, the workout lists and the load
     * state, which switches to PROCESSING while a click is being handled.
     */
    val tabLayoutUiState: StateFlow<OverviewProgramTabLayoutUiModel> = _tabLayoutUiState.asStateFlow()

    private val _navigationState = MutableStateFlow<ByProgramDetailsNavigationState?>(null)
    val navigationState: StateFlow<ByProgramDetailsNavigationState?> = _navigationState.asStateFlow()

    /**
     * One guard shared by onOverviewWorkoutDetail and onAddWorkout: while either is in progress,
     * both ignore clicks until the matching reset method clears it.
     */
    private val isHandlingClickEvent = AtomicBoolean(false)
    /**
     * One-shot result of the add-workout flow; resetStateOnAddWorkout clears it back to null.
     */
    private val _onAddWorkoutToProgramState = MutableStateFlow<ByProgramDetailsAddWorkoutNavStateModel?>(null)
    val onAddWorkoutToProgramState: StateFlow<ByProgramDetailsAddWorkoutNavStateModel?> = _onAddWorkoutToProgramState.asStateFlow()

    /**
     * Exposed straight from the use case, and resetStateCreateOwnWorkout asks that use case to
     * clear it.
     */
    val onCreateOwnWorkoutState: StateFlow<OnCreateOwnWorkoutStateModel?> = createOwnWorkoutClickHandlerUseCase.state

    /**
     * Safe to call again, for example when the view is recreated: the week and program id are
     * taken only once, and the program is fetched only while nothing is cached.
     */
    fun readArguments(arguments: Bundle?) {
        viewModelScope.launch(Default) {
            if (selectedWeek == null) {
                selectedWeek =
                    arguments?.getInt("weekSelected")
            }
            if (isFromCalendar == null) {
                isFromCalendar =
                    arguments?.getBoolean("isFromCalendar")
            }
            // Unlike the other arguments, this flag is read again on every call, and it is false
            // when the bundle or key is missing.
            this@ByProgramDetailsViewModel.isAddingWorkoutToCustomProgram =
                arguments?.getBoolean("adding-workout-to-custom-program") == true
            user = DataManager.getInstance().currentUser
            // Bundle ids are used only when no id is set yet, so an id already held wins over a
            // new bundle.
            if (inputProgramId.isNullOrBlank()) {
                inputProgramId = arguments?.getString("KEY_BUNDLE_PROGRAM_ID")
            }
            if (programCache == null) {
                // A program id left by WorkoutLibraryByProgramViewModel takes priority over the
                // bundle id, and it is cleared right away so it is used for only one load.
                val programId = WorkoutLibraryByProgramViewModel.cachePhaseProgramId ?: inputProgramId
                WorkoutLibraryByProgramViewModel.clearCache()
                if (programId.isNullOrBlank()) {
                    updateScreenStateFailed()
                } else {
                    // The name from the bundle is shown at once, before the request returns, and
                    // the fetched name replaces it later if the two differ.
                    val bundleProgramName =
                        arguments?.getString("BUNDLE_PROGRAM_NAME") ?: ""
                    showProgramName(bundleProgramName)
                    getProgramsDetails(programId)
                }
            }
        }
    }

    /**
     * Only numeric ids reach the repository: for example, "42" is requested, while "abc" or ""
     * sets FAIL without any request.
     */
    private fun getProgramsDetails(programId: String, isRefreshing: Boolean = false) {
        if (programId.toIntOrNull() == null) {
            updateScreenStateFailed()
            return
        }
        viewModelScope.launch(IO) {
            apiHandlerUseCase.handleRequest(
                programRepository.getProgramDetails(
                    programId = programId,
                    isFromByProgramScreen = true
                )
            )
                .catchExceptionV2 {
                    updateScreenStateFailed()
                }.collect { state: ApiState<Program> ->
                    when (state) {
                        is ApiState.Loading -> {
                            // A refresh reports REFRESHING instead of LOADING, so the UI can keep
                            // showing the current content.
                            if (isRefreshing) {
                                _screenState.update {
                                    ScreenState.REFRESHING
                                }
                            } else {
                                _screenState.update {
                                    ScreenState.LOADING
                                }
                            }
                        }

                        is ApiState.Error -> {
                            updateScreenStateFailed()
                        }

                        is ApiState.Success -> {
                            val program = state.data
                            // The program is cached before the content check, so reload can still
                            // retry after the program is rejected for having neither phases nor
                            // weeks.
                            programCache = program
                            // A program counts as usable when it has at least one phase or at
                            // least one week.
                            if (!program.phases.isNullOrEmpty() || !program.weekData?.weeks.isNullOrEmpty()) {
                                updateUiOnLoadLocalDataSuccess(
                                    programEntity = program,
                                )
                            } else {
                                updateScreenStateFailed()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Does nothing until a program has been cached, because the id comes only from programCache.
     */
    fun reload(isRefreshing: Boolean = false) {
        val programData = programCache ?: return
        viewModelScope.launch(IO) {
            getProgramsDetails(programData.programId, isRefreshing)
        }

    }

    internal fun updateUiOnLoadLocalDataSuccess(
        programEntity: Program,
    ) {
        // The trimmed name is compared with the current title, so whitespace alone does not update
        // the title.
        if (_programTitle.value != programEntity.programName?.trim()) {
            showProgramName(programEntity.programName)
        }
        showProgramOverview(programEntity)
        // The pair holds the tab titles first and the per-tab workout data second, and the screen
        // fails if either is missing.
        val convertedData = programDataConvertUseCase.convertLocalData(programEntity = programEntity)
        val listTabTitle = convertedData.first
        val listUiData = convertedData.second
        if (listTabTitle.isNullOrEmpty() || listUiData == null) {
            updateScreenStateFailed()
            return
        }
        updateScreenStateSuccess()
        // A program with phases is typed PHASE even if it also has weeks, and all others are typed
        // WEEK.
        val programType = if (programEntity.phases.isNullOrEmpty().not()) ProgramType.PHASE else ProgramType.WEEK

        // The previous tab is kept but clamped to the new range: for example, index 5 with 3 tabs
        // becomes 2.
        _tabLayoutUiState.update {
            it.copy(
                loadState = OverviewProgramLoadState.CONTENT,
                selectedTabIndex = it.selectedTabIndex.coerceIn(0, listTabTitle.lastIndex),
                tabNames = listTabTitle,
                programType= programType,
                workoutList = listUiData
            )
        }
    }

    /**
     * Selecting the tab that is already selected leaves the state unchanged.
     */
    fun onTabIndexSelected(selectedTabIndex: Int) {
        viewModelScope.launch {
            if (_tabLayoutUiState.value.selectedTabIndex == selectedTabIndex) return@launch
            _tabLayoutUiState.update { it.copy(selectedTabIndex = selectedTabIndex) }
        }
    }

    /**
     * Members are sent to the workout details, and everyone else is sent to the subscription
     * screen; the busy flag stays set in both cases until
     * resetStateNavigateToDetailedWorkoutScreen runs.
     */
    fun onOverviewWorkoutDetail(workoutId: String?, inputDataJsonOfDetailWorkoutScreen: String) {
        if (isHandlingClickEvent.get()) return
        isHandlingClickEvent.set(true)
        viewModelScope.launch(Default) {
            val isMember = user.isMember()
            if (!isMember) {
                _navigationState.update {
                    ByProgramDetailsNavigationState.Subscription
                }
                return@launch
            }
            // When the JSON was saved to local storage, the navigation state carries no JSON;
            // otherwise the raw JSON travels with it.
            val inputDetailSaved = savePassedDataToLocal(workoutId, inputDataJsonOfDetailWorkoutScreen)
            _navigationState.update {
                ByProgramDetailsNavigationState.WorkoutDetails(
                    workoutId = workoutId,
                    passedJson = if (inputDetailSaved) null else inputDataJsonOfDetailWorkoutScreen
                )
            }
        }
    }

    /**
     * Writes the JSON under a fixed key and reads it back until the stored value matches, and
     * returns whether that happened within about 3 seconds. A null workout id skips saving
     * entirely.
     */
    private suspend fun savePassedDataToLocal(workoutId: String?, inputDataJsonOfDetailWorkoutScreen: String): Boolean {
        if (workoutId == null) return false
        val startTime = System.currentTimeMillis()
        val isTimeout = { System.currentTimeMillis() - startTime > 3000L }
        while (true) {
            if (isTimeout()) return false // 3s timeout
            // Each round takes at least 300 ms, so the first round never shows PROCESSING, and
            // later rounds after a failed check switch the tabs to PROCESSING.
            if (System.currentTimeMillis() - startTime > 300) {
                _tabLayoutUiState.update {
                    it.copy(loadState = OverviewProgramLoadState.PROCESSING)
                }
            }
            // Save, then verify after a short wait
            DataManager.getInstance().saveJsonV2(
                "KEY_START_WORKOUT_JSON",
                inputDataJsonOfDetailWorkoutScreen
            )
            // After each save the value is checked twice, at about 100 ms and again at about 300
            // ms, before the JSON is written again in the next round.
            delay(100)
            val dataRetrieved =
                DataManager.getInstance().getJson("KEY_START_WORKOUT_JSON") == inputDataJsonOfDetailWorkoutScreen
            if (dataRetrieved) break // success

            // Check again after a longer wait
            delay(200)
            if (DataManager.getInstance().getJson("KEY_START_WORKOUT_JSON") == inputDataJsonOfDetailWorkoutScreen) break
        }
        // Returns the tabs to CONTENT only when this method set PROCESSING, so a different load
        // state is left as it is.
        if (_tabLayoutUiState.value.loadState == OverviewProgramLoadState.PROCESSING) {
            _tabLayoutUiState.update {
                it.copy(loadState = OverviewProgramLoadState.CONTENT)
            }
        }
        return true
    }

    /**
     * Lets the UI finish a navigation: it clears the busy flag and the one-shot navigation state.
     */
    fun resetStateNavigateToDetailedWorkoutScreen() {
        viewModelScope.launch(Default) {
            isHandlingClickEvent.set(false)
            _navigationState.update { null }
        }
    }

    /**
     * Builds a workout entity from the UI data and announces it through the app event store. The
     * event targets the custom program or the current program, depending on the argument flag.
     */
    fun onAddWorkout(
        workoutUiData: OverviewProgramWorkoutUiData
    ) {
        if (isHandlingClickEvent.get()) return
        isHandlingClickEvent.set(true)
        viewModelScope.launch(Default) {
            val isMember = user.isMember()
            val workoutId = workoutUiData.workoutId
            // Non-members get the subscription state, and members whose workout id is blank get a
            // toast; in both cases the busy flag stays set until resetStateOnAddWorkout runs.
            if (isMember.not() || workoutId.isNullOrBlank()) {
                if (isMember.not()) {
                    _onAddWorkoutToProgramState.update {
                        ByProgramDetailsAddWorkoutNavStateModel.Subscription
                    }
                } else {
                    showBottomToast("Failed to add the workout. Data is invalid! Please contact support for help!")
                }
                return@launch
            }
            val entity = WorkoutEntity(
                workoutId = workoutId,
                workoutName = workoutUiData.workoutName,
                isOwnWorkout = workoutUiData.isOwnWorkout,
                cover = workoutUiData.thumbnail
            )
            // PROCESSING is shown only if the work lasts longer than 500 ms, so a quick add never
            // makes the tabs flicker.
            val processingLoadingJob = viewModelScope.launch(Default) {
                delay(500)
                _tabLayoutUiState.update {
                    it.copy(loadState = OverviewProgramLoadState.PROCESSING)
                }
            }
            if (isAddingWorkoutToCustomProgram) {
                appEventStore.emitEvent("EVENT_ADD_WORKOUT_TO_CUSTOM_PROGRAM", entity, System.currentTimeMillis())
            } else {
                appEventStore.emitEvent("EVENT_ADD_WORKOUT_TO_CURRENT_PROGRAM", entity, System.currentTimeMillis())
            }
            while (true) {

                // Compares against the value just read and retries only if another update lands
                // between that read and the set.
                if (_onAddWorkoutToProgramState.compareAndSet(
                        _onAddWorkoutToProgramState.value,
                        ByProgramDetailsAddWorkoutNavStateModel.BackToScreen(destinationId = R.id.workoutLibraryFragment)
                    )
                ) {
                    // The delayed job is stopped so it cannot set PROCESSING after the flow has
                    // finished, and any load state other than CONTENT is restored.
                    processingLoadingJob.cancelSafeIfRunning()
                    if (_tabLayoutUiState.value.loadState != OverviewProgramLoadState.CONTENT) {
                        _tabLayoutUiState.update {
                            it.copy(loadState = OverviewProgramLoadState.CONTENT)
                        }
                    }
                    break
                }
            }
        }
    }

    /**
     * Always passes false for isFromCalendar, with the stored week and custom-program flag, and
     * the result comes back through onCreateOwnWorkoutState.
     */
    fun onCreateOwnWorkoutButtonClicked() {
        viewModelScope.launch(Default) {
            createOwnWorkoutClickHandlerUseCase.handle(
                isFromCalendar = false,
                selectedWeek = selectedWeek,
                isAddingWorkoutToCustomProgram = isAddingWorkoutToCustomProgram,
            )
        }
    }

    /**
     * A null or blank name falls back to the generic program-name string resource.
     */
    private fun showProgramName(programName: String?) {
        _programTitle.update { programName.ifNullOrBlank { appContext.getString(R.string.program_name) } }
    }

    private fun showProgramOverview(programEntity: Program) {
        _programOverview.update { programEntity.postContent }
    }

    private fun updateScreenStateSuccess() {
        _screenState.update { ScreenState.SUCCESS }
    }

    /**
     * Internal so that code outside this class in the same module can force the failed state.
     */
    internal fun updateScreenStateFailed() {
        _screenState.update { ScreenState.FAIL }
    }

    /**
     * Clears the busy flag and the add-workout state, so the next add click is accepted.
     */
    fun resetStateOnAddWorkout() {
        viewModelScope.launch(Default) {
            isHandlingClickEvent.set(false)
            _onAddWorkoutToProgramState.update {
                null
            }
        }
    }

    /**
     * Delegates clearing to the use case, which owns the create-own-workout state.
     */
    fun resetStateCreateOwnWorkout() {
        viewModelScope.launch(Default) {
            createOwnWorkoutClickHandlerUseCase.resetStateAddOwnWorkout()
        }
    }
}
