/*
 * View model for the program overview screen; it exposes separate flows for screen data, the four
 * buttons, one-shot event flags, navigation and screenshots. Network work goes through
 * apiHandlerUseCase.handleRequest and catchExceptionV2, and then into collector classes that
 * receive this view model and call back into its internal members, such as handleScreenApiState
 * and showErrorMessage. Event flags set to true stay set until the UI calls the matching reset
 * method, such as onMovedBack or resetState. Deleting runs deleteCustomProgram, its collector, and
 * then the cache cleanup in updateCacheAfterDeleteCustomProgram. Screenshot readiness combines
 * cover loading with the start button state.
 */
package com.dranelia.method.ui.viewProgram

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.repository.program.ProgramRepository
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.domain.usecase.program.GetProgramDetailsUseCase
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase
import com.dranelia.method.domain.usecase.program.RemoveProgramCacheUseCase
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.subscription.model.ScreenshotState
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewPrimaryButton
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewUiData
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonState
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonsState
import com.dranelia.method.ui.viewProgram.model.ViewProgramCacheData
import com.dranelia.method.ui.viewProgram.model.ViewProgramEventState
import com.dranelia.method.ui.viewProgram.model.ViewProgramNavigationState
import com.dranelia.method.ui.viewProgram.usecase.HandleEventsViewProgramUseCase
import com.dranelia.method.ui.viewProgram.usecase.RefreshViewProgramUseCase
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Data store key under which navigateToPayWall saves the screen data as JSON and
 * retrieveUiDataAndStartCapture reads it back.
 */
const val KEY_UI_DATA_VIEW_PROGRAM_SCREEN = "KEY_UI_DATA_VIEW_PROGRAM_SCREEN"

/**
 * Program overview screen: loads one program, keeps its four action buttons (edit, delete, details,
 * start) in step with the user's membership and purchases, starts the program, deletes or edits a
 * custom program and opens the paywall for a paid one. The work of each action lives in the
 * ViewProgramViewModel*.kt files and the collectors beside this file.
 */
