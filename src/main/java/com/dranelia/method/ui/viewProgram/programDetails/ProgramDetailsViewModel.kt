/*
 * Drives a program details screen: it loads a program through the repository, maps it into
 * ProgramDetailsUiState, and turns clicks into one-shot flags on ProgramDetailsActionState that
 * the screen clears through a matching callback. A successful load fills programCache and
 * rollingVisiblePhases, which page switching, phase-id lookup and the start-phase checks read
 * later. Starting a phase calls switchProgram, emits reload events, clears stored user programs
 * and then raises the startPhase flag. A separate screenshot state moves from StandBy or Waiting
 * to ReadyToCapture once a load ends, then to Success or Failure when the screen reports a bitmap.
 */
package com.dranelia.method.ui.viewProgram.programDetails


import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen
import com.dranelia.method.androidHelper.extensions.removeKeySafe
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.toDomain
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.model.program.ProgramPhase
import com.dranelia.method.domain.repository.program.ProgramRepository
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.subscription.model.ScreenshotState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
/**
 * Key for program JSON cached in AppDataStore; readPayWallArguments looks up the same string.
 */
const val KEY_PROGRAM_DETAILS_UI_DATA = "KEY_PROGRAM_DETAILS_UI_DATA"

/**
 * Eight of the injected dependencies arrive as dagger Lazy wrappers, so each is created only on
 * its first get() call.
 */
