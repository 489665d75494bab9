/*
 * A Hilt view model that loads one program's details, maps them into the state for a details
 * sheet, starts a phase of that program on request, and drives a screenshot capture state machine.
 * Loading goes through loadProgramDetails, which checks the id, runs the details use case through
 * the API handler, and maps Loading, Success and Error into _uiState. A successful result is kept
 * in programCache, which page switching and phase starting read later. Action flags in
 * programDetailsActionState are set here and must be reset by the screen through callbacks such as
 * onBackNavigated, failureMessageShown and movedToWorkout. When isWaitForCapture is set, every
 * load outcome ends by calling startCaptureScreenshot.
 */
package com.dranelia.method.ui.programOverview

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.entities.ExerciseSampleData
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import com.dranelia.method.domain.program.programList.usecase.GetProgramDetailsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.programOverview.uiModel.ProgramDetailsUiState
import com.dranelia.method.ui.subscription.model.ScreenshotState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

/**
 * Most collaborators are wrapped in dagger.Lazy, so each is created only when its get() is first
 * called.
 */
@HiltViewModel
class ProgramDetailsViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val lazyLocalProgramRepository: Lazy<LocalProgramRepository>,
    private val lazyProgramRemoteUseCase: Lazy<ProgramRemoteUseCase>,
    private val appEventStore: AppEventStore,
    private val apiHandlerUseCase: ApiHandlerUseCaseV2,
    private val lazyGetProgramDetailsUseCase: Lazy<GetProgramDetailsUseCase>,
    private val lazyAppToastUseCase: Lazy<AppToastUseCase>,
    @Named("Gson") private val lazyGson: Lazy<Gson>,
    private val lazyDataStore: Lazy<AppDataStore>
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * The last requested id and name are stored so reloadData can repeat the same request.
     */
    private var programId: String? = null
    private var programName: String? = null
    /**
     * Holds the last successfully loaded program; it is set on success and cleared on an API
     * error.
     */
    private var programCache: ProgramEntity? = null

    private val _uiState = MutableStateFlow(ProgramDetailsUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * One-shot UI actions; each flag stays set until the screen calls the matching reset method.
     */
    private val _programDetailsActionState = MutableStateFlow(ProgramDetailsActionState())
    val programDetailsActionState: StateFlow<ProgramDetailsActionState> = _programDetailsActionState

    /**
     * Starts in StandBy, which is one of the states startCaptureScreenshot accepts without
     * forcing.
     */
    private val _screenshotState = MutableStateFlow<ScreenshotState>(ScreenshotState.StandBy)
    val screenshotState = _screenshotState.asStateFlow()

    /**
     * Logs the screen view once, when the view model is created.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            appContext.logFirebaseScreen("Program Details Bottom Sheet", "Program Details Bottom Sheet")
        }
    }

    /**
     * Repeats the last load and forces a remote fetch; if no id was stored yet, the load goes to
     * the invalid-id error branch.
     */
    fun reloadData(showRefreshing: Boolean = true) {
        loadProgramDetails(programId, programName, showRefreshing, true)
    }

    /**
     * Returns silently when the argument is missing, fails to parse, or its first plan id is
     * blank. A program stored in the data store is shown without a network call; otherwise the
     * plan id is loaded as a program id. In both cases screenshot capture follows.
     */
    fun readPayWallArguments(arguments: Bundle) {
        viewModelScope.launch(Dispatchers.IO) {
            val payWallJson = arguments.getString("KEY_BUNDLE_SINGLE_PROGRAM") ?: return@launch
            val gson = lazyGson.get()
            val payWall = gson.fromJsonOrNull(payWallJson, PayWallProgram::class.java) ?: return@launch
            val planId = payWall.planIds?.firstOrNull() ?: ""
            if (planId.isBlank()) return@launch

            // firstOrNull takes only the first value the stored flow emits, or null if it emits
            // none.
            val programDataJson = lazyDataStore.get().getStringBy("KEY_PROGRAM_DETAILS_UI_DATA").firstOrNull()

            // No type arguments are given, so this token resolves to plain ProgramEntity.
            val type: Type = TypeToken.getParameterized(ProgramEntity::class.java).type
            val programData = programDataJson?.let {
                try {
                    gson.fromJson<ProgramEntity>(it, type)
                } catch (e: Exception) {
                    // A malformed stored JSON is only logged, and the code falls back to loading
                    // from the network.
                    e.printDebugStackTrace()
                    null
                }
            }

            if (programData == null) {
                loadProgramDetails(programId = planId, isWaitForCapture = true)
            } else {
                onLoadProgramDetailsSuccess(programData, isWaitForCapture = true)
            }
        }
    }

    /**
     * Stores the id and name before validating them, so a later reloadData repeats even a rejected
     * id.
     */
    fun loadProgramDetails(programId: String?, programName: String? = null, showRefreshing: Boolean = false, isFetchRemote: Boolean = false, isWaitForCapture: Boolean = false) {
        this@ProgramDetailsViewModel.programId = programId
        this@ProgramDetailsViewModel.programName = programName

        // Only ids that parse as Int are accepted; null or "abc" set an error message with isError
        // left false and never reach the use case.
        if (programId?.toIntOrNull() == null) {
            _uiState.updateAndGet { state ->
                state.copy(
                    isLoading = false,
                    isError = false,
                    errorMessage = "Unable to load the program details! Please contact support for help!"
                )
            }

            if (isWaitForCapture) {
                startCaptureScreenshot()
            }
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            val request = lazyGetProgramDetailsUseCase.get().invoke(programId, isFetchRemote)
            // Thrown exceptions are handled here: loading stops and a fallback text replaces a
            // blank message, while isRefreshing and isError are left as they were.
            apiHandlerUseCase.handleRequest(request, false).catchExceptionV2 { error ->
                _uiState.updateAndGet { state ->
                    state.copy(
                        isLoading = false,
                        errorMessage = error.message.ifBlank { "Unable to load the program details! Please try again!" }
                    )
                }

                if (isWaitForCapture) {
                    startCaptureScreenshot()
                }
            }.collect { state ->
                when (state) {
                    is ApiState.Loading -> {
                        // The name passed by the caller is shown while loading, and any earlier
                        // error message is cleared.
                        _uiState.updateAndGet {
                            it.copy(
                                programName = programName.orEmpty(),
                                isLoading = true,
                                isRefreshing = showRefreshing,
                                errorMessage = null
                            )
                        }

                        if (isWaitForCapture) {
                            // Marking the screenshot as Loading lets the later non-forced
                            // startCaptureScreenshot move it to Capturing.
                            _screenshotState.updateAndGet {
                                ScreenshotState.Loading
                            }
                        }
                    }

                    is ApiState.Success -> {
                        onLoadProgramDetailsSuccess(state.data, isWaitForCapture)
                    }

                    is ApiState.Error -> {
                        // Dropping the cache makes onSwitchToPage do nothing and phase starting
                        // show an error until a new load succeeds.
                        programCache = null

                        _uiState.updateAndGet {
                            it.copy(
                                isLoading = false,
                                isRefreshing = false,
                                isError = true,
                                errorMessage = state.message.ifBlank { "Unable to load the program details! Please try again!" }
                            )
                        }

                        if (isWaitForCapture) {
                            startCaptureScreenshot()
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches the program and derives the sheet content from it. Categories are deduplicated by id
     * with the first occurrence kept, and null items, ids and names are skipped. An id is marked
     * as seen before its name is checked, so [{1, null}, {1, "A"}] yields an empty list.
     */
    private fun onLoadProgramDetailsSuccess(programData: ProgramEntity, isWaitForCapture: Boolean) {
        programCache = programData

        val uniqueCategories = ArrayList<String>()
        programData.minimalCategoryItems?.let { categories ->
            val seen = HashSet<String>()
            for (category in categories) {
                if (category == null) continue

                val id = category.id
                if (id == null || !seen.add(id)) continue

                val name = category.name ?: continue
                uniqueCategories.add(name)
            }
        }

        // Titles are deduplicated by phaseId, and a null title becomes an empty string; for
        // example, phase ids [p1, p1, p2] give two titles.
        val uniquePhaseTitles = ArrayList<String>()
        programData.phases?.let { programPhases ->
            val seen = HashSet<String>()
            for (phase in programPhases) {
                if (phase == null) continue

                val phaseId = phase.phaseId
                if (phaseId == null || !seen.add(phaseId)) continue

                uniquePhaseTitles.add(phase.phaseTitle.orEmpty())
            }
        }

        // Content comes from the phase at the current pageIndex, with negatives clamped to 0. An
        // index past the end gives empty text and no samples rather than the week data. Week data
        // is used only when there are no phases.
        _uiState.updateAndGet { state ->
            val (overviewData, notesData, workoutData) = programData.phases
                ?.takeIf { it.isNotEmpty() }
                ?.let { t ->
                    val index = state.pageIndex.coerceAtLeast(0)
                    // pageIndex indexes the raw phases list, not the deduplicated titles built
                    // above.
                    val phase = t.getOrNull(index)
                    Triple(phase?.overview.orEmpty(), phase?.notes.orEmpty(), phase?.workoutSamples)
                } ?: programData.weekData?.run { Triple(overview.orEmpty(), notes.orEmpty(), weeks?.firstOrNull()?.workoutList) }
                ?: Triple("", "", null)

            state.copy(
                categories = uniqueCategories.toImmutableList(),
                programName = programData.programName.ifNullOrBlank { "Program" },
                isMultiPhase = programData.phases?.size.orZero() > 1,
                phases = uniquePhaseTitles.toImmutableList(),
                overview = overviewData,
                notes = notesData,
                workoutSamples = workoutData.orEmpty().toImmutableList(),
                isLoading = false,
                isRefreshing = false,
                errorMessage = null
            )
        }

        // Forced, so Capturing is set whatever the current screenshot state is.
        if (isWaitForCapture) {
            startCaptureScreenshot(forced = true)
        }
    }

    /**
     * A null exercise is ignored; a missing video gives an empty url while the player flag is
     * still set.
     */
    fun onExerciseThumbnailClicked(exercise: ExerciseSampleData?) {
        exercise?.let {
            _programDetailsActionState.updateAndGet {  state ->
                state.copy(
                    isVideoPlayerVisible = true,
                    videoUrl = exercise.videoInfo?.url.orEmpty()
                )
            }
        }
    }

    /**
     * The screen calls this once playback starts so the player is not opened again on the next
     * collection.
     */
    fun onVideoPlayerStarted() {
        _programDetailsActionState.updateAndGet {  state ->
            state.copy(
                isVideoPlayerVisible = false,
                videoUrl = ""
            )
        }
    }

    fun onBackClicked() {
        _programDetailsActionState.updateAndGet {  state ->
            state.copy(isBackClicked = true)
        }
    }

    fun onBackNavigated() {
        _programDetailsActionState.updateAndGet {  state ->
            state.copy(isBackClicked = false)
        }
    }

    /**
     * Shows the generic resource message; failureMessageShown resets it to 0.
     */
    private fun showFailureMessage() {
        _programDetailsActionState.updateAndGet { state ->
            state.copy(
                failureMessageRes = R.string.something_went_wrong
            )
        }
    }

    /**
     * Clears both the resource and the text form, so the screen needs only one acknowledgement.
     */
    fun failureMessageShown() {
        _programDetailsActionState.updateAndGet { state ->
            state.copy(
                failureMessageRes = 0,
                failureMessage = ""
            )
        }
    }

    /**
     * A null message leaves the state unchanged.
     */
    private fun showFailureMessageString(failureMessage: String?) {
        failureMessage?.let { message ->
            _programDetailsActionState.updateAndGet { state ->
                state.copy(
                    failureMessage = message
                )
            }
        }
    }

    /**
     * A non-negative index asks the screen to confirm starting a phase whose previous phase is not
     * completed; -1 means no dialog.
     */
    private fun showTryPreviousPhaseDialog(phaseIndex: Int) {
        viewModelScope.launch {
            _programDetailsActionState.updateAndGet {  state ->
                state.copy(
                    tryPreviousPhaseIndex = phaseIndex
                )
            }
        }
    }

    fun dialogTryToStartPhaseShown() {
        viewModelScope.launch {
            _programDetailsActionState.updateAndGet { state ->
                state.copy(
                    tryPreviousPhaseIndex = -1
                )
            }
        }
    }

    /**
     * Switches the user to the given phase remotely. isPhaseStartFinished is false while the
     * request runs and true after success, API error or exception.
     */
    private fun startPhase(phaseId: String?) {
        if (phaseId.isNullOrBlank()) return showErrorMessage(appContext.getString(R.string.unable_start_this_phase_you_can_refresh_data_and_try_again_later))

        viewModelScope.launch(Dispatchers.IO) {
            val request = lazyProgramRemoteUseCase.get().switchProgram(phaseId)
            apiHandlerUseCase.handleRequest(request).catchExceptionV2 { error ->
                _uiState.updateAndGet {
                    it.copy(isPhaseStartFinished = true)
                }

                showErrorMessage(error.message)
            }.collect { state ->
                when (state) {
                    is ApiState.Loading -> {
                        _uiState.updateAndGet {
                            it.copy(isPhaseStartFinished = false)
                        }
                    }

                    is ApiState.Success -> {
                        // The forum reload event is skipped only when a cached category carries
                        // the id checked here; with no cache, it is always emitted.
                        val isForum =
                            programCache?.minimalCategoryItems?.any { it.id == "246" } ?: false
                        if (!isForum) {
                            appEventStore.emitEvent("EVENT_RELOAD_FORUM_DATA")
                        }

                        appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
                        // Local user programs are cleared after the reload events are emitted.
                        withRetry(10) { lazyLocalProgramRepository.get().clearUserPrograms() }

                        _uiState.updateAndGet {
                            it.copy(isPhaseStartFinished = true)
                        }

                        // The toast joins the current program name and the program_added text with
                        // a space, for example "Core Plan" followed by that text.
                        _programDetailsActionState.updateAndGet { state ->
                            lazyAppToastUseCase.get().showToast(
                                String.format("%s %s", uiState.value.programName, appContext.getString(R.string.program_added)),
                                isSuccess = true
                            )
                            state.copy(isProgramAdded = true)
                        }
                    }

                    is ApiState.Error -> {
                        _uiState.updateAndGet {
                            it.copy(isPhaseStartFinished = true)
                        }

                        showErrorMessage(state.message)
                    }
                }
            }
        }
    }

    /**
     * Used after the confirm dialog and skips the previous-phase check. Index 0 or a negative
     * index falls back to the first phase, or to the week data id when there are no phases.
     */
    fun startPhaseAnyway() {
        viewModelScope.launch {
            val selectedPageIndex = uiState.value.pageIndex

            val phaseId = if (selectedPageIndex > 0) {
                programCache?.phases?.getOrNull(selectedPageIndex)?.phaseId
            } else {
                programCache?.phases?.firstOrNull()?.phaseId ?: programCache?.weekData?.id
            }

            if (phaseId.isNullOrBlank().not()) {
                startPhase(phaseId = phaseId)
            } else {
                showErrorMessage(appContext.getString(R.string.error_unable_start_phase_try_agin_or_contact_support))
            }
        }
    }

    /**
     * Does nothing before the first successful load. It uses the same content selection as a load,
     * and the new index is stored without clamping.
     */
    fun onSwitchToPage(newPageIndex: Int) {
        val programInstance = programCache ?: return

        viewModelScope.launch {
            _uiState.updateAndGet { state ->
                val (overviewData, notesData, workoutData) = programInstance.phases
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { t ->
                        val phase = t.getOrNull(newPageIndex.coerceAtLeast(0))
                        Triple(phase?.overview.orEmpty(), phase?.notes.orEmpty(), phase?.workoutSamples)
                    } ?: programInstance.weekData?.run { Triple(overview.orEmpty(), notes.orEmpty(),  weeks?.firstOrNull()?.workoutList) }
                    ?: Triple("", "", null)

                state.copy(
                    overview = overviewData,
                    notes = notesData,
                    workoutSamples = workoutData.orEmpty().toImmutableList(),
                    pageIndex = newPageIndex
                )
            }
        }
    }

    /**
     * Reset by the screen after it has navigated away from an added program.
     */
    fun movedToWorkout() {
        _programDetailsActionState.updateAndGet { state ->
            state.copy(
                isProgramAdded = false
            )
        }
    }

    /**
     * Index 0 starts directly, using the week data id when there are no phases; a negative index
     * always ends in an error. For a later page, for example 2, phase 2 starts only if
     * phases[1].isCompleted is true; otherwise the confirm dialog is shown with index 2.
     */
    fun onStartPhaseBtnClicked(pageIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val phases = programCache?.phases

            val phaseId = when {
                pageIndex > 0 -> phases?.getOrNull(pageIndex)?.phaseId
                pageIndex == 0 -> phases?.firstOrNull()?.phaseId ?: programCache?.weekData?.id
                else -> null
            }

            if (phaseId.isNullOrBlank()) {
                return@launch showErrorMessage(appContext.getString(R.string.error_unable_start_phase_try_agin_or_contact_support))
            }

            if (pageIndex == 0) {
                return@launch startPhase(phaseId)
            }

            // Also lets the compiler treat phases as non-null for the lookup below.
            if (phases.isNullOrEmpty()) {
                return@launch showErrorMessage(appContext.getString(R.string.error_unable_start_phase_try_agin_or_contact_support))
            }

            // A later phase starts directly only when the phase before it is completed
            val isPreviousPhaseCompleted = phases.getOrNull(pageIndex - 1)?.isCompleted ?: false
            if (isPreviousPhaseCompleted) {
                return@launch startPhase(phaseId)
            }

            showTryPreviousPhaseDialog(pageIndex)
        }
    }

    /**
     * Null selects the generic resource message; any other text, even a blank one, is shown as it
     * is.
     */
    private fun showErrorMessage(message: String?) {
        if (message != null) {
            showFailureMessageString(failureMessage = message)
        } else {
            showFailureMessage()
        }
    }

    /**
     * Without forced, the state moves to Capturing only from StandBy, Loading or Failure, so a
     * finished Success or an ongoing Capturing is kept.
     */
    fun startCaptureScreenshot(forced: Boolean = false) {
        viewModelScope.launch(Dispatchers.Default) {
            val current = _screenshotState.value

            if (forced || current == ScreenshotState.StandBy || current == ScreenshotState.Loading || current == ScreenshotState.Failure) {
                _screenshotState.updateAndGet { ScreenshotState.Capturing }
            }
        }
    }

    /**
     * A null bitmap becomes Failure, which a later non-forced capture can retry from.
     */
    fun onScreenCaptured(bitmap: Bitmap?) {
        viewModelScope.launch(Dispatchers.Default) {
            _screenshotState.updateAndGet {
                bitmap?.let { b ->  ScreenshotState.Success(b) } ?: ScreenshotState.Failure
            }
        }
    }

    /**
     * Returns to StandBy so the next capture request is accepted.
     */
    fun releaseScreenshot() {
        viewModelScope.launch(Dispatchers.Default) {
            _screenshotState.updateAndGet {
                ScreenshotState.StandBy
            }
        }
    }
}
