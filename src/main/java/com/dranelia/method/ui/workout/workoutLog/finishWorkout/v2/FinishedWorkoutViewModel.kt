/*
 * Backs the post-workout summary screen. It clears the finished workout's local cache, formats the
 * summary text and the weekly intensity chart, and, when the user leaves, uploads the workout's
 * photos and videos before navigating away or switching the program. The UI reads five StateFlows
 * (post-workout data, finish UI state, screen state, navigation and dialog), each backed by a
 * MutableStateFlow held here. Both exit paths go through updateWorkoutProgress, which reads
 * workoutPostId from postWorkoutData, so setPostWorkoutData must have published the workout first.
 * Navigation and dialog values are signals that the UI acknowledges by calling
 * resetStateClearCacheWorkout or closeDialog, which return them to StandBy.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository
import com.dranelia.method.domain.workout.logWorkout.service.WorkoutRestoreService
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.IntensityLevel
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.model.getIntensityLevelFromInt
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import com.dranelia.method.ui.workout.workoutLog.models.FinishWorkoutDialogState
import com.dranelia.method.ui.workout.workoutLog.models.FinishWorkoutNavigationState
import com.dranelia.method.ui.workout.workoutLog.models.FinishWorkoutUiState
import com.dranelia.method.ui.workout.workoutLog.models.PostWorkoutUiState
import com.dranelia.method.utils.dateIsToday
import com.dranelia.method.utils.getDateFromTimeStamp
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The extension functions at the end of the document write to _screenState directly, so that flow
 * is internal rather than private.
 */