@HiltViewModel
class ViewProgramViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @param:Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    @param:Named("Gson") private val lazyGson: Lazy<Gson>,
    internal val userProfileRepository: UserProfileRepository,
    internal val lazyProgramRemoteUseCase: Lazy<ProgramRemoteUseCase>,
    internal val appEventStore: AppEventStore,
    internal val apiHandlerUseCase: ApiHandlerUseCaseV2,
    private val lazyGetProgramDetailsUseCase: Lazy<GetProgramDetailsUseCase>,
    internal val programRepository: ProgramRepository,
    private val removeProgramCacheUseCase: RemoveProgramCacheUseCase,
    private val handleEventsUseCase: HandleEventsViewProgramUseCase,
    internal val generalRepository: GeneralRepository,
    private val lazyDataStore: Lazy<AppDataStore>,
    private val lazyRefreshDataUseCase: Lazy<RefreshViewProgramUseCase>,
    private val floatWorkoutController: FloatWorkoutController,
    private val lazyDialogUseCase: Lazy<AppToastAndDialogUseCase>,
    internal val dateTimeConverter: DateTimeConverter,
) : BaseAppViewModel(
    appContext = appContext,
    savedStateHandle = savedStateHandle,
    internetChecker = internetChecker
) {
    /** Last program loaded for this screen. */
    internal var cacheProgram: Program? = null
    /** Id as passed in the arguments, kept to reload the data. */
    internal var cacheProgramId: String? = null
    /**
     * Tags of the loaded program: CUSTOM, FREE and SINGLE_PURCHASE decide whether
     * checkIfListenEvents subscribes, and FREE lets loadProgramOverview set the buttons before the
     * request.
     */
    internal var programTags: MutableSet<ProgramTag> = mutableSetOf()
    /**
     * Set by onCoverLoaded and cleared when a new Loading state arrives; one of the two conditions
     * updateStateReadyCapture checks.
     */
    internal var isProgramCoverLoadComplete: Boolean = false

    // Delay in milliseconds before moveBack is set in closeScreen.
    private val delayClickEffect: Long = 80L
    // Saved-state key the workout-in-progress dialog reports its button press under.
    private val resumeClickKey = "resume_view_program"
    /**
     * The wait for the workout-in-progress dialog's answer; only one is kept, and a new dialog
     * cancels the previous wait.
     */
    private var dialogEventJob: Job? = null

    /**
     * Turns true only one second after the cover and the start button are both ready; turns false
     * at once.
     */
    private val _screenReadyToCapture = MutableStateFlow(value = false)
    val screenReadyToCapture: StateFlow<Boolean> = _screenReadyToCapture.asStateFlow()

    /**
     * Internal and mutable so the collectors in this package can write the screen data directly.
     */
    internal val _uiDataState = MutableStateFlow(value = ProgramOverviewUiData())
    val uiDataState: StateFlow<ProgramOverviewUiData> = _uiDataState.asStateFlow()

    internal val _buttonsState = MutableStateFlow(value = ViewProgramButtonsState())
    val buttonsState: StateFlow<ViewProgramButtonsState> = _buttonsState.asStateFlow()

    /**
     * Holds flags the UI acts on once and then resets through the onMovedBack,
     * onMovedToProgramDetails, failureMessageShown and similar methods.
     */
    internal val _eventState = MutableStateFlow(value = ViewProgramEventState())
    val eventState: StateFlow<ViewProgramEventState> = _eventState.asStateFlow()

    // One-time navigation events
    private val _navigationState = MutableSharedFlow<ViewProgramNavigationState>()
    /**
     * Created with no replay or buffer, so emit waits for the current collectors, and an event
     * sent while nothing collects is dropped.
     */
    val navigationState: SharedFlow<ViewProgramNavigationState> = _navigationState.asSharedFlow()

    /**
     * Moves from StandBy to ReadyToCapture on request, then to Success with the bitmap or to
     * Failure; releaseScreenshot puts it back to StandBy.
     */
    private val _screenshotState = MutableStateFlow<ScreenshotState>(ScreenshotState.StandBy)
    val screenshotState: StateFlow<ScreenshotState> = _screenshotState.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Logging runs on the IO dispatcher so it does not block construction on the main
            // thread.
            ViewProgramScreenLogger(appContext).invoke()
        }
    }

    fun readArguments(args: Bundle?) {
        // readArgumentsBody runs off the main thread; a null bundle is passed on as it is.
        viewModelScope.launch(Dispatchers.IO) {
            readArgumentsBody(args)
        }
    }

    internal fun onInputProgramInvalid() {
        // Replaces any earlier error text with the generic one and marks the load as failed, which
        // shows the error page.
        _uiDataState.update {
            it.copy(
                loadState = LoadStateV2.FAILED,
                errorMessage = appContext.getString(R.string.something_went_wrong)
            )
        }
    }

    /**
     * Listens to the events of other screens only for a custom program (edits and reloads) or a
     * program the user has not bought yet (purchases).
     */
    internal fun checkIfListenEvents(programId: Int) {
        // Example: tags {CUSTOM} listen to all three kinds of events; tags {FREE} return early; an
        // empty tag set counts as not purchased and still listens.
        val isCustomProgram = programTags.contains(ProgramTag.CUSTOM)
        val isPurchased = programTags.contains(ProgramTag.FREE) || programTags.contains(ProgramTag.SINGLE_PURCHASE)
        if (!isCustomProgram && isPurchased) return
        // Each handler gets the flag it needs, so the reload and edit handlers know whether the
        // program is custom and the purchase handler knows whether it was bought.
        handleEventsUseCase.invoke(
            programId = programId.toString(),
            reloadDataCollector = ListenEventsApiStateHandler(isCustomProgram, this)::invoke,
            editProgramCollector = ListenEventsProgramHandler(isCustomProgram, this)::invoke,
            updateUiAfterPurchaseCollector = ListenEventsPurchaseHandler(isPurchased, this)::invoke
        )
    }

    internal fun loadProgramOverview(programId: String) {
        // A FREE program can be started by everyone, so its buttons do not wait for the profile.
        if (programTags.contains(ProgramTag.FREE)) setButtonsForFreeProgram()
        viewModelScope.launch(Dispatchers.IO) {
            // Every state of the overview request reaches ProgramOverviewStateCollector, and a
            // thrown exception reaches handleScreenApiState without showFullScreen, so the content
            // already on screen stays.
            apiHandlerUseCase.handleRequest(
                programRepository.getProgramOverview(programId = programId)
            )
                .catchExceptionV2 { handleScreenApiState(it) }
                .collect(ProgramOverviewStateCollector(this@ViewProgramViewModel))
        }
    }

    fun reloadData() {
        // Returns silently when no id was read or the id is not numeric, for example "abc".
        val programId = cacheProgramId?.toIntOrNull() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // showFullScreen is true here, so an exception replaces the content with the skeleton
            // or error page instead of the refresh indicator.
            apiHandlerUseCase.handleRequest(lazyRefreshDataUseCase.get().invoke(programId = programId))
                .catchExceptionV2 { handleScreenApiState(it, showFullScreen = true) }
                .collect(ReloadDataCollector(this@ViewProgramViewModel))
        }
    }

    /**
     * Loading shows the skeleton when asked to, or when nothing is shown yet. Success and Error
     * cancel the given scope after a second.
     */
    internal suspend fun handleScreenApiState(
        state: ApiState<Program>,
        showFullScreen: Boolean = false,
        scope: CoroutineScope? = null
    ) {
        when (state) {
            is ApiState.Loading -> {
                _uiDataState.update {
                    // Example: on the first load, loadState is not SUCCESS, so the skeleton shows;
                    // on a refresh with content already shown, only isRefreshing turns true.
                    if (showFullScreen || it.loadState != LoadStateV2.SUCCESS) {
                        it.copy(loadState = LoadStateV2.LOADING, errorMessage = null)
                    } else it.copy(isRefreshing = true)
                }
                // The cover has to be loaded again before the screen is ready to capture
                if (isProgramCoverLoadComplete) {
                    isProgramCoverLoadComplete = false
                    // Readiness is calculated again with the cover flag now false, which drops
                    // screenReadyToCapture.
                    updateStateReadyCapture()
                }
            }

            is ApiState.Success -> {
                cacheProgram = state.data
                _uiDataState.update {
                    // The whole UI data is rebuilt from the program rather than copied, so fields
                    // such as isRefreshing take whatever fromProgramDetails gives them.
                    ProgramOverviewUiData.fromProgramDetails(state.data, dateTimeConverter)
                }
                // Buttons are recomputed only after cacheProgram holds the new program.
                updateButtonStates()
                // The catch blocks in this class pass no scope, so scope is null on those paths.
                scope.cancelSafe(1000L)
            }

            is ApiState.Error -> {
                // With data on screen only a message is shown; otherwise the error page.
                if (_uiDataState.value.loadState == LoadStateV2.SUCCESS) {
                    _uiDataState.update { it.copy(isRefreshing = false) }
                    showErrorMessage(state.message)
                } else {
                    _uiDataState.update {
                        it.copy(
                            loadState = LoadStateV2.FAILED,
                            isRefreshing = false,
                            errorMessage = state.message.ifBlank {
                                // A blank message from the server falls back to the generic text.
                                appContext.getString(R.string.something_went_wrong)
                            }
                        )
                    }
                }
                scope.cancelSafe(1000L)
            }
        }
    }

    internal fun isPurchasedThisProgram(purchasedSinglePrograms: ArrayList<Int>?): Boolean {
        // Example: list [12, 40] with cacheProgram null and cacheProgramId "12" gives true. An id
        // such as "x" becomes null, which no list contains. A null or empty list gives false.
        val programId = (cacheProgram?.programId ?: cacheProgramId)?.toIntOrNull()
        return !purchasedSinglePrograms.isNullOrEmpty() && purchasedSinglePrograms.contains(programId)
    }

    /*************************************************************************
     * Details and start buttons
     *************************************************************************/
    fun onProgramDetailsButtonClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            // Available opens the details screen, and MustPaid opens the paywall; any other state,
            // such as Gone, does nothing.
            when (_buttonsState.value.detailsButtonState) {
                is ViewProgramButtonState.Available -> {
                    _eventState.update {
                        it.copy(
                            moveToProgramDetails = true,
                            programIdArgument = cacheProgram?.programId ?: cacheProgramId.orEmpty(),
                            programNameArgument = cacheProgram?.programName.orEmpty(),
                        )
                    }
                }
                is ViewProgramButtonState.MustPaid -> navigateToPayWall()
                else -> Unit
            }
        }
    }

    fun onStartProgramBtnPressed() {
        viewModelScope.launch(Dispatchers.Default) {
            when (_buttonsState.value.startButtonState) {
                is ViewProgramButtonState.Available -> {
                    // A running workout has to be finished before another program starts.
                    if (floatWorkoutController.isFloatWorkoutViewRunning()) {
                        // Nothing starts until the running workout ends; the dialog offers to
                        // resume it.
                        showDialogWorkoutInProgress()
                        return@launch
                    }
                    val program = cacheProgram
                    // A live phase of a rolling program starts that phase; others start the
                    // program itself.
                    val livePhase = program?.phases?.firstOrNull { it.isLive == true }
                    val startButton = _uiDataState.value.startButton
                    // Example: a program whose phase with isLive true exists, shown with a Phase
                    // start button, starts that phase's id with the button's phase title.
                    if (livePhase != null && startButton is ProgramOverviewPrimaryButton.Phase) {
                        startProgram(phaseId = livePhase.phaseId, phaseTitle = startButton.phaseTitle)
                    } else {
                        // Otherwise the program id serves as the phase id, falling back to
                        // cacheProgramId, and the title falls back to "Phase 1" when no program is
                        // loaded.
                        startProgram(
                            phaseId = program?.programId ?: cacheProgramId,
                            phaseTitle = program?.programName ?: "Phase 1"
                        )
                    }
                }
                is ViewProgramButtonState.MustPaid -> navigateToPayWall()
                else -> Unit
            }
        }
    }

    /** The program is now the current one: the screen shows it active and goes back home. */
    internal fun goToCurrentProgramState(): ProgramOverviewUiData {
        // The emit runs in its own coroutine, so the caller gets the new data without waiting for
        // a navigation collector.
        viewModelScope.launch { _navigationState.emit(ViewProgramNavigationState.BackToDashboard) }
        // The activated data is only returned; the caller must store it in the UI state.
        return _uiDataState.value.copy(isProgramActivated = true)
    }

    /** Drops the result of a start request that failed, so nothing navigates on it. */
    internal fun setResultNull() {
        // Clears the same fields that onMovedToAddAProgram resets.
        _eventState.update { it.copy(startNewProgram = false, phaseToStart = "") }
    }

    internal suspend fun onStartProgramFailure(
        canUpdateCurrentProgramCacheValid: Boolean,
        canUpdateUserProgramCacheValid: Boolean,
        apiStateError: ApiState.Error
    ) {
        // Each flag restores validity of only one cache table; both may be false, and then only
        // the message is shown.
        if (canUpdateCurrentProgramCacheValid) {
            generalRepository.setCacheValid("table_current_program", true)
        }
        if (canUpdateUserProgramCacheValid) {
            generalRepository.setCacheValid("table_user_programs", true)
        }
        showErrorMessage(apiStateError.message)
    }

    private suspend fun navigateToPayWall() {
        // Reads a single snapshot, so what is saved and the paywall choice below describe the same
        // data.
        val uiData = _uiDataState.value
        // Keep the screen data so it can be shown again behind the paywall.
        lazyGson.get().toJsonOrNull(ViewProgramCacheData.from(uiData))?.let {
            lazyDataStore.get().saveStringValueByKey(key = KEY_UI_DATA_VIEW_PROGRAM_SCREEN, value = it)
        }
        // Team (rolling) programs are only part of the membership; others can be bought alone.
        if (uiData.isRollingProgram) {
            _navigationState.emit(ViewProgramNavigationState.PayWallWithoutSingleProgram)
            return
        }
        // The paywall receives a one-item id list and the program name as JSON; a failed
        // conversion shows a toast and does not navigate.
        val programId = cacheProgram?.programId ?: cacheProgramId.orEmpty()
        val json = lazyGson.get().toJsonOrNull(PayWallProgram(listOf(programId), uiData.name))
        if (json == null) {
            showBottomToast(R.string.something_went_wrong_try_again)
            return
        }
        _navigationState.emit(ViewProgramNavigationState.PayWallWithSingleProgram(json))
    }

    private fun showDialogWorkoutInProgress() {
        lazyDialogUseCase.get().showCommonDialog(
            titleResId = R.string.workout_in_progress_title,
            titleColorResId = R.color.primary_title_text_color,
            titleFontSize = 20f,
            messageResId = R.string.you_already_have_workout_in_progress,
            messageColorRes = R.color.primary_title_text_color,
            messageFontSize = 16f,
            positiveTextResId = R.string.resume,
            positiveBtnBgColorRes = R.color.new_green_primary_view,
            positiveClickBundle = bundleOf("click" to true),
            negativeTextResId = R.string.cancel,
            negativeBtnBgColorRes = R.color.new_green_primary_view,
            clickEventKey = resumeClickKey,
            bgColorRes = R.color.normal_background,
        )
        // Cancels an earlier wait first, so repeated taps do not leave several listeners on the
        // same key.
        dialogEventJob.cancelSafeIfRunning()
        dialogEventJob = viewModelScope.launch(Dispatchers.IO) {
            // Waits for the positive button, which stores a non-empty bundle under the key.
            savedStateHandle.getStateFlow(resumeClickKey, bundleOf())
                .firstOrNull { WorkoutInProgressDialogBtnPressChecker().invoke(it) }
            // Removing the stored bundle keeps a later dialog from matching the old press at once.
            savedStateHandle.remove<Bundle>(resumeClickKey)
            // A resume press expands the running workout view.
            floatWorkoutController.setExpandedState(true)
        }
    }

    /*************************************************************************
     * Delete a custom program
     *************************************************************************/
    fun deleteCustomProgram() {
        viewModelScope.launch(Dispatchers.IO) {
            val programIdString = cacheProgram?.programId ?: cacheProgramId
            // A missing or non-numeric id, for example "abc", stops here with the cannot-delete
            // message, and no request is sent.
            val programId = programIdString?.toIntOrNull()
            if (programId == null) {
                showErrorMessage(appContext.getString(R.string.cant_delete_custom_program))
                return@launch
            }
            // Flags shared between the collector's states
            val canUpdateProgramsCacheValid = Ref.BooleanRef()
            val canUpdateCurrentProgramCacheValid = Ref.BooleanRef()
            val canUpdateUserProgramCacheValid = Ref.BooleanRef()

            // Where the program sits before it is removed
            val currentProgram = programRepository.getCurrentProgram().firstOrNull()
            // Current program and user programs are read once before the delete, because
            // afterwards the program may already be gone from them. Ids are compared as strings,
            // and a missing current program counts as not current.
            val isCurrentProgram = currentProgram?.workoutPlan?.workoutPlanId == programIdString
            val userPrograms = programRepository.getUserPrograms().firstOrNull()
            val isBelongToUserPrograms = userPrograms?.any { it.planId == programIdString } == true

            // Button states are captured before the request and handed to the collector as the
            // previous states.
            val buttons = _buttonsState.value
            apiHandlerUseCase.handleRequest(
                lazyProgramRemoteUseCase.get().deleteCustomProgram(programId)
            )
                .catchExceptionV2 {
                    onDeleteProgramFailure(
                        canUpdateProgramsCacheValid = canUpdateProgramsCacheValid.element,
                        canUpdateCurrentProgramCacheValid = canUpdateCurrentProgramCacheValid.element,
                        canUpdateUserProgramCacheValid = canUpdateUserProgramCacheValid.element,
                        value = it
                    )
                }
                .collect(
                    DeleteCustomProgramCollector(
                        viewModel = this@ViewProgramViewModel,
                        canUpdateProgramsCacheValid = canUpdateProgramsCacheValid,
                        isCurrentProgram = isCurrentProgram,
                        canUpdateCurrentProgramCacheValid = canUpdateCurrentProgramCacheValid,
                        isBelongToUserPrograms = isBelongToUserPrograms,
                        canUpdateUserProgramCacheValid = canUpdateUserProgramCacheValid,
                        programId = programId,
                        prevEditButtonState = buttons.editButtonState,
                        prevDeleteButtonState = buttons.deleteButtonState,
                        prevDetailsButtonState = buttons.detailsButtonState,
                        prevStartButtonState = buttons.startButtonState,
                    )
                )
        }
    }

    internal suspend fun onDeleteProgramFailure(
        canUpdateProgramsCacheValid: Boolean,
        canUpdateCurrentProgramCacheValid: Boolean,
        canUpdateUserProgramCacheValid: Boolean,
        value: ApiState.Error
    ) {
        // Put back the validity of every cache the delete had marked invalid
        if (canUpdateProgramsCacheValid) {
            // Each of the three resets goes through withRetry with 10, and only the caches whose
            // flag was set are reset.
            withRetry(10) { generalRepository.setCacheValid("table_programs", true) }
        }
        if (canUpdateCurrentProgramCacheValid) {
            withRetry(10) { generalRepository.setCacheValid("table_current_program", true) }
        }
        if (canUpdateUserProgramCacheValid) {
            withRetry(10) { generalRepository.setCacheValid("table_user_programs", true) }
        }
        // Shows the server message, or the generic text when the message is blank.
        showErrorMessage(value.message)
    }

    /** Removes the deleted custom program from the local lists and tells the other screens. */
    internal suspend fun updateCacheAfterDeleteCustomProgram(
        programId: Int,
        canUpdateProgramsCacheValid: Boolean,
        isCurrentProgram: Boolean,
        isBelongToUserPrograms: Boolean
    ) {
        // With no program loaded, categoryIds is null and the removal gets no related categories.
        val categoryIds = cacheProgram?.minimalCategoryItems?.map { it.id }
        // States of the local removal go to UpdateCacheAfterDeleteCustomProgramCollector; a thrown
        // exception takes the same error path as an Error state there.
        removeProgramCacheUseCase.invoke(programId = programId, relatedCategoryIds = categoryIds)
            .catchExceptionV2 {
                updateCacheAfterDeleteCustomProgramOnError(
                    isCurrentProgram = isCurrentProgram,
                    viewModel = this,
                    isBelongToUserPrograms = isBelongToUserPrograms
                )
            }
            .collect(
                UpdateCacheAfterDeleteCustomProgramCollector(
                    isCurrentProgram = isCurrentProgram,
                    viewModel = this,
                    isBelongToUserPrograms = isBelongToUserPrograms,
                    canUpdateProgramsCacheValid = canUpdateProgramsCacheValid,
                    programId = programId
                )
            )
    }

    /*************************************************************************
     * Edit a custom program
     *************************************************************************/
    fun checkToNavigateToCreateOwnProgramFirstStep() {
        // The id is checked on the calling thread before any coroutine starts; a missing or
        // non-numeric id only shows a toast.
        val programId = (cacheProgram?.programId ?: cacheProgramId)?.toIntOrNull()
        if (programId == null) {
            showBottomToast(R.string.something_went_wrong)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Delete, details and start states are captured before the details request and passed
            // to the collector; the edit state is not passed.
            val buttons = _buttonsState.value
            apiHandlerUseCase.handleRequest(
                lazyGetProgramDetailsUseCase.get().fetchProgramDetailsById(programId)
            ).collect(
                CreateOwnProgramStepCollector(
                    model = this@ViewProgramViewModel,
                    prevDeleteButtonState = buttons.deleteButtonState,
                    prevDetailsButtonState = buttons.detailsButtonState,
                    prevStartButtonState = buttons.startButtonState,
                )
            )
        }
    }

    internal fun navigateToCreateOwnProgramFirstStep(programDetails: ProgramDetails?) {
        // Stays set until resetStateNavigateToCreateOwnProgramFirstStep clears both the flag and
        // the details.
        _eventState.update {
            it.copy(
                navigateToCreateOwnProgramFirstStep = true,
                navigateToCreateOwnProgramFirstStepData = programDetails
            )
        }
    }

    fun resetStateNavigateToCreateOwnProgramFirstStep() {
        _eventState.update {
            it.copy(
                navigateToCreateOwnProgramFirstStep = false,
                navigateToCreateOwnProgramFirstStepData = null
            )
        }
    }

    /*************************************************************************
     * Screen readiness before taking a screenshot
     *************************************************************************/
    fun onCoverLoaded() {
        viewModelScope.launch(Dispatchers.Default) {
            // The flag is set inside the coroutine, so readiness is calculated after it changes.
            isProgramCoverLoadComplete = true
            updateStateReadyCapture()
        }
    }

    internal fun updateStateReadyCapture() {
        viewModelScope.launch(Dispatchers.Default) {
            // Ready once the cover has loaded and the start button shows its final state.
            val startState = _buttonsState.value.startButtonState
            // Example: cover loaded, start Available and screenReadyToCapture false give true
            // after a one-second delay. If the start button is Gone, the result is false and is
            // applied at once. An unchanged value returns without updating.
            val isReadyToCapture = isProgramCoverLoadComplete &&
                    (startState is ViewProgramButtonState.Available || startState is ViewProgramButtonState.MustPaid)
            if (isReadyToCapture == _screenReadyToCapture.value) return@launch
            if (!isReadyToCapture) {
                _screenReadyToCapture.update { false }
                return@launch
            }
            delay(1000L)
            _screenReadyToCapture.update { true }
        }
    }

    fun releaseScreenshot() {
        viewModelScope.launch(Dispatchers.Default) {
            // Drops any held bitmap so a later capture can start from StandBy.
            _screenshotState.update { ScreenshotState.StandBy }
        }
    }

    /**
     * The paywall opened from this screen captures it behind the plans. The program data is lost
     * on the way to the subscription screen, so it is read back from what navigateToPayWall saved:
     * edit and delete hidden, start and details MustPaid (which counts as ready to capture).
     */
    fun retrieveUiDataAndStartCapture() {
        viewModelScope.launch(Dispatchers.IO) {
            val json = lazyDataStore.get().getStringBy(KEY_UI_DATA_VIEW_PROGRAM_SCREEN).firstOrNull()
            val cacheData = lazyGson.get().fromJsonOrNull(json, ViewProgramCacheData::class.java)
            _uiDataState.update {
                if (cacheData != null) {
                    // Rebuilds the screen from the data saved before the paywall opened; without
                    // it, the error page is shown.
                    ProgramOverviewUiData.from(cacheData)
                } else {
                    ProgramOverviewUiData(
                        loadState = LoadStateV2.FAILED,
                        errorMessage = appContext.getString(R.string.unable_to_display_the_data)
                    )
                }
            }
            _buttonsState.update {
                ViewProgramButtonsState(
                    editButtonState = ViewProgramButtonState.Gone,
                    deleteButtonState = ViewProgramButtonState.Gone,
                    startButtonState = ViewProgramButtonState.MustPaid,
                    detailsButtonState = ViewProgramButtonState.MustPaid
                )
            }
            // Asks for a capture right after both states are set; it is not forced, so a capture
            // in progress is left alone.
            startCaptureScreenshot()
        }
    }

    /**
     * Without force, a capture starts only from StandBy, Waiting or Failure, so a capture in
     * progress or a held bitmap is not restarted.
     */
    fun startCaptureScreenshot(forced: Boolean = false) {
        viewModelScope.launch(Dispatchers.Default) {
            val currentState = _screenshotState.value
            if (forced || currentState == ScreenshotState.StandBy
                || currentState == ScreenshotState.Waiting
                || currentState == ScreenshotState.Failure
            ) {
                // With forced set, even a Success bitmap or a capture in progress is replaced by a
                // new request.
                _screenshotState.update { ScreenshotState.ReadyToCapture }
            }
        }
    }

    /** A null bitmap becomes Failure, which a later startCaptureScreenshot may retry. */
    fun onScreenCaptured(bitmap: Bitmap?) {
        viewModelScope.launch(Dispatchers.Default) {
            _screenshotState.update {
                if (bitmap != null) ScreenshotState.Success(bitmap) else ScreenshotState.Failure
            }
        }
    }

    /*************************************************************************
     * One-shot events
     *************************************************************************/
    fun closeScreen() {
        viewModelScope.launch {
            // Event listeners are disposed before leaving; the short delay lets the click effect
            // show before moveBack is set.
            handleEventsUseCase.dispose()
            delay(delayClickEffect)
            _eventState.update { it.copy(moveBack = true) }
        }
    }

    fun onMovedBack() {
        // Reset after the UI has navigated, so the next collection of the state does not navigate
        // back again.
        _eventState.update { it.copy(moveBack = false) }
    }

    fun failureMessageShown() {
        // Clears both the resource message and the text message, whichever showErrorMessage set.
        _eventState.update { it.copy(failureMessage = 0, failureMessageString = "") }
    }

    /** A null or blank message falls back to the generic something_went_wrong string. */
    internal fun showErrorMessage(errorMessage: String?) {
        _eventState.update {
            // Only one of the two fields is set per call; the other keeps its earlier value until
            // failureMessageShown clears both.
            if (errorMessage.isNullOrBlank()) it.copy(failureMessage = R.string.something_went_wrong)
            else it.copy(failureMessageString = errorMessage)
        }
    }

    fun onMovedToProgramDetails() {
        _eventState.update {
            // Clears the flag together with the arguments it carried.
            it.copy(moveToProgramDetails = false, programIdArgument = "", programNameArgument = "")
        }
    }

    fun onMovedToAddAProgram() {
        _eventState.update { it.copy(startNewProgram = false, phaseToStart = "") }
    }

    fun resetState() {
        // Clears the flag that UpdateCacheAfterDeleteCustomProgramCollector sets after a delete.
        _eventState.update { it.copy(isDeletedCustomProgramSuccessful = false) }
    }

    /*************************************************************************
     * Buttons
     *************************************************************************/
    private fun setButtonsForFreeProgram() {
        _buttonsState.update {
            // A free program cannot be edited or deleted here, while details and start open
            // without a purchase.
            ViewProgramButtonsState(
                editButtonState = ViewProgramButtonState.Gone,
                deleteButtonState = ViewProgramButtonState.Gone,
                detailsButtonState = ViewProgramButtonState.Available,
                startButtonState = ViewProgramButtonState.Available
            )
        }
    }

    override fun onCleared() {
        // Listeners are disposed here as well as in closeScreen, so they stop even when the screen
        // goes without closeScreen.
        handleEventsUseCase.dispose()
        super.onCleared()
    }
}

/**
 * Reloads the caches the failed removal left behind and shows the failure.
 */
internal suspend fun updateCacheAfterDeleteCustomProgramOnError(
    isCurrentProgram: Boolean,
    viewModel: ViewProgramViewModel,
    isBelongToUserPrograms: Boolean
) {
    // The deleted program was current, so the stored current program is cleared and a reload of it
    // is announced.
    if (isCurrentProgram) {
        withRetry(10) { viewModel.programRepository.clearCurrentProgram() }
        viewModel.appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
    }
    if (isBelongToUserPrograms) {
        withRetry(10) { viewModel.programRepository.clearUserPrograms() }
        // After clearing, the user-programs table is marked not valid.
        withRetry(10) { viewModel.generalRepository.setCacheValid("table_user_programs", false) }
    }
    // A null message makes showErrorMessage use the generic something_went_wrong text.
    viewModel.showErrorMessage(null)
}
