/*
 * Backs the screen for one completed workout, whose JSON arrives in the fragment arguments.
 * onStarted decodes that workout and sets the header and edit-menu visibility, then fetchWorkout
 * runs FetchWorkoutUseCase through ApiHandlerUseCaseV2 and posts the result to _workoutData.
 * Delete, repeat, edit, reload and share all read _workoutData, so they work on data only after a
 * fetch has posted it. Loading, dialog, share and error state live in StateFlows, and one-shot
 * results and navigation flags live in LiveData that the UI resets after handling. Progress
 * drawables are cached in a list so getImageDrawableBy can find them again by URL.
 */
package com.dranelia.method.ui.workout.workoutHistory

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.common.dataHelper.utils.IAppDownloader
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.workout.completedWorkout.delete.IDeleteCompletedWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.repeat.RepeatWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutProgressMedia
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutDialogState
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutResultData
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutScreenState
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutShareState
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update

@HiltViewModel
class WorkoutHistoryViewModel @Inject constructor(
    private val deleteWorkoutUseCase: IDeleteCompletedWorkoutUseCase,
    private val repeatWorkoutUseCase: RepeatWorkoutUseCase,
    @ApplicationContext appContext: Context,
    private val gson: Gson,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val fetchWorkoutUseCase: FetchWorkoutUseCase,
    internal val fileHandler: FileHandler,
    internal val fileDownloader: IAppDownloader,
    internal val appEventStore: AppEventStore,
    private val apiHandler: ApiHandlerUseCaseV2,
    lazyLocalProgramDataSource: dagger.Lazy<LocalProgramDataSource>,
    internal val getSetTypeListUseCase: GetSetTypeListUseCase,
    private val lazyToastUseCase: dagger.Lazy<AppToastAndDialogUseCase>
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Set by onStarted from the arguments; it decides edit-menu visibility and which id
     * repeatCompletedWorkout sends. Until onStarted runs it is null, so repeat takes the
     * non-calendar branch.
     */
    private var sourceScreenTag: String? = null
    /**
     * get() is called at construction, so the data source is created as soon as this view model is
     * built.
     */
    private val localProgramDataSource: LocalProgramDataSource = lazyLocalProgramDataSource.get()

    /**
     * Written only through postValue, so a read right after a post can still see the older value.
     * It stays null until the first fetch succeeds or falls back to the decoded workout.
     */
    internal val _workoutData = MutableLiveData<Workout?>()
    var workoutLiveData: LiveData<Workout?> = _workoutData
    val setTypeListState = getSetTypeListUseCase.uiState
    /**
     * Matched exactly against sourceScreenTag; a null or any other tag hides the edit menu.
     */
    private val sourceScreensAllowedToEditWorkout = listOf(
        "WorkoutsFragment", "CALENDAR_SCREEN"
    )

    private val _screenHeader = MutableLiveData<String?>()
    val screenHeader: LiveData<String?> = _screenHeader

    internal val _editWorkoutMenuVisible = MutableLiveData<Boolean?>()
    val editWorkoutMenuVisible: LiveData<Boolean?> = _editWorkoutMenuVisible

    /**
     * Loading.Data covers the first load, Loading.FullScreen covers a delete, and Normal is
     * restored by hideLoading on both success and failure paths.
     */
    internal val _screenState = MutableStateFlow<CompletedWorkoutScreenState>(value = CompletedWorkoutScreenState.Normal)
    val screenState = _screenState.asStateFlow()

    internal val _dialogState = MutableStateFlow<CompletedWorkoutDialogState>(value = CompletedWorkoutDialogState.StandBy)
    val dialogState = _dialogState.asStateFlow()

    private val _shouldNavigateToEditWorkout = MutableLiveData<Boolean?>()
    val shouldNavigateToEditWorkout: LiveData<Boolean?> = _shouldNavigateToEditWorkout

    /**
     * Holds Success after a delete; the UI calls resetResultResetWorkout to set it back to
     * StandBy.
     */
    private val _resultResetCompletedWorkout = MutableLiveData<CompletedWorkoutResultData?>()
    val resultResetCompletedWorkout: LiveData<CompletedWorkoutResultData?> = _resultResetCompletedWorkout

    /**
     * Holds Success with an empty message after a repeat; resetResultRepeatWorkout sets it back to
     * StandBy.
     */
    internal val _resultRepeatCompletedWorkout = MutableLiveData<CompletedWorkoutResultData?>()
    val resultRepeatCompletedWorkout: LiveData<CompletedWorkoutResultData?> = _resultRepeatCompletedWorkout

    /**
     * Null means no error to show; failures write the throwable's message and clearErrorMessage
     * sets it back to null.
     */
    private val _errorMessageState = MutableStateFlow<String?>(value = null)
    val errorMessageState = _errorMessageState.asStateFlow()

    internal val _shareState = MutableStateFlow<CompletedWorkoutShareState>(value = CompletedWorkoutShareState.StandBy)
    val shareState = _shareState.asStateFlow()

    /**
     * The coroutine only calls loadStartupData, which does not touch progressImageDrawableCache,
     * declared and initialised after this block.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            loadStartupData(appContext)
        }
    }

    /**
     * Appended under a lock in onGetProgressMediaDrawable; the same URL may be added more than
     * once, and lookups take the first match.
     */
    private val progressImageDrawableCache = mutableListOf<ImageDrawableCache>()

    fun onStarted(arguments: Bundle?) {
        // With no arguments nothing is loaded and the screen state stays Normal.
        arguments ?: return
        viewModelScope.launch(Dispatchers.IO) {
            showLoadingData()

            sourceScreenTag = arguments.getString(WorkoutHistoryFragment.inputBundleKeySourceScreen)
            // For example, "CALENDAR_SCREEN" gives true, while a missing tag gives null and
            // therefore false.
            val isAllowedToEdit = sourceScreenTag in sourceScreensAllowedToEditWorkout
            _editWorkoutMenuVisible.postValue(isAllowedToEdit)

            val workoutData = arguments.getString(WorkoutHistoryFragment.inputBundleKeyWorkoutData)
            val workout = gson.fromJsonOrNull(workoutData, Workout::class.java)
            // A workout that cannot be decoded ends start-up with a toast and clears the loading
            // state; no fetch runs.
            if (workout == null) {
                lazyToastUseCase.get().showToast(R.string.something_went_wrong_try_again, isBottom = true)
                hideLoading()
                return@launch
            }
            _screenHeader.postValue(workout.title)

            // fetch workout model
            val shouldOverrideCacheData = false
            // The first load passes shouldOverride false and no remote force, whereas reload keeps
            // the default override and forces the API.
            fetchWorkout(workout, shouldOverrideCacheData)
        }
    }

    /**
     * Errors thrown by the flow hide loading and surface their message; only ApiState.Success
     * emissions post data, and other states are ignored.
     */
    private fun fetchWorkout(
        initialWorkout: Workout,
        shouldOverride: Boolean = true,
        isShowShimmer: Boolean = false,
        isForceLoadDataFromApi: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val workoutFlow = fetchWorkoutUseCase.fetchAndMappingWorkout(
                initialWorkout = initialWorkout,
                isFetchRemote = isForceLoadDataFromApi,
                shouldOverride = shouldOverride,
                isLoadingFromCompletedWorkoutScreen = true
            )
            apiHandler.handleRequest(
                workoutFlow
            ).catchExceptionV2 {
                hideLoading()
                showErrorMessage(it.message)
            }.collect { remoteData ->
                if (isShowShimmer) hideLoading()
                if (remoteData is ApiState.Success) handleOnGetWorkoutData(remoteData.data, initialWorkout)
            }
        }
    }

    /**
     * A null fetched workout falls back to the initial one, so the screen still shows the workout
     * that was passed in.
     */
    internal fun handleOnGetWorkoutData(remoteData: Workout?, initialWorkout: Workout?) {
        viewModelScope.launch(Dispatchers.Default) {
            _workoutData.postValue(remoteData ?: initialWorkout)
            hideLoading()
        }
    }

    fun reload() {
        // Does nothing until a workout has been posted.
        val currWorkout = _workoutData.value ?: return
        fetchWorkout(
            initialWorkout = currWorkout,
            isShowShimmer = true,
            isForceLoadDataFromApi = true
        )
    }

    internal fun showLoadingFullScreen() {
        _screenState.update { CompletedWorkoutScreenState.Loading.FullScreen }
    }

    internal fun showLoadingData() {
        _screenState.update { CompletedWorkoutScreenState.Loading.Data }
    }

    internal fun hideLoading() {
        _screenState.update { CompletedWorkoutScreenState.Normal }
    }

    /**
     * Each id string goes through toIntOrNull, so a non-numeric id becomes null. Only when all
     * four are null does it fail without a request; for example, id "12" with the rest null
     * submits (12, null, null, null).
     */
    fun deleteCompletedWorkout() {
        val workout = _workoutData.value
        val workoutId = workout?.id?.toIntOrNull()
        val workoutBlockId = workout?.workoutBlockId?.toIntOrNull()
        val planId = workout?.workoutPlanId?.toIntOrNull()
        val additionalPlanId = workout?.additionalPlanId?.toIntOrNull()

        if (workoutId == null && workoutBlockId == null && planId == null && additionalPlanId == null) {
            updateStateResultResetFailed()
            return
        }

        // callFlowApi from the base class calls these handlers: loading is shown full-screen
        // during the request, and a missing connection gives a toast.
        callFlowApi(
            onRequest = { deleteWorkoutUseCase.submit(workoutId, workoutBlockId, planId, additionalPlanId) },
            onSuccess = { updateStateResultResetSuccess() },
            onFail = { apiError -> updateStateResultResetFailed(apiError.message) },
            onShowLoading = { showLoadingFullScreen() },
            onHideLoading = { hideLoading() },
            onNoInternetConnection = { showBottomToast(R.string.error_no_internet_connection) }
        )
    }

    /**
     * Both app events are emitted before loading is hidden and the success message is posted.
     */
    private suspend fun updateStateResultResetSuccess() {
        appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
        appEventStore.emitEvent("EVENT_DELETED_WORKOUT_HISTORY")
        hideLoading()
        val message = appContext.getString(R.string.edit_completed_workout_message_reset_success)
        _resultResetCompletedWorkout.postValue(CompletedWorkoutResultData.Success(message))
    }

    private fun updateStateResultResetFailed(errorMessage: String? = null) {
        hideLoading()
        // A null or blank API message is replaced by the generic reset-failed text.
        val message = errorMessage.ifNullOrBlank {
            appContext.getString(R.string.edit_completed_workout_message_reset_failed)
        }
        showBottomToast(message)
    }

    fun resetResultResetWorkout() {
        _resultResetCompletedWorkout.postValue(CompletedWorkoutResultData.StandBy)
    }

    /**
     * Reads the workout and current program on Dispatchers.Default and leaves the screen state
     * unchanged; failures go only to errorMessageState.
     */
    fun repeatCompletedWorkout() {
        viewModelScope.launch(Dispatchers.Default) {
            val currWorkout = _workoutData.value
            // Calendar entries are repeated by their origin workout id
            val completedWorkoutIdOrOrigin = when (sourceScreenTag) {
                "CALENDAR_SCREEN" -> currWorkout?.workoutOriginId
                else -> currWorkout?.workoutId
            }

            // If reading the current program throws, it is treated as absent, and the ids below
            // fall back to the workout's own values.
            val currentProgram = try {
                localProgramDataSource.getCurrentProgram().firstOrNull()
            } catch (e: Exception) {
                null
            }
            // The current program's plan id wins for every source screen; the workout's plan id is
            // used only when the program or its plan id is missing.
            val planId = currentProgram?.workoutPlan?.workoutPlanId
                ?: currWorkout?.workoutPlanId
            // Only calendar entries take the block id from the current program first; other
            // sources always use the workout's own block id.
            val workoutBlockId = when (sourceScreenTag) {
                "CALENDAR_SCREEN" -> {
                    currentProgram?.programInfo?.workoutBlockId ?: currWorkout?.workoutBlockId
                }
                else -> {
                    currWorkout?.workoutBlockId
                }
            }
            val repeatFlow = repeatWorkoutUseCase(
                workoutId = completedWorkoutIdOrOrigin,
                workoutBlockId = workoutBlockId,
                workoutPlanId = planId,
                additionalPlanId = currWorkout?.additionalPlanId
            )
            apiHandler.handleRequest(
                repeatFlow
            ).catchExceptionV2 {
                showErrorMessage(it.message)
            }.collect {
                if (it is ApiState.Success) _resultRepeatCompletedWorkout.postValue(CompletedWorkoutResultData.Success(""))
            }
        }
    }

    fun resetResultRepeatWorkout() {
        _resultRepeatCompletedWorkout.postValue(CompletedWorkoutResultData.StandBy)
    }

    /**
     * gson serialises a null workout as the text "null", which is still saved under the key. The
     * flag stays true until navigatedToEditComplete posts null.
     */
    fun saveDataToStoreThenOpenEditScreen(key: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val currWorkout = workoutLiveData.value
            DataManager.getInstance().saveJsonV2(key, gson.toJson(currWorkout))
            _shouldNavigateToEditWorkout.postValue(true)
        }
    }

    /**
     * ShareMenuFlow runs with this view model inside the flow on Dispatchers.IO, because flowOn
     * moves only the upstream. Collection by ShareStateCollector stays on viewModelScope's main
     * dispatcher, and any thrown error becomes an error message.
     */
    fun onShareMenuClicked() {
        viewModelScope.launch {
            flow {
                ShareMenuFlow(this@WorkoutHistoryViewModel)(this)
            }.catch { error ->
                showErrorMessage(error.message)
            }.flowOn(
                context = Dispatchers.IO
            ).collect(ShareStateCollector(this@WorkoutHistoryViewModel))
        }
    }

    /**
     * Puts the share state back to StandBy once the UI has shown the share view.
     */
    fun onShareViewShown() {
        _shareState.update { CompletedWorkoutShareState.StandBy }
    }

    internal fun getWorkoutData(): Workout? {
        return _workoutData.value
    }

    /**
     * A null drawable is dropped; otherwise the pair is added on Dispatchers.Default while holding
     * the list's lock.
     */
    fun onGetProgressMediaDrawable(imageUrl: String, drawable: Drawable?) {
        drawable ?: return
        viewModelScope.launch(Dispatchers.Default) {
            synchronized(progressImageDrawableCache) {
                progressImageDrawableCache.add(ImageDrawableCache(imageUrl, drawable))
            }
        }
    }

    /**
     * Null or blank URLs return null without searching; the search reads the list without taking
     * its lock.
     */
    internal fun getImageDrawableBy(imageUrl: String?): Drawable? {
        if (imageUrl.isNullOrBlank()) return null
        return progressImageDrawableCache.find { it.url == imageUrl }?.drawable
    }

    fun navigatedToEditComplete() {
        viewModelScope.launch(Dispatchers.Default) {
            _shouldNavigateToEditWorkout.postValue(null)
        }
    }

    internal fun showErrorMessage(errorMessage: String?) {
        _errorMessageState.update { errorMessage }
    }

    fun clearErrorMessage() {
        _errorMessageState.update { null }
    }

    /**
     * Delegates to PreviewProgressItemAction, passing this view model and the start index, inside
     * viewModelScope.
     */
    fun previewProgressItem(uiItems: List<WorkoutProgressMedia>, startIndex: Int) {
        viewModelScope.launch {
            PreviewProgressItemAction(uiItems, this@WorkoutHistoryViewModel, startIndex)(this)
        }
    }

    /**
     * Any dialog state is replaced by StandBy.
     */
    fun closeDialog() {
        viewModelScope.launch {
            _dialogState.update { CompletedWorkoutDialogState.StandBy }
        }
    }
}

/** Loads the set types (GetSetTypeListUseCase) the completed sets are labelled and coloured with. */
private fun WorkoutHistoryViewModel.loadStartupData(context: Context) {
    // Its results reach the UI through setTypeListState, which exposes the use case's uiState.
    getSetTypeListUseCase()
}