@HiltViewModel
class FinishedWorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val logWorkoutCacheRepository: WorkoutCacheRepository,
    internal val generalRepository: GeneralRepository,
    internal val localProgramDataSource: LocalProgramDataSource,
    private val programRemoteUseCase: ProgramRemoteUseCase,
    private val apiHandler: ApiHandlerUseCaseV2,
    internal val appEventStore: AppEventStore,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
    /**
     * The scroll state lives in the ViewModel, which outlives a recomposition or configuration
     * change, so the summary's scroll position is kept; lazy creates it only on first access.
     */
    val bodyScrollState by lazy { ScrollState(initial = 0) }

    private val _postWorkoutData: MutableStateFlow<PostWorkout> =
        MutableStateFlow(PostWorkout())
    /**
     * Starts as an empty PostWorkout until setPostWorkoutData publishes the real summary.
     */
    val postWorkoutData: StateFlow<PostWorkout> = _postWorkoutData

    internal val _finishWorkoutUiState: MutableStateFlow<FinishWorkoutUiState> =
        MutableStateFlow(FinishWorkoutUiState())
    val finishWorkoutUiState: StateFlow<FinishWorkoutUiState> = _finishWorkoutUiState

    internal val _screenState: MutableStateFlow<PostWorkoutUiState> = MutableStateFlow(
        PostWorkoutUiState()
    )
    val screenState = _screenState.asStateFlow()

    private val _navigationState: MutableStateFlow<FinishWorkoutNavigationState> =
        MutableStateFlow(FinishWorkoutNavigationState.StandBy)
    val navigationState = _navigationState.asStateFlow()

    private val _dialogState: MutableStateFlow<FinishWorkoutDialogState> =
        MutableStateFlow(FinishWorkoutDialogState.StandBy)
    val dialogState = _dialogState.asStateFlow()

    /**
     * The two launches run independently, so the reload event may fire before or after the cache
     * clearing has finished.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            initializeWorkout(appContext)
        }
        viewModelScope.launch(Dispatchers.Default) {
            // The reload event is emitted about 500 ms after construction, on the Default
            // dispatcher, with the current time as its timestamp.
            delay(500)
            appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM", eventTimestamp = System.currentTimeMillis())
        }
    }

    /**
     * The full-screen loader covers the cache clearing, and the new data is published only after
     * clearCache returns, so the UI never shows the summary while the in-progress log still
     * exists.
     */
    fun setPostWorkoutData(postWorkout: PostWorkout) {
        viewModelScope.launch(Dispatchers.IO) {
            _screenState.update { it.copy(isLoadingFullScreen = true) }
            clearCache()
            _screenState.update { it.copy(isLoadingFullScreen = false) }
            _postWorkoutData.update {
                postWorkout
            }
        }
    }

    /**
     * When isNavigateViewProgramsScreen is true, a successful upload opens the programs list with
     * the dashboard kept on the back stack; otherwise it returns to the dashboard. A failure
     * resets the screen state and shows a failure dialog, and missing data just closes the screen.
     */
    fun uploadMediaItemsAndCloseScreen(
        submitWorkoutResources: (String) -> Flow<UpdateWorkoutResourceUiData>,
        isNavigateViewProgramsScreen: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            updateWorkoutProgress(
                uploadPhotosAndVideosFlow = {
                    submitWorkoutResources(it)
                },
                onStart = {
                    uploadMediaItemsOnStart(this@FinishedWorkoutViewModel)
                },
                onSuccess = {
                    if (isNavigateViewProgramsScreen) {
                        _navigationState.update {
                            FinishWorkoutNavigationState.ToScreen(
                                destinationId = R.id.viewProgramsFragment,
                                popUpTo = R.id.DashboardFragment,
                                isInclusive = false
                            )
                        }
                    } else {
                        closeScreen()
                    }
                },
                onFailed = { errorMessage ->
                    _screenState.update { PostWorkoutUiState() }
                    _dialogState.update {
                        FinishWorkoutDialogState.UploadProgressFailure(errorMessage)
                    }
                },
                onDataInvalid = {
                    closeScreen()
                }
            )
        }

    }

    /**
     * Checks two preconditions before uploading. With no workoutPostId it shows a toast and calls
     * onDataInvalid; when offline it calls onFailed with the no-internet text but shows no toast.
     * Otherwise it collects the upload flow and suspends until that flow completes, so callers can
     * run follow-up work after it.
     */
    private suspend fun updateWorkoutProgress(
        uploadPhotosAndVideosFlow: (String) -> Flow<UpdateWorkoutResourceUiData>,
        onStart: suspend () -> Unit = {},
        onSuccess: () -> Unit,
        onFailed: (errorMessage: String) -> Unit,
        onDataInvalid: () -> Unit
    ) {
        val workoutId = postWorkoutData.value.workoutPostId
        if (workoutId == null) {
            showBottomToast(R.string.something_went_wrong)
            onDataInvalid.invoke()
            return
        }

        if (!isOnline()) {
            val message = appContext.getString(R.string.no_internet_connection_try_again)
            onFailed.invoke(message)
            return
        }

        // The workout id is passed to the upload flow as a decimal string, for example 42 becomes
        // "42".
        uploadPhotosAndVideosFlow(workoutId.toString())
            .onStart { runOnStart(onStart) }
            .catch { exception ->
                if (exception is NoInternetException) {
                    showBottomToast(R.string.no_internet_connection_try_again)
                    onFailed.invoke(appContext.getString(R.string.no_internet_connection_try_again))
                    return@catch
                } else if (exception is CancellationException) {
                    // This block handles coroutine cancellation. It specifically does nothing and prevents the cancellation from being treated as an error.
                } else {
                    onFailed.invoke("Unable to upload your workout progress!\nError: ${exception.message}")
                    return@catch
                }

            }
            .collect(UpdateWorkoutProgressCollector(onSuccess, this, onFailed))
    }

    /**
     * Clears the stored workout and the performing-workout record, asks the restore service to
     * clear its cache, then records now as the time of the last completed workout.
     */
    internal suspend fun clearCache() {
        logWorkoutCacheRepository.clearWorkoutCache()
        logWorkoutCacheRepository.clearPerformingWorkout()
        WorkoutRestoreService.callServiceToClearCache(appContext)
        logWorkoutCacheRepository.setLastTimeUserCompletedWorkout(System.currentTimeMillis())
    }

    /**
     * Produces "Today • Legs" when the completion timestamp falls on the current day, and
     * otherwise the formatted date followed by " • Legs".
     */
    fun getDayAndWorkout(postWorkout: PostWorkout) =
        "${
            dateIsToday(postWorkout.completionTimestamp)
                .takeIf { it }?.let { "Today" } ?: getDateFromTimeStamp(
                postWorkout.completionTimestamp
            )
        } • ${postWorkout.workoutName}"

    fun getProgramNameAndPhase(postWorkout: PostWorkout) =
        "${postWorkout.programName} • ${postWorkout.currentPhaseName}"

    // check if user is on the last week of the program
    fun currentSelectionIsLastWeek(currentWeek: Int): Boolean =
        postWorkoutData.value.weeklyAveragePerceivedIntensity.size == (currentWeek + 1)

    /**
     * The when covers every IntensityLevel case, so no else branch is needed; an unrecognised or
     * null input shows up here as UNKNOWN, which maps to null_text.
     */
    fun getTextForIntensityLevel(intensityLevel: Int?): Int {
        return when (getIntensityLevelFromInt(intensityLevel)) {
            IntensityLevel.TOO_HARD -> {
                R.string.too_hard_text
            }

            IntensityLevel.HARD -> {
                R.string.hard_text
            }

            IntensityLevel.JUST_RIGHT -> {
                R.string.just_right_text
            }

            IntensityLevel.EASY -> {
                R.string.easy_text
            }

            IntensityLevel.TOO_EASY -> {
                R.string.too_easy_text
            }

            IntensityLevel.UNKNOWN -> {
                R.string.null_text
            }
        }
    }

    fun getListOfIntensitiesForSelectedWeek(
        selectedWeek: Int,
        postWorkoutData: PostWorkout
    ): List<Float> {
        // An out-of-range selectedWeek throws inside the try and yields an empty list rather than
        // crashing the chart. A null workout average is drawn as 0f, so [3.5, null] becomes [3.5,
        // 0.0].
        try {
            val intensities = postWorkoutData.weeklyAveragePerceivedIntensity[selectedWeek]
                .workoutsList
            return intensities.map { it.averagePerceivedIntensity ?: 0f }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return emptyList()
        }

    }

    private fun showFailureMessage() =
        _finishWorkoutUiState.update { it.copy(failureMessage = R.string.something_went_wrong) }

    /**
     * 0 and "" are the "nothing to show" values for the two failure fields, so the UI calls this
     * once it has displayed a message.
     */
    fun failureMessageShown() =
        _finishWorkoutUiState.update { it.copy(failureMessage = 0, failureMessageString = "") }

    /**
     * A null message leaves the state unchanged.
     */
    private fun showFailureMessageString(message: String?) {
        message?.let { str ->
            _finishWorkoutUiState.update { it.copy(failureMessageString = str) }
        }

    }

    fun postWorkoutClosed() {
        viewModelScope.launch {
            _finishWorkoutUiState.update { it.copy(closePostWorkout = false) }
        }
    }

    /**
     * A null plan or phase id stops here with a toast and launches nothing. Otherwise the upload
     * runs to completion first, because updateWorkoutProgress suspends, and only then is the
     * program switched.
     */
    private fun updateCurrentProgram(
        uploadPhotosAndVideosFlow: (String) -> Flow<UpdateWorkoutResourceUiData>,
        planIdOrPhaseId: Int?
    ) {
        if (planIdOrPhaseId == null) {
            showBottomToast(R.string.something_went_wrong)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Inside run, this is the nullable workoutPostId, so the callbacks below must name the
            // ViewModel as this@FinishedWorkoutViewModel.
            postWorkoutData.value.workoutPostId.run {
                if (this == null) {
                    showBottomToast("Unable to upload your workout progress!")
                } else {
                    updateWorkoutProgress(
                        onStart = {
                            updateCurrentProgramOnStart(this@FinishedWorkoutViewModel)
                        },
                        uploadPhotosAndVideosFlow = {
                            uploadPhotosAndVideosFlow(it)
                        },
                        onSuccess = {},
                        onFailed = { errorMessage ->
                            showBottomToast(errorMessage.takeIf { it.isNotBlank() }
                                ?: "Unable to upload your workout progress!")
                        },
                        onDataInvalid = {
                            showBottomToast("Unable to upload your workout progress!")
                        }
                    )
                }
            }

            // the program is switched whether or not the progress upload above succeeded
            val response = programRemoteUseCase.switchProgram(planIdOrPhaseId.toString())
            // API errors are routed to onUpdateCurrentProgramError, which clears the loader that
            // updateCurrentProgramOnStart turned on.
            val flow = apiHandler.handleRequest(response).catchExceptionV2 {
                onUpdateCurrentProgramError(this@FinishedWorkoutViewModel, it)
            }

            flow.collect(UpdateCurrentProgramCollector(this@FinishedWorkoutViewModel))
        }
    }

    /**
     * Resets the screen state, which hides the full-screen loader, retries marking the program
     * cache valid, then shows the server message if it is not blank and the generic resource
     * otherwise.
     */
    internal suspend fun onUpdateCurrentProgramError(
        model: FinishedWorkoutViewModel,
        e: ApiState.Error
    ) {
        model._screenState.update {
            PostWorkoutUiState()
        }
        withRetry { model.markProgramCacheValid(it) }
        if (!e.message.isNullOrBlank()) {
            model.showFailureMessageString(e.message)
        } else {
            model.showFailureMessage()
        }
    }

    fun startNextPhase(
        uploadPhotosAndVideosFlow: (String) -> Flow<UpdateWorkoutResourceUiData>,
        postWorkout: PostWorkout
    ) {
        // startNextPhase, repeatCurrentPhase and repeatCurrentProgram differ only in which id they
        // pass: nextPhaseId, planId or repeatCurrentProgramId.
        updateCurrentProgram(uploadPhotosAndVideosFlow, postWorkout.nextPhaseId)
    }

    fun repeatCurrentPhase(
        uploadPhotosAndVideosFlow: (String) -> Flow<UpdateWorkoutResourceUiData>,
        postWorkoutData: PostWorkout
    ) {
        updateCurrentProgram(uploadPhotosAndVideosFlow, postWorkoutData.planId)
    }

    fun repeatCurrentProgram(
        uploadPhotosAndVideosFlow: (String) -> Flow<UpdateWorkoutResourceUiData>,
        postWorkoutData: PostWorkout
    ) {
        updateCurrentProgram(uploadPhotosAndVideosFlow, postWorkoutData.repeatCurrentProgramId)
    }

    /**
     * A StateFlow keeps its last value and drops a new value equal to it, so navigation must
     * return to StandBy before the same destination can be requested again.
     */
    fun resetStateClearCacheWorkout() {
        viewModelScope.launch {
            _navigationState.update { FinishWorkoutNavigationState.StandBy }
        }
    }


    /**
     * popUpTo the dashboard with isInclusive true removes the existing dashboard entry, so the
     * user returns to a fresh dashboard rather than stacking a second one.
     */
    fun closeScreen() {
        _navigationState.update {
            FinishWorkoutNavigationState.ToScreen(
                destinationId = R.id.DashboardFragment,
                popUpTo = R.id.DashboardFragment,
                isInclusive = true
            )
        }
    }

    fun closeDialog() {
        viewModelScope.launch {
            _dialogState.update { FinishWorkoutDialogState.StandBy }
        }
    }


    fun getWeekNextIcon(isDarkMode: Boolean) = if (isDarkMode) {
        R.drawable.week_next_dark
    } else {
        R.drawable.week_next_light
    }

    fun getWeekPreviousIcon(isDarkMode: Boolean) = if (isDarkMode) {
        R.drawable.week_back_dark
    } else {
        R.drawable.week_back_light
    }

    /**
     * Level 0 is the easiest bar and 4 the hardest, for example 2 gives just_right. Any value
     * outside 0 to 4 falls back to the too-easy bar.
     */
    fun getWeeklyChartIcon(level: Int) = when (level) {
        0 -> R.drawable.too_easy_bar_dark
        1 -> R.drawable.easy_bar_dark
        2 -> R.drawable.just_right_bar_dark
        3 -> R.drawable.hard_bar_dark
        4 -> R.drawable.too_hard_bar_dark
        else -> R.drawable.too_easy_bar_dark
    }

}

/**
 * Runs when the summary opens, on the IO dispatcher: the finished workout's in-progress cache is
 * cleared (see clearCache), so the log is not restored once the summary is shown.
 */
private suspend fun FinishedWorkoutViewModel.initializeWorkout(context: Context) {
    clearCacheForUpdate()
}

/** The upload before closing has started: the screen shows the upload progress. */
internal fun uploadMediaItemsOnStart(model: FinishedWorkoutViewModel) {
    // Switches the screen to its upload-progress display rather than the full-screen loader.
    model._screenState.update { it.copy(isUpdatingWorkoutProgress = true) }
}

/** The upload before switching the program has started: the screen shows the full-screen loader. */
internal fun updateCurrentProgramOnStart(model: FinishedWorkoutViewModel) {
    model._screenState.update { it.copy(isLoadingFullScreen = true) }
}
