package com.dranelia.method.ui.calendar.program.viewProgram

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import arrow.atomic.AtomicBoolean

import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.data.repository.program.RemoteProgramRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import com.dranelia.method.domain.program.programList.usecase.GetProgramDetailsUseCase
import com.dranelia.method.domain.program.programList.usecase.GetProgramOverviewUseCase
import com.dranelia.method.domain.program.programList.usecase.RemoveProgramCacheUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonsState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramEventState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramNavigationState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramUiDataState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramUiState
import com.dranelia.method.ui.calendar.program.viewProgram.usecase.HandleEventsViewProgramUseCase
import com.dranelia.method.ui.calendar.program.viewProgram.usecase.RefreshViewProgramUseCase
import com.dranelia.method.ui.subscription.model.ScreenshotState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext

import java.lang.reflect.Type

import javax.inject.Inject
import javax.inject.Named

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Dependencies wrapped in dagger Lazy are resolved only when get() is called. Several of them are
 * fetched right away in property initializers below, and others (Gson, AppDataStore,
 * RefreshViewProgramUseCase) only when first used.
 */
class ViewProgramViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    @Named("Gson") internal val lazyGson: Lazy<Gson>,
    lazyLocalProgramRepository: Lazy<LocalProgramRepository>,
    private val remoteProgramRepository: RemoteProgramRepository,
    lazyUserProfileRepository: Lazy<UserProfileRepository>,
    lazyProgramRemoteUseCase: Lazy<ProgramRemoteUseCase>,
    internal val appEventStore: AppEventStore,
    internal val apiHandlerUseCase: ApiHandlerUseCaseV2,
    lazyGetProgramDetailsUseCase: Lazy<GetProgramDetailsUseCase>,
    private val getProgramOverviewUseCase: GetProgramOverviewUseCase,
    private val removeProgramCacheUseCase: RemoveProgramCacheUseCase,
    private val handleEventsUseCase: HandleEventsViewProgramUseCase,
    internal val generalRepository: GeneralRepository,
    internal val lazyDataStore: Lazy<AppDataStore>,
    private val lazyRefreshDataUseCase: Lazy<RefreshViewProgramUseCase>
) : BaseAppViewModel(
    appContext = appContext,
    savedStateHandle = savedStateHandle,
    internetChecker = internetChecker
) {
    /**
     * The last program delivered to onLoadDataSuccess. The click handlers, PayWall navigation,
     * purchase check and delete flow read its programId, programName and minimalCategoryItems, so
     * while it is null they fall back to empty strings, "Phase 1" or an error toast.
     */
    internal var cacheProgram: ProgramEntity? = null
    /**
     * Read by reloadData, which does nothing while this is null. It is kept separate from
     * cacheProgram and is not set anywhere in this class.
     */
    internal var cacheProgramId: String? = null //To reload data
    /**
     * One of the two inputs to screenshot readiness. onCoverLoaded sets it to true, and
     * showLoadingData sets it back to false so that a reload needs a fresh cover.
     */
    internal var isProgramCoverLoadComplete: Boolean = false
    internal val localProgramRepository: LocalProgramRepository = lazyLocalProgramRepository.get()
    private val userProfileRepository: UserProfileRepository = lazyUserProfileRepository.get()
    internal val programRemoteUseCase: ProgramRemoteUseCase = lazyProgramRemoteUseCase.get()
    private val getProgramDetailsUseCase: GetProgramDetailsUseCase = lazyGetProgramDetailsUseCase.get()
    /**
     * Delay in milliseconds that closeScreen waits before it raises movedBack.
     */
    private val _delayClickEffect: Long = 80L
    /**
     * Chooses how buttons are first set: FREE skips the profile fetch in loadProgramOverview, and
     * FREE or SINGLE_PURCHASE get free-program buttons while the profile is loading.
     */
    internal var programTag: ProgramTag = ProgramTag.NORMAL

    /*************************************************************************
     * Capture screenshot -
     * Use a flag to make sure only 1 capture can run at a time
     *************************************************************************/
    private val _isCapturing = AtomicBoolean(false)


    /*************************************************************************
     * Update Ui data
     *************************************************************************/
    private val _screenReadyToCapture = MutableStateFlow(value = false)
    /**
     * Turns true only after the cover has loaded, the start button is Available or MustPaid, and a
     * further one-second delay has passed (see updateStateReadyCapture).
     */
    val screenReadyToCapture: StateFlow<Boolean> = _screenReadyToCapture.asStateFlow()

    /**
     * Replaced as a whole on a successful load or a restore from the data store, and copied with
     * new loading flags while a load is running.
     */
    internal val _uiDataState = MutableStateFlow(value = ViewProgramUiState())
    val uiDataState: StateFlow<ViewProgramUiState> = _uiDataState.asStateFlow()

    /**
     * Holds the edit, delete, start and details button states. The click handlers branch on these
     * values, and isButtonReady reads the start button state.
     */
    internal val _buttonsState = MutableStateFlow(value = ViewProgramButtonsState())
    val buttonsState: StateFlow<ViewProgramButtonsState> = _buttonsState.asStateFlow()

    /**
     * Carries flags that the screen acts on once and then clears through onMovedBack,
     * onMovedToProgramDetails, failureMessageShown, resetState and the other reset methods.
     */
    internal val _eventState = MutableStateFlow(value = ViewProgramEventState())
    val eventState: StateFlow<ViewProgramEventState> = _eventState

    //One time events - must be done with SharedFlow, not StateFlow
    private val _navigationState = MutableSharedFlow<ViewProgramNavigationState>()
    /**
     * A MutableSharedFlow with no replay, so an emit while no collector is subscribed is dropped
     * and is not delivered later.
     */
    val navigationState: SharedFlow<ViewProgramNavigationState> = _navigationState.asSharedFlow()


    /*************************************************************************
     * Screenshot data state
     *************************************************************************/
    private val _screenshotState = MutableStateFlow<ScreenshotState>(ScreenshotState.StandBy)
    /**
     * Moves from StandBy or Failure to Capturing in startCaptureScreenshot, then to Success or
     * Failure in onScreenCaptured, and back to StandBy in releaseScreenshot.
     */
    val screenshotState: StateFlow<ScreenshotState> = _screenshotState.asStateFlow()


    /**
     * Runs prefetchAppData once per ViewModel instance on the IO dispatcher, without waiting for
     * any screen call.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            prefetchAppData(appContext)
        }
    }


    /*************************************************************************
     * Handle arguments from previous screen
     *************************************************************************/
    fun readArguments(args: Bundle?) {
        // Passes the Bundle, which may be null, and this ViewModel to readArgumentsAction on the
        // IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            readArgumentsAction(args, this@ViewProgramViewModel)
        }
    }


    /*************************************************************************
     * Listen to events from others screens
     *************************************************************************/
    internal fun handleListenEvents(
        programId: String?,
        isCustomProgram: Boolean,
        isNotPurchased: Boolean
    ) {
        // Subscribes only when there is an id and the program is either custom or not yet
        // purchased. For example, a purchased non-custom program (false, false) returns here
        // without listening.
        if (programId == null || (!isCustomProgram && !isNotPurchased)) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Each handler is built from one of the flags, so the listener for custom-program
            // events and the one for purchases only act on the case they were created for.
            // closeScreen and onCleared dispose this subscription.
            handleEventsUseCase.invoke(
                programId = programId,
                onEventUpdate = listenEventHandler(isCustomProgram),
                onFailure = listenErrorHandler(isCustomProgram),
                onPurchase = listenPurchaseHandler(isNotPurchased)
            )
        }
    }


    /*************************************************************************
     * Update button states
     *************************************************************************/
    internal fun onFetchUserSuccess(response: ApiResponse?) {
        // Passes the response to fetchUserSuccessUpdate on the Default dispatcher.
        // onFetchUserFailed only logs.
        viewModelScope.launchOnDefault {
            fetchUserSuccessUpdate(response)
        }
    }
    internal fun onFetchUserFailed(message: String?, response: ApiResponse?) {
        Timber.e("$message - $response")
    }

    /**
     * Refreshes the button states for any cached id, but runs the refresh request only when the id
     * parses as an Int. For example, "12" runs both, while "abc" refreshes the buttons and then
     * returns.
     */
    fun reloadData() {
        val programId = cacheProgramId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            loadUserProfileToUpdateButtons()
        } //Update button states

        val programIdInt = programId.toIntOrNull() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // Errors thrown by the flow go to reloadErrorHandler, and every emitted state goes to
            // reloadCollector.
            apiHandlerUseCase.handleRequest(
                lazyRefreshDataUseCase
                    .get()
                    .invoke(programId = programIdInt)
            )
                .catchExceptionV2(onError = reloadErrorHandler())
                .collect(collector = reloadCollector())
        }
    }


    /**
     * A non-numeric id shows a toast and returns before any request starts. The button job and the
     * overview job below are launched separately, so they run concurrently with no fixed order.
     */
    internal fun loadProgramOverview(programId: String) {
        if (programId.toIntOrNull() == null) {
            showBottomToast(R.string.something_went_wrong)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // A FREE program sets its buttons directly without a profile request. Every other tag
            // fetches the user profile first.
            when (programTag) {
                ProgramTag.FREE -> setButtonsForFreeProgram()
                else -> loadUserProfileToUpdateButtons()
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            apiHandlerUseCase.handleRequest(
                getProgramOverviewUseCase.invoke(
                    programId = programId,
                )
            )
                .catchExceptionV2(onError = overviewErrorHandler())
                .collect(collector = overviewCollector())
        }
    }


    /**
     * Uses the dotNet or php profile flow, whichever ApiSwitcher selects. The states are used only
     * to decide when to recompute the buttons, and the profile data itself is not read here.
     */
    private suspend fun loadUserProfileToUpdateButtons() {
        apiHandlerUseCase.handleRequest(
            ApiSwitcher
                .selectApiFlow(
                    dotNet = {
                        userProfileRepository.fetchUserProfileDotNet()
                    },
                    php = {
                        callUserProfilePhp()
                    }
                )
        )
            .catchExceptionV2(onError = {
                updateButtonStates()
            })
            .collect { state ->
                when (state) {
                    is ApiState.Loading -> {
                        // While the profile is loading, FREE and SINGLE_PURCHASE programs show
                        // start and details as Available, and other tags fall back to the default
                        // button state.
                        if (programTag == ProgramTag.FREE || programTag == ProgramTag.SINGLE_PURCHASE) {
                            setButtonsForFreeProgram()
                        } else {
                            setButtonsAsInitial()
                        }
                    }
                    else -> {
                        // Success and Error both recompute the buttons with no User argument. A
                        // thrown exception does the same through the onError handler above.
                        updateButtonStates()
                    }
                }
            }
    }


    /**
     * Turns the callback-based PHP profile fetch into a flow. userProfileCallback gets the
     * producer scope so it can send states into it.
     */
    private fun callUserProfilePhp(): Flow<ApiState<Unit>> = callbackFlow {
        userProfileRepository.fetchUserProfile(
            callback = userProfileCallback(flow = this)
        )
        // Keeps the callbackFlow open until the channel is closed or the collector cancels.
        // callbackFlow fails if its block returns without awaitClose.
        awaitClose()
    }


    /**
     * Sends each program-details state to the matching handler. isRefreshing matters only for
     * Loading, and the optional scope is passed to cancelSafe on both the success and error paths.
     */
    private suspend fun handleScreenApiState(
        apiState: ApiState<ProgramEntity>,
        isRefreshing: Boolean = false,
        scope: CoroutineScope? = null
    ) {
        when (apiState) {
            is ApiState.Success -> {
                onLoadDataSuccess(apiState = apiState)
                //Cancel the scope after 1 second
                scope.cancelSafe(1000L)
            }
            is ApiState.Error -> {
                onLoadDetailsFailure(apiState = apiState, scope = scope)
            }
            is ApiState.Loading -> {
                showLoadingData(isRefreshing = isRefreshing)
            }
        }
    }


    /**
     * Stores the entity for later clicks and replaces the UI state with one built from it. The
     * previous value, including its isLoading and isRefreshing flags, is not merged into the new
     * state.
     */
    internal fun onLoadDataSuccess(apiState: ApiState.Success<ProgramEntity>) {
        val program = apiState.data
        cacheProgram = program
        _uiDataState.update { value ->
            val newData = ViewProgramUiState.fromProgramDetails(program)
            return@update newData
        }
    }

    /**
     * Shows the API message, recomputes the buttons, and clears isLoading and isRefreshing so the
     * screen does not stay in a loading state after the failure.
     */
    private suspend fun onLoadDetailsFailure(
        apiState: ApiState.Error,
        scope: CoroutineScope? = null
    ) {
        _eventState.update { value ->
            value.copy(
                failureMessageMsg = apiState.message
            )
        }
        updateButtonStates()
        //Hide all data
        hideLoadingData()
        //Cancel the scope after 1 second
        scope.cancelSafe(1000L)
    }


    /**
     * Clears the stored details UI data before the request starts, so the old entry is gone even
     * if the new request fails.
     */
    internal fun loadProgramDetails(programId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            //Clear old data
            lazyDataStore.get().clearStringByKey("KEY_PROGRAM_DETAILS_UI_DATA")

            apiHandlerUseCase.handleRequest(
                getProgramDetailsUseCase.invoke(
                    programId = programId
                )
            )
                .catchExceptionV2(onError = loadProgramDetailsErrorHandler())
                .collect(collector = loadProgramDetailsCollector())
        }
    }


    /**
     * Recomputes the buttons through updateButtonStatesAction on the IO dispatcher. With the
     * default null, no user data is passed in.
     */
    fun updateButtonStates(userData: User? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            updateButtonStatesAction(userData)
        }
    }


    /**
     * Returns true only when the list holds the cached program's numeric id. For example, [12, 40]
     * with id "40" is true, while an id of "abc", a null cacheProgram, or a null or empty list
     * gives false.
     */
    internal fun isPurchasedThisProgram(purchasedSinglePrograms: ArrayList<Int>?): Boolean {
        val program = cacheProgram

        return !purchasedSinglePrograms.isNullOrEmpty()
                && purchasedSinglePrograms.contains(element = program?.programId?.toIntOrNull())
    }



    /*************************************************************************
     * Handle view details action
     *************************************************************************/
    fun onProgramDetailsButtonClicked() {
        // Reads a snapshot of the details button state. Available raises the details navigation
        // flags, MustPaid goes to the PayWall, and any other state does nothing.
        viewModelScope.launch(Dispatchers.Default) {
            val button = _buttonsState.value.detailsButtonState
            val programId = cacheProgram?.programId
            when (button) {
                is ViewProgramButtonState.Available -> {
                    // The screen is expected to consume these values and then call
                    // onMovedToProgramDetails, which resets them to false and empty strings.
                    _eventState.update { value ->
                        value.copy(
                            movedToProgramDetails = true,
                            programIdToDetails = programId ?: "",
                            programNameToDetails = cacheProgram?.programName ?: "",
                        )
                    }
                }
                is ViewProgramButtonState.MustPaid -> {
                    navigateToPayWall()
                }
                else -> {}
            }
        }
    }


    /**
     * Saves the current UI state under KEY_UI_DATA_VIEW_PROGRAM_SCREEN so that
     * retrieveUiDataAndStartCapture can restore it after returning from the PayWall. A null or
     * blank JSON result skips the save but does not stop the navigation.
     */
    private suspend fun navigateToPayWall() {
        val program = cacheProgram
        val dataState = _uiDataState.value

        //Save UI data before switching to PayWall
        val uiData = lazyGson.get().toJsonOrNull(dataState)
        if (!uiData.isNullOrBlank()) {
            lazyDataStore.get().saveStringValueByKey(
                key = "KEY_UI_DATA_VIEW_PROGRAM_SCREEN",
                value = uiData
            )
        }

        //Navigate to PayWall
        val programs = listOf<String>(program?.programId ?: "")
        // With no cached program, the PayWall payload holds a single empty id and an empty title
        // rather than being skipped.
        val title = program?.programName ?: ""
        val dataToJson = lazyGson.get().toJsonOrNull(
            PayWallProgram(programs, title)
        )

        //Something went wrong
        if (dataToJson == null) {
            showBottomToast(R.string.something_went_wrong_try_again)
            return
        }

        // Suspends until the current subscribers have received the value. If no one is collecting,
        // the navigation is lost.
        _navigationState.emit(value = ViewProgramNavigationState.PayWall(dataToJson))
    }


    /*************************************************************************
     * Handle start program action
     *************************************************************************/
    fun onStartProgramBtnClicked() {
        // Handles the start button the same way as the details button. Available starts the
        // program with the cached id and uses "Phase 1" as the title when the name is null.
        viewModelScope.launch(Dispatchers.Default) {
            val button = buttonsState.value.startButtonState
            when (button) {
                is ViewProgramButtonState.Available -> {
                    val programId = cacheProgram?.programId
                    val programName = cacheProgram?.programName ?: "Phase 1"
                    startProgram(
                        phaseId = programId,
                        phaseTitle = programName,
                    )
                }
                is ViewProgramButtonState.MustPaid -> {
                    navigateToPayWall()
                }
                else -> {}
            }
        }
    }


    /**
     * Runs startProgramAction on the IO dispatcher with this ViewModel. phaseId may be null when
     * no program is cached.
     */
    private fun startProgram(phaseId: String? = null, phaseTitle: String) {
        viewModelScope.launch(Dispatchers.IO) {
            startProgramAction(
                phaseId = phaseId,
                model = this@ViewProgramViewModel,
                phaseTitle = phaseTitle
            )
        }
    }


    /**
     * Each flag says whether its table should be marked valid again. Tables whose flag is false
     * are left as they are, and the error is then shown as its message or, if that is null, as the
     * generic resource.
     */
    internal suspend fun onStartProgramFailure(
        canUpdateCurrentProgramCacheValid: Boolean,
        canUpdateUserProgramCacheValid: Boolean,
        apiStateError: ApiState.Error
    ) {
        //Revert cache
        if (canUpdateCurrentProgramCacheValid) {
            generalRepository.setCacheValid("table_current_program", true)
        }
        if (canUpdateUserProgramCacheValid) {
            generalRepository.setCacheValid("table_user_programs", true)
        }
        showErrorMessage(apiStateError.message)
    }


    /*************************************************************************
     * Handle delete program
     *************************************************************************/
    fun deleteCustomProgram() {
        // Without a numeric cached id, the delete stops before any request and shows the
        // cannot-delete string.
        viewModelScope.launch(Dispatchers.IO) {
            val programIdString = cacheProgram?.programId
            val programId = programIdString?.toIntOrNull()
            if (programId == null) {
                showFailureMessageString(appContext.getString(R.string.cant_delete_custom_program))
                return@launch
            }

            //Flags shared between the error handler and the collector
            val canUpdateProgramsCacheValid = Ref.BooleanRef()
            val canUpdateCurrentProgramCacheValid = Ref.BooleanRef()
            val canUpdateUserProgramCacheValid = Ref.BooleanRef()

            // Whether the program is the current one or one of the user's programs is worked out
            // before the delete request. For example, a current plan id of "57" and a cached id of
            // "57" gives isCurrentProgram = true. If a local flow emits nothing, the related flag
            // is false.
            val currentProgram = localProgramRepository.getCurrentProgram().firstOrNull()
            val currentProgramId = currentProgram?.workoutPlan?.workoutPlanId
            val isCurrentProgram = currentProgramId == programIdString
            val userPrograms = localProgramRepository.getUserPrograms().firstOrNull()
            val isBelongToUserPrograms = userPrograms?.any { program -> program?.planId == programIdString } == true

            //Backup data before remove
            val editState = _buttonsState.value.editButtonState
            val deleteState = _buttonsState.value.deleteButtonState
            val startState = _buttonsState.value.startButtonState
            val detailsState = _buttonsState.value.detailsButtonState

            //Remove data
            apiHandlerUseCase.handleRequest(
                programRemoteUseCase.deleteCustomProgram(programId)
            )
                .catchExceptionV2(
                    onError = deleteCustomProgramErrorHandler(
                        canUpdateProgramsCacheValid = canUpdateProgramsCacheValid,
                        canUpdateCurrentProgramCacheValid = canUpdateCurrentProgramCacheValid,
                        canUpdateUserProgramCacheValid = canUpdateUserProgramCacheValid,
                        editState = editState,
                        deleteState = deleteState,
                        detailsState = detailsState,
                        startState = startState
                    )
                )
                .collect(
                    collector = deleteCustomProgramCollector(
                        programId = programId,
                        canUpdateProgramsCacheValid = canUpdateProgramsCacheValid,
                        isCurrentProgram = isCurrentProgram,
                        canUpdateCurrentProgramCacheValid = canUpdateCurrentProgramCacheValid,
                        isBelongToUserPrograms = isBelongToUserPrograms,
                        canUpdateUserProgramCacheValid = canUpdateUserProgramCacheValid,
                        editState = editState,
                        deleteState = deleteState,
                        detailsState = detailsState,
                        startState = startState
                    )
                )
        }
    }


    /**
     * For every flag that is true, the matching table is marked valid again inside withRetry(10).
     * The failure message is shown afterwards, and a null message leaves the event state
     * unchanged.
     */
    internal suspend fun onDeleteProgramFailure(
        canUpdateProgramsCacheValid: Boolean,
        canUpdateCurrentProgramCacheValid: Boolean,
        canUpdateUserProgramCacheValid: Boolean,
        apiStateError: ApiState.Error
    ) {
        //Revert cache
        if (canUpdateProgramsCacheValid) {
            withRetry(10) {
                generalRepository.setCacheValid("table_programs", true)
            }
        }
        if (canUpdateCurrentProgramCacheValid) {
            withRetry(10) {
                generalRepository.setCacheValid("table_current_program", true)
            }
        }
        if (canUpdateUserProgramCacheValid) {
            withRetry(10) {
                generalRepository.setCacheValid("table_user_programs", true)
            }
        }

        //Show failure
        showFailureMessageString(apiStateError.message)
    }


    /**
     * Calls the reload helpers on the model parameter, not on this. A current program is reloaded
     * and EVENT_RELOAD_CURRENT_PROGRAM is emitted first, and the generic failure message is shown
     * on both return paths.
     */
    internal suspend fun updateCacheAfterDeleteCustomProgramOnError(
        isCurrentProgram: Boolean,
        model: ViewProgramViewModel,
        isBelongToUserPrograms: Boolean
    ) {
        //Reload current program
        if (isCurrentProgram) {
            withRetry(10) {
                model.reloadCurrentProgramRetry()
            }
            model.appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
        }
        //Reload user program
        if (!isBelongToUserPrograms) {
            // A program that is not among the user's programs skips both cache updates below.
            model.showFailureMessage()
            return
        }
        withRetry(10) {
            model.updateCurrentProgramCacheRetry()
        }
        withRetry(10) {
            model.updateUserProgramsCacheRetry()
        }
        model.showFailureMessage()
    }


    //Update cache after delete custom program successfully.
    internal suspend fun updateCacheAfterDeleteCustomProgram(
        programId: Int,
        canUpdateProgramsCacheValid: Boolean,
        isCurrentProgram: Boolean,
        isBelongToUserPrograms: Boolean
    ) {
        //Remove custom program in other places
        val category = cacheProgram?.minimalCategoryItems ?: listOf()
        // Becomes an empty list when cacheProgram is null or has no category items.
        val categoryIds = category.map { item -> item.id }
        removeProgramCacheUseCase.invoke(
            programId = programId,
            categoryIds = categoryIds
        ).catchExceptionV2(
            onError = updateCacheErrorHandler(
                isCurrentProgram = isCurrentProgram,
                isBelongToUserPrograms = isBelongToUserPrograms
            )
        ).collect(
            collector = updateCacheCollector(
                isCurrentProgram = isCurrentProgram,
                isBelongToUserPrograms = isBelongToUserPrograms,
                canUpdateProgramsCacheValid = canUpdateProgramsCacheValid,
                programId = programId
            )
        )
    }


    /**
     * Runs on viewModelScope's default dispatcher. Event listening is disposed before the
     * movedBack flag is raised, and the flag is raised only after the 80 ms click delay.
     */
    fun closeScreen() {
        viewModelScope.launch {
            handleEventsUseCase.dispose()
            delay(_delayClickEffect)

            _eventState.update { value ->
                value.copy(
                    movedBack = true
                )
            }
        }
    }


    /*************************************************************************
     * The program data is losing when the user goes to the subscription screen
     * and comes back
     * => Need to read data again before capture
     *************************************************************************/
    fun retrieveUiDataAndStartCapture() {
        // Restores the UI state that navigateToPayWall saved, because that state is missing after
        // returning from the subscription screen. It then forces the PayWall button layout and
        // requests a capture.
        viewModelScope.launch(Dispatchers.IO) {
            //Step 1 - read data again if user moves back this screen
            val gson = lazyGson.get()
            val dataStore = lazyDataStore.get()
            val json = dataStore.getStringBy("KEY_UI_DATA_VIEW_PROGRAM_SCREEN").firstOrNull()
            val type: Type = TypeToken.getParameterized(ViewProgramUiDataState::class.java).type
            // With no stored value the json is null, and Gson returns null for a null string, so
            // the else branch shows the unable-to-display message instead.
            val uiData: ViewProgramUiDataState? = gson.fromJson(json, type)
            if (uiData != null) {
                _uiDataState.update { _ ->
                    uiData.toUiState()
                }
            } else {
                _uiDataState.update { _ ->
                    ViewProgramUiState(
                        errorMessage = appContext.getString(R.string.unable_to_display_the_data)
                    )
                }
            }

            // Always uses the unpurchased layout: edit and delete are Gone while start and details
            // are MustPaid, which also makes isButtonReady true.
            _buttonsState.update { _ ->
                ViewProgramButtonsState(
                    editButtonState = ViewProgramButtonState.Gone,
                    deleteButtonState = ViewProgramButtonState.Gone,
                    startButtonState = ViewProgramButtonState.MustPaid,
                    detailsButtonState = ViewProgramButtonState.MustPaid
                )
            }

            //Step 2 - start capture Screenshot
            startCaptureScreenshot()
        }
    }

    /**
     * Does nothing while a capture is running. Otherwise it starts a capture from StandBy or
     * Failure, or from any state when forced. For example, Success without forced is ignored,
     * while Success with forced moves to Capturing.
     */
    fun startCaptureScreenshot(forced: Boolean = false) {
        viewModelScope.launch(Dispatchers.Default) {
            if (_isCapturing.get()) return@launch

            val currentState = _screenshotState.value
            if (forced || currentState is ScreenshotState.StandBy || currentState is ScreenshotState.Failure) {
                _isCapturing.set(true)
                _screenshotState.update { _ ->
                    ScreenshotState.Capturing
                }
            }
        }
    }


    /**
     * A null bitmap becomes Failure, which lets a later startCaptureScreenshot call retry without
     * forced. The capturing flag is cleared only after the state has been written.
     */
    fun onScreenCaptured(bitmap: Bitmap?) {
        viewModelScope.launch(Dispatchers.Default) {
            _screenshotState.update { _ ->
                bitmap?.let { value ->
                    ScreenshotState.Success(data = value)
                } ?: run {
                    ScreenshotState.Failure
                }
            }
            _isCapturing.set(false)
        }
    }

    /**
     * Clears the capture flag and returns to StandBy, so the next startCaptureScreenshot call can
     * capture again.
     */
    fun releaseScreenshot() {
        viewModelScope.launch(Dispatchers.Default) {
            _isCapturing.set(false)

            _screenshotState.update { _ ->
                ScreenshotState.StandBy
            }
        }
    }


    /*************************************************************************
     * Navigate to CreateOwnProgramFirstStep
     *************************************************************************/
    fun checkToNavigateToCreateOwnProgramFirstStep() {
        // Runs on the caller's thread. Only the request itself is launched in a coroutine, inside
        // the fetch method that ApiSwitcher.selectApi picks.
        val program = cacheProgram
        val programId = program?.programId?.toIntOrNull()

        //If we don't have the current program id, we can't do anything
        if (programId == null) {
            val message = appContext.getString(R.string.something_went_wrong)
            showBottomToast(message)
            return
        }

        //Fetch program details from API
        ApiSwitcher.selectApi(
            dotNet = {
                fetchProgramDetailsDotNet(programId = programId)
            },
            php = {
                fetchProgramDetailsPhp(programId = programId)
            }
        )
    }


    /**
     * Takes the delete, start and details button states before the request and gives them to both
     * handlers. The edit button state is not included.
     */
    private fun fetchProgramDetailsPhp(programId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            //Backup
            val deleteBtnState = _buttonsState.value.deleteButtonState
            val startProgramBtn = _buttonsState.value.startButtonState
            val detailsBtnState = _buttonsState.value.detailsButtonState

            apiHandlerUseCase.handleRequest(
                remoteProgramRepository.fetchProgramDetails(
                    programId = programId
                )
            )
                .catchExceptionV2(
                    onError = fetchProgramDetailsPhpErrorHandler(
                        deleteButtonState = deleteBtnState,
                        detailsButtonState = detailsBtnState,
                        startButtonState = startProgramBtn
                    )
                )
                .collect(
                    collector = fetchProgramDetailsPhpCollector(
                        deleteButtonState = deleteBtnState,
                        detailsButtonState = detailsBtnState,
                        startButtonState = startProgramBtn
                    )
                )
        }
    }


    /**
     * Follows the same pattern as fetchProgramDetailsPhp, but the request goes through
     * GetProgramDetailsUseCase.fetchProgramDetailsDotNet.
     */
    private fun fetchProgramDetailsDotNet(programId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            //Backup
            val deleteButtonState = _buttonsState.value.deleteButtonState
            val startButtonState = _buttonsState.value.startButtonState
            val detailsButtonState = _buttonsState.value.detailsButtonState

            apiHandlerUseCase.handleRequest(
                getProgramDetailsUseCase
                    .fetchProgramDetailsDotNet(programId = programId)
            )
                .catchExceptionV2(
                    onError = fetchProgramDetailsDotNetErrorHandler(
                        deleteButtonState = deleteButtonState,
                        detailsButtonState = detailsButtonState,
                        startButtonState = startButtonState
                    )
                )
                .collect(
                    collector = fetchProgramDetailsDotNetCollector(
                        deleteButtonState = deleteButtonState,
                        detailsButtonState = detailsButtonState,
                        startButtonState = startButtonState
                    )
                )
        }
    }


    /*************************************************************************
     * Screen readiness before taking a screenshot
     *************************************************************************/
    fun onCoverLoaded() {
        // Marks the cover as loaded on the Default dispatcher and then re-checks screenshot
        // readiness.
        viewModelScope.launch(Dispatchers.Default) {
            isProgramCoverLoadComplete = true
            updateStateReadyCapture()
        }
    }

    /**
     * Readiness needs both the loaded cover and isButtonReady. A result equal to the current value
     * changes nothing, false is applied at once, and true is applied only after one second.
     */
    internal fun updateStateReadyCapture() {
        viewModelScope.launch(Dispatchers.Default) {
            val check = isProgramCoverLoadComplete && isButtonReady()

            if (check == _screenReadyToCapture.value) {
                //Return because the state is already up to date
                return@launch
            }

            if (!check) {
                _screenReadyToCapture.update { value ->
                    false
                }
                return@launch
            }

            //Wait 1 second before marking the screen as ready
            delay(1000L)
            _screenReadyToCapture.update { value ->
                true
            }
        }
    }

    /**
     * True only when the start button is Available or MustPaid. Any other state keeps the screen
     * from being ready for a capture.
     */
    private fun isButtonReady(): Boolean {
        return (_buttonsState.value.startButtonState is ViewProgramButtonState.Available ||
                _buttonsState.value.startButtonState is ViewProgramButtonState.MustPaid)
    }


    fun onMovedBack() {
        _eventState.update { value ->
            value.copy(
                movedBack = false
            )
        }
    }


    /*************************************************************************
     * Show internal messages
     *************************************************************************/
    private fun showFailureMessage() {
        // Sets the generic something-went-wrong resource id and leaves any failureMessageMsg as it
        // is.
        _eventState.update { value ->
            value.copy(
                failureMessageId = R.string.something_went_wrong
            )
        }
    }

    /**
     * Clears both kinds of failure message after the screen has shown one, so the same message is
     * not shown again.
     */
    fun failureMessageShown() {
        _eventState.update { value ->
            value.copy(
                failureMessageId = 0,
                failureMessageMsg = ""
            )
        }
    }

    /**
     * A null message changes nothing. Any other string, including an empty one, replaces
     * failureMessageMsg.
     */
    private fun showFailureMessageString(message: String?) {
        message?.let { value ->
            _eventState.update { dataState ->
                dataState.copy(
                    failureMessageMsg = value
                )
            }
        }
    }


    fun onMovedToProgramDetails() {
        _eventState.update { value ->
            value.copy(
                movedToProgramDetails = false,
                programIdToDetails = "",
                programNameToDetails = ""
            )
        }
    }

    fun onMovedToAddAProgram() {
        _eventState.update { value ->
            value.copy(
                addedProgram = false,
                programIdAdded = ""
            )
        }
    }


    fun resetState() {
        _eventState.update { value ->
            value.copy(
                programDeleted = false
            )
        }
    }

    /**
     * Shows a non-null message as text and falls back to the generic resource id only when the
     * message is null.
     */
    internal fun showErrorMessage(errorMessage: String?) {
        if (errorMessage != null) {
            showFailureMessageString(errorMessage)
        } else {
            showFailureMessage()
        }
    }

    /**
     * Stores the details, which may be null, together with the navigation flag.
     * resetStateNavigateToCreateOwnProgramFirstStep clears both.
     */
    internal fun navigateToCreateOwnProgramFirstStep(programDetail: ProgramDetails?) {
        _eventState.update { value ->
            value.copy(
                navigateToCreateOwnProgramFirstStep = true,
                navigateProgramDetails = programDetail
            )
        }
    }

    fun resetStateNavigateToCreateOwnProgramFirstStep() {
        _eventState.update { value ->
            value.copy(
                navigateToCreateOwnProgramFirstStep = false,
                navigateProgramDetails = null
            )
        }
    }


    /*************************************************************************
     * Action
     *************************************************************************/
    private fun setButtonsAsInitial() {
        // Replaces every button with the default values of ViewProgramButtonsState.
        _buttonsState.update { _ ->
            ViewProgramButtonsState()
        }
    }


    /**
     * Hides edit and delete and makes start and details Available. It is used for the FREE tag,
     * and also for SINGLE_PURCHASE while the profile is loading.
     */
    private fun setButtonsForFreeProgram() {
        _buttonsState.update { _ ->
            ViewProgramButtonsState(
                editButtonState = ViewProgramButtonState.Gone,
                deleteButtonState = ViewProgramButtonState.Gone,
                startButtonState = ViewProgramButtonState.Available,
                detailsButtonState = ViewProgramButtonState.Available
            )
        }
    }


    /**
     * Marks the UI as loading and passes on isRefreshing, which tells a refresh apart from a first
     * load.
     */
    private fun showLoadingData(isRefreshing: Boolean) {
        _uiDataState.update { currentState ->
            currentState.copy(
                isLoading = true,
                isRefreshing = isRefreshing
            )
        }

        //The cover has to be loaded again before the screen is ready to capture
        if (isProgramCoverLoadComplete) {
            isProgramCoverLoadComplete = false
            updateStateReadyCapture()
        }
    }


    /**
     * Clears both loading flags together, whichever of them was set.
     */
    private fun hideLoadingData() {
        _uiDataState.update { currentState ->
            currentState.copy(
                isLoading = false,
                isRefreshing = false
            )
        }
    }


    /**
     * Disposes the event subscription before the base class cleanup runs.
     */
    override fun onCleared() {
        handleEventsUseCase.dispose()
        super.onCleared()
    }



}