@HiltViewModel
class ProgramDetailsViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @param:Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val lazyProgramRemoteUseCase: Lazy<ProgramRemoteUseCase>,
    internal val appEventStore: AppEventStore,
    private val apiHandlerUseCase: ApiHandlerUseCaseV2,
    internal val lazyProgramRepository: Lazy<ProgramRepository>,
    internal val lazyAppToastAndDialogUseCase: Lazy<AppToastAndDialogUseCase>,
    @param:Named("Gson") internal val lazyGson: Lazy<Gson>,
    internal val lazyDataStore: Lazy<AppDataStore>,
    private val lazyFloatWorkoutController: Lazy<FloatWorkoutController>,
    private val lazyDialogUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyProgramDetailsUiMapper: Lazy<ProgramDetailsUiMapper>,
) : BaseAppViewModel(appContext = appContext, internetChecker = internetChecker, savedStateHandle = savedStateHandle) {
    /* program refresh data */

    private var programId: String? = null
    /**
     * Together with programId, holds the arguments of the latest loadProgramDetails call so
     * reloadData repeats the same request.
     */
    private var programName: String? = null

    /**
     * Each path (load success, page switch, start-phase request) updates only its own fields
     * through copy, leaving the rest as they were.
     */
    private val _uiState = MutableStateFlow(ProgramDetailsUiState())
    val uiState = _uiState.asStateFlow()

    // Visible phases of the current rolling program, kept from the last successful load.
    private var rollingVisiblePhases: List<ProgramPhase> = emptyList()

    // Saved-state key the workout-in-progress dialog reports its button press under.
    private val resumeClickKey = "resume"

    /**
     * One-shot flags: each is raised here and cleared by the screen's matching callback, for
     * example onVideoPlayerStarted after onExerciseThumbnailClicked.
     */
    private val _programDetailsActionState = MutableStateFlow(
        ProgramDetailsActionState()
    )
    val programDetailsActionState: StateFlow<ProgramDetailsActionState> = _programDetailsActionState

    /**
     * Last successfully loaded program; used for page switching and phase lookup.
     */
    internal var programCache: Program? = null

    /**
     * Screenshot lifecycle: StandBy, Waiting while a capture load runs, ReadyToCapture, then
     * Success with a bitmap or Failure.
     */
    private val _screenshotState = MutableStateFlow<ScreenshotState>(ScreenshotState.StandBy)
    val screenshotState = _screenshotState.asStateFlow()

    init {
        // Runs once per ViewModel instance, so the screen view is logged once per screen.
        logScreenOnFirebase()
    }

    /**
     * Repeats the last load with a remote fetch and no screenshot wait; if no load has run yet,
     * programId is null and the error state appears.
     */
    fun reloadData(showRefreshing: Boolean = true) {
        loadProgramDetails(programId, programName, showRefreshing, true, false)
    }

    /**
     * Past its early returns (no JSON, unparsable model, blank plan id), every path here ends by
     * requesting a screenshot, either from the cached program or from a fresh load.
     */
    fun readPayWallArguments(arguments: Bundle) {
        viewModelScope.launch(Dispatchers.IO) {
            val payWallJson = arguments.getString("KEY_BUNDLE_SINGLE_PROGRAM")
                ?: return@launch
            val payWallModel: PayWallProgram =
                lazyGson.get().fromJsonOrNull(payWallJson, PayWallProgram::class.java) ?: return@launch
            // Only the first plan id is used; a missing list or missing first id turns blank and
            // stops the work.
            val payWallPlanId = payWallModel.planIds?.firstOrNull().orEmpty()
            if (payWallPlanId.isBlank()) return@launch

            // firstOrNull takes only the first emitted value and does not keep observing the data
            // store.
            val cachedJson = lazyDataStore.get()
                .getStringBy("KEY_PROGRAM_DETAILS_UI_DATA").firstOrNull()

            val listType: Type =
                TypeToken.getParameterized(
                    ProgramEntity::class.java,
                ).type

            // Malformed cached JSON is logged and treated as absent, so the code falls back to a
            // fetch by plan id.
            val cachedEntity: ProgramEntity? = cachedJson?.let {
                try {
                    lazyGson.get().fromJson<ProgramEntity>(it, listType)
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    null
                }
            }

            if (cachedEntity != null) {
                // The cached path skips Waiting and forces the capture, since no request runs.
                onLoadProgramDetailsSuccess(cachedEntity.toDomain(), true)
            } else {
                // isWaitForCapture is set, so the Loading state moves the screenshot to Waiting
                // and the final outcome requests the capture.
                loadProgramDetails(payWallPlanId, null, false, false, true)
            }
        }
    }

    /**
     * Routes every ApiState of one request into the UI state; isWaitForCapture ties each outcome
     * to the screenshot flow.
     */
    fun loadProgramDetails(
        programId: String?,
        programName: String? = null,
        showRefreshing: Boolean = false,
        isFetchRemote: Boolean = false,
        isWaitForCapture: Boolean = false,
    ) {
        // Stored before validation, so reloadData repeats even an invalid id.
        this.programId = programId
        this.programName = programName

        // The id must parse as an integer, e.g. "42" passes while "42a" or null stops here; the
        // request itself still receives the original string.
        val parsedProgramId = programId?.toIntOrNull()
        if (parsedProgramId == null) {
            _uiState.update {
                it.copy(
                    isLoading = false,
                    showRetryButton = false,
                    errorMessage = "Unable to load the program details! Please contact support for help!"
                )
            }

            // Even an invalid id moves the screenshot flow on, so a capture waiting on this load
            // is not left in Waiting.
            if (isWaitForCapture) {
                startCaptureScreenshot()
            }

            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            val useCase =
                lazyProgramRepository.get().getProgramDetails(
                    programId = programId,
                    isFromByProgramScreen = false,
                    isFetchRemote = isFetchRemote
                )
            val apiState = apiHandlerUseCase.handleRequest(useCase).catchExceptionV3()
            // States are handled in emission order, so Loading followed by Success updates the UI
            // twice.
            apiState.collect { state ->
                when (state) {
                    is ApiState.Loading -> {
                        // Shows the passed name while loading, or blank when none was given, and
                        // clears any earlier error.
                        _uiState.update {
                            it.copy(
                                programName = programName.orEmpty(),
                                isLoading = true,
                                isRefreshing = showRefreshing,
                                errorMessage = null
                            )
                        }

                        if (isWaitForCapture) {
                            _screenshotState.update { ScreenshotState.Waiting }
                        }
                    }
                    is ApiState.Error -> {
                        // Without a cached program, onSwitchToPage returns early until a later
                        // load succeeds.
                        programCache = null

                        // A missing or blank server message falls back to the generic text.
                        val errorText = state.message?.takeIf { it.isNotBlank() }
                            ?: "Unable to load the program details! Please try again!"
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                isRefreshing = false,
                                showRetryButton = true,
                                errorMessage = errorText
                            )
                        }

                        if (isWaitForCapture) {
                            startCaptureScreenshot()
                        }
                    }
                    is ApiState.Success -> {
                        //dismiss error screen and loading spinner if any.
                        onLoadProgramDetailsSuccess(
                            programDetails = state.data,
                            isWaitForCapture = isWaitForCapture
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores the program and copies the mapped fields into the UI state; pageIndex, the start
     * button and the retry flag keep their values.
     */
    private fun onLoadProgramDetailsSuccess(
        programDetails: Program,
        isWaitForCapture: Boolean,
    ) {
        programCache = programDetails
        val currentPageIndex = _uiState.value.pageIndex
        // Mapping with the current page index keeps the selected tab across a refresh, e.g.
        // reloading while on page 2 still maps page 2.
        val ui = lazyProgramDetailsUiMapper.get().map(programDetails, currentPageIndex)
        // Keep this fetch's rolling-visible phase snapshot.
        rollingVisiblePhases = ui.rollingVisiblePhases

        _uiState.update {
            it.copy(
                categoryChips = ui.categoryChips,
                programName = ui.programName,
                phaseOverview = ui.phaseOverview,
                notes = ui.notes,
                workoutSamplesV2 = ui.workoutSamples,
                isRefreshing = false,
                isLoading = false,
                errorMessage = null,
                isRollingProgram = ui.isRollingProgram,
                phaseTabs = ui.phaseTabs,
                startPhase = ui.startPhase
            )
        }

        if (isWaitForCapture) {
            // Forced, so the capture starts whatever the current screenshot state is, including
            // Success or ReadyToCapture.
            startCaptureScreenshot(forced = true)
        }
    }

    /**
     * Raises the video flag with the exercise URL; onVideoPlayerStarted clears both, so the player
     * opens once per click.
     */
    fun onExerciseThumbnailClicked(exerciseUiData: SampleExerciseUiData) {
        _programDetailsActionState.update {
            it.copy(
                startVideoPlayer = true,
                videoUrl = exerciseUiData.videoUrl,
            )
        }
    }

    fun onVideoPlayerStarted() {
        _programDetailsActionState.update {
            it.copy(
                startVideoPlayer = false,
                videoUrl = "",
            )
        }
    }

    fun onBackClicked() {
        _programDetailsActionState.update {
            it.copy(
                backToDashboard = true,
            )
        }
    }

    fun onBackNavigated() {
        // Also clears backClick, which the workout-in-progress dialog listener raises.
        _programDetailsActionState.update { it.copy(backToDashboard = false, backClick = false) }
    }

    /**
     * Used when no message text exists; the string resource id goes into failureMessage.
     */
    private fun showFailureMessage() {
        _programDetailsActionState.update {
            it.copy(
                failureMessage = R.string.something_went_wrong,
            )
        }
    }

    /**
     * Clears both message channels so neither is shown again on the next collection.
     */
    fun failureMessageShown() {
        _programDetailsActionState.update {
            it.copy(
                failureMessage = 0,
                failureMessageString = ""
            )
        }
    }

    /**
     * A null message leaves the state unchanged; showErrorMessage only calls this with non-null
     * text.
     */
    private fun showFailureMessageString(message: String?) {
        message?.let { msg ->
            _programDetailsActionState.update {
                it.copy(
                    failureMessageString = msg
                )
            }
        }
    }

    /**
     * Stores the page the user tried to start; dialogTryToStartPhaseShown resets it to -1, the
     * value that means no dialog.
     */
    private fun showTryPreviousPhaseDialog(pageIndex: Int) {
        viewModelScope.launch {
            _programDetailsActionState.update {
                it.copy(
                    showDialogTryToStartPhase = pageIndex,
                )
            }
        }
    }

    fun dialogTryToStartPhaseShown() {
        viewModelScope.launch {
            _programDetailsActionState.update {
                it.copy(
                    showDialogTryToStartPhase = -1,
                )
            }
        }
    }

    /**
     * The start button stays disabled from Loading until Success or Error; a blank id never
     * reaches the request.
     */
    private fun startPhase(phaseId: String?) {
        if (phaseId.isNullOrBlank()) {
            showErrorMessage(appContext.getString(R.string.unable_start_this_phase_you_can_refresh_data_and_try_again_later))
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            val requestFlow = lazyProgramRemoteUseCase.get().switchProgram(phaseId)
            val apiState = apiHandlerUseCase.handleRequest(requestFlow).catchExceptionV3()

            apiState.collect { state ->
                when (state) {
                    is ApiState.Loading -> {
                        _uiState.update {
                            it.copy(
                                isStartPhaseBtnEnabled = false
                            )
                        }
                    }
                    is ApiState.Error -> {
                        _uiState.update {
                            it.copy(
                                isStartPhaseBtnEnabled = true
                            )
                        }
                        showErrorMessage(state.message)
                    }
                    is ApiState.Success -> {

                        val forumProgramId = "246"
                        // The forum reload event fires only when the cached program has no
                        // category item with this id; a null cache counts as having none.
                        val hasForumItems =
                            programCache?.minimalCategoryItems?.any { categoryItem -> categoryItem.id == forumProgramId } == true
                        if (!hasForumItems) {
                            appEventStore.emitEvent("EVENT_RELOAD_FORUM_DATA")
                        }

                        appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
                        // The success toast and the startPhase navigation flag are set only
                        // after this call returns.
                        withRetry(10) {
                            lazyProgramRepository.get().clearUserPrograms()
                        }

                        _uiState.update {
                            it.copy(
                                isStartPhaseBtnEnabled = true
                            )
                        }

                        // Reads programName from the UI state at the moment the toast is built.
                        lazyAppToastAndDialogUseCase.get().showToast(
                            message = "${uiState.value.programName} ${appContext.getString(R.string.program_added)}",
                            isBottom = true
                        )

                        _programDetailsActionState.update {
                            it.copy(
                                startPhase = true,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips the floating-workout and previous-phase checks of onStartPhaseBtnPressed and starts
     * the phase on the current pageIndex; an unresolved id shows an error instead.
     */
    fun startPhaseAnyway() {
        viewModelScope.launch {
            val selectedPageIndex = uiState.value.pageIndex
            val phaseId: String? = getPhaseIdForPage(selectedPageIndex)
            if (!phaseId.isNullOrBlank()) {
                startPhase(phaseId)
            } else {
                showErrorMessage(
                    message = appContext.getString(R.string.error_unable_start_phase_try_agin_or_contact_support)
                )
            }
        }
    }

    fun onSwitchToPage(newPageIndex: Int) {
        // Needs a loaded program; before the first success or after an error, switching pages does
        // nothing.
        val data = programCache ?: return
        viewModelScope.launch {
            // The mapper runs inside update with rollingVisiblePhases and the current tabs, so
            // content, pageIndex and startPhase change in one step.
            _uiState.update { current ->
                val content =
                    lazyProgramDetailsUiMapper.get().extractPageContent(data, rollingVisiblePhases, newPageIndex)
                val startPhaseInfo = lazyProgramDetailsUiMapper.get().resolveStartPhaseInfo(
                    isRolling = current.isRollingProgram,
                    phaseTabs = current.phaseTabs,
                    pageIndex = newPageIndex
                )
                // content holds overview, notes and raw workouts in that order; only the first
                // value of the start-phase pair is kept.
                current.copy(
                    phaseOverview = content.first,
                    notes = content.second,
                    workoutSamplesV2 = lazyProgramDetailsUiMapper.get().mapWorkoutSamples(content.third),
                    pageIndex = newPageIndex,
                    startPhase = startPhaseInfo.first
                )
            }
        }
    }

    fun movedToWorkout() {
        // Cleared by the screen after it navigates, so the success flag is not handled twice.
        _programDetailsActionState.update { it.copy(startPhase = false) }
    }

    /**
     * Decides whether the phase on pageIndex may start now, shows an error, or asks for
     * confirmation through the try-previous-phase dialog.
     */
    fun onStartPhaseBtnPressed(pageIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            /**
             * In rolling mode the client-side previous-phase completion check is skipped and
             * the phase is started directly; the local page index is still used for lookup.
             */
            val isRollingProgram = uiState.value.isRollingProgram
            val programPhases: List<ProgramPhase>? = if (isRollingProgram) {
                rollingVisiblePhases
            } else {
                programCache?.phases
            }
            val phaseId = getPhaseIdForPage(pageIndex)

            // Branch order matters: a running floating workout wins over everything, then a
            // missing phase id, then page 0 or a rolling program starts at once, and only then is
            // the previous phase checked.
            when {
                lazyFloatWorkoutController.get().isFloatWorkoutViewRunning() -> {
                    showDialogWorkoutInProgress()
                }
                phaseId.isNullOrBlank() -> {
                    showErrorMessage(
                        appContext.getString(R.string.error_unable_start_phase_try_agin_or_contact_support)
                    )
                }
                pageIndex == 0 || isRollingProgram -> {
                    startPhase(phaseId)
                }
                programPhases.isNullOrEmpty() -> {
                    showErrorMessage(
                        appContext.getString(R.string.error_unable_start_phase_try_agin_or_contact_support)
                    )
                }
                // Example: pageIndex 2 starts only when phases[1] is completed; an incomplete or
                // missing phases[1] opens the dialog for page 2.
                programPhases.getOrNull(pageIndex - 1)?.isCompleted == true -> {
                    startPhase(phaseId)
                }
                else -> {
                    showTryPreviousPhaseDialog(pageIndex)
                }
            }
        }
    }

    /**
     * Page n reads phases[n]; page 0 falls back to weekData id when the list is empty or its first
     * id is null, and negative pages give null. Example: page 0 with no phases returns
     * programCache.weekData.id.
     */
    private fun getPhaseIdForPage(page: Int): String? {
        val isRollingProgram = _uiState.value.isRollingProgram
        val phases: List<ProgramPhase>? = if (isRollingProgram) {
            rollingVisiblePhases
        } else {
            programCache?.phases
        }
        return if (page > 0) {
            phases?.getOrNull(page)?.phaseId
        } else if (page == 0) {
            phases?.getOrNull(0)?.phaseId ?: programCache?.weekData?.id
        } else {
            null
        }
    }

    /**
     * The dialog reports its press under resumeClickKey; the listener started below waits for it.
     */
    private fun showDialogWorkoutInProgress() {
        val dialogUseCase = lazyDialogUseCase.get()
        dialogUseCase.showCommonDialog(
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

        listenWorkoutInProgressDialogBtnPressEvent()
    }

    private var dialogEventJob: Job? = null
    /**
     * At most one listener runs: a new dialog cancels the previous wait before starting another.
     */
    private fun listenWorkoutInProgressDialogBtnPressEvent() {
        dialogEventJob?.cancelSafeIfRunning()
        dialogEventJob = viewModelScope.launchOnIO {
            val fullWorkoutViewPositiveRequest =
                savedStateHandle.getStateFlow(resumeClickKey, bundleOf())
            // Suspends until the dialog writes a non-empty bundle; the empty default is skipped.
            fullWorkoutViewPositiveRequest.firstOrNull { it.isEmpty.not() }
            // Removing the key makes a later dialog wait for a fresh press instead of seeing the
            // old one.
            savedStateHandle.removeKeySafe<Bundle>(resumeClickKey)

            // Expands the floating workout, then asks the screen to go back through backClick.
            lazyFloatWorkoutController.get().setExpandedState(true)

            _programDetailsActionState.update {
                it.copy(
                    backClick = true,
                )
            }
        }
    }

    /**
     * Prefers the given text; null falls back to the generic string resource.
     */
    private fun showErrorMessage(message: String?) {
        if (message != null) {
            showFailureMessageString(message)
        } else {
            showFailureMessage()
        }
    }

    /**
     * Moves to ReadyToCapture only from StandBy, Waiting or Failure; ReadyToCapture and Success
     * are kept unless forced, so a finished capture is not retaken by a plain call.
     */
    fun startCaptureScreenshot(forced: Boolean = false) {
        viewModelScope.launch(Dispatchers.Default) {
            val currentState = _screenshotState.value
            if (currentState == ScreenshotState.StandBy
                || currentState == ScreenshotState.Waiting
                || currentState == ScreenshotState.Failure
                || forced
            ) {
                _screenshotState.update { ScreenshotState.ReadyToCapture }
            }
        }
    }

    /**
     * A null bitmap marks Failure, which a later non-forced startCaptureScreenshot can retry.
     */
    fun onScreenCaptured(bitmap: Bitmap?) {
        viewModelScope.launch(Dispatchers.Default) {
            _screenshotState.update {
                if (bitmap != null) {
                    ScreenshotState.Success(bitmap)
                } else {
                    ScreenshotState.Failure
                }
            }
        }
    }

    /**
     * Returns to StandBy, which drops the bitmap held in Success and lets the next capture request
     * through.
     */
    fun releaseScreenshot() {
        viewModelScope.launch(Dispatchers.Default) {
            _screenshotState.update { ScreenshotState.StandBy }
        }
    }

    private fun logScreenOnFirebase() {
        viewModelScope.launch(Dispatchers.IO) {
            appContext.logFirebaseScreen(
                "Program Details Bottom Sheet",
                "Program Details Bottom Sheet",
            )
        }
    }
}
