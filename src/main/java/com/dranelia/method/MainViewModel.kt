/*
 * A Hilt view model that the main activity observes for sign-in state, bottom toasts, custom and
 * defined dialogs, and navigation events, each exposed as a read-only StateFlow over a private or
 * internal mutable one. Other screens talk to it by writing bundles or flags under fixed
 * SavedStateHandle keys. The init block starts collectors for those keys and for app data store
 * and event store values, and hands their values to step classes that receive this view model.
 * Logout runs as a chain: logout() sets a flag, the flag's collector leads to
 * callApiUpdateDeviceKeyAndLogout, then onLogout clears data and emits a Logout navigation state.
 * Workout restore runs separately: checkWorkoutCache reopens an unfinished logged workout first,
 * and checks the quick start cache only when there is none.
 */
package com.dranelia.method

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.androidHelper.extensions.removeKeySafe
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppCustomDialogData
import com.dranelia.method.base.androidComponent.ToastUiData
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.AppCache
import com.dranelia.method.data.local.DbClient
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.authentication.AuthenticationRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase
import com.dranelia.method.domain.usecase.forum.FetchForumSubscriptionsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.notification.NotificationCacheUseCase
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.mainActivity.model.AppDialogState
import com.dranelia.method.mainActivity.model.MainActivityNavigationState
import com.dranelia.method.model.PerformingWorkoutLogData
import com.dranelia.method.model.WorkoutToRestore
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import com.dranelia.method.ui.forum.usecases.ForumDataManager
import com.dranelia.method.ui.splash.FirebaseRemoteManager
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Most dependencies come wrapped in dagger Lazy, so each instance is built on its first get()
 * call. The quick start use case and the workout cache repository are resolved in field
 * initializers, so they are built with the view model.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    internal val appDataStore: AppDataStore,
    internal val appEventStore: AppEventStore,
    private val lazyFetchForumSubscriptionsUseCase: Lazy<FetchForumSubscriptionsUseCase>,
    private val apiHandler: ApiHandlerUseCaseV2,
    internal val lazyDbClient: Lazy<DbClient>,
    @Named("Gson") internal val lazyGson: Lazy<Gson>,
    private val lazyLocalProgramDataSource: Lazy<LocalProgramDataSource>,
    lazyQuickStartWorkoutUseCase: Lazy<QuickStartWorkoutUseCase>,
    internal val lazyCacheNotificationUseCase: Lazy<NotificationCacheUseCase>,
    lazyLogWorkoutCacheRepository: Lazy<WorkoutCacheRepository>,
    private val lazyAuthRepository: Lazy<AuthenticationRepository>,
    private val lazyForumDataManager: Lazy<ForumDataManager>,
    private val lazyFirebaseRemoteManager: Lazy<FirebaseRemoteManager>,
    private val lazyGetSetTypeListUseCase: Lazy<GetSetTypeListUseCase>,
    private val lazyFloatWorkoutController: Lazy<FloatWorkoutController>,
    private val lazyDashboardNavigator: Lazy<DashboardNavigator>
) : BaseAppViewModel(
    appContext = appContext,
    internetChecker = internetChecker,
    savedStateHandle = savedStateHandle
) {

    /**
     * Calling get() here creates the instance during construction, so this Lazy gives no deferral.
     */
    private val quickStartWorkoutUseCase = lazyQuickStartWorkoutUseCase.get()
    var isFirebaseTokenUpdated: Boolean = false
    internal val workoutCacheRepository = lazyLogWorkoutCacheRepository.get()
    /**
     * Checked and set by startRollingProgram. While it is true, further start requests return at
     * once.
     */
    internal val isStartingRollingProgram = AtomicBoolean(false)

    // region Get isUserSignedIn
    // Trigger = null, sign in = true, signed out = false.
    internal val _isUserSignedIn = MutableStateFlow<Boolean?>(null)
    /**
     * Consumers see null until a sign-in check has run, and see null again after
     * resetStateUserSignedIn.
     */
    val isUserSignedIn = _isUserSignedIn.asStateFlow()
    // endregion

    //region bottom toast
    private val _defaultToastBottomDp = 24
    /**
     * Holds the last margin that mapToastUiData worked out. A toast with a blank message, such as
     * the one hideBottomToast writes, then keeps the position the visible toast had.
     */
    private var _bottomMarginDp: Int = _defaultToastBottomDp
    /**
     * Each bundle written under the toast key goes through mapToastUiData. The empty catch stops
     * errors from reaching collectors, and stateIn then keeps the last value.
     * WhileSubscribed(5_000) keeps the upstream alive for five seconds after the last collector
     * leaves, so a quick resubscribe does not restart it.
     */
    val bottomToast = savedStateHandle
        .getStateFlow(key = "event-app-bottom-toast", initialValue = bundleOf())
        .map { mapToastUiData(it) }
        .catch { }
        .stateIn(viewModelScope, SharingStarted.Companion.WhileSubscribed(5_000), ToastUiData())
    //endregion

    //region custom dialog
    internal val _customDialogState = MutableStateFlow<AppCustomDialogData?>(null)
    /**
     * Filled by the custom dialog collector from bundles under "event-app-custom-dialog"; null
     * means no dialog.
     */
    val customDialogState = _customDialogState.asStateFlow()
    //endregion

    // region AppDialog State
    internal val _definedDialogToastState = MutableStateFlow<AppDialogState>(AppDialogState.StandBy)
    /**
     * While this holds Logout or MaintenanceAlert, onCollectDefinedDialogDataState ignores loading
     * updates, so those dialogs are not replaced by a spinner.
     */
    val definedDialogToastState = _definedDialogToastState.asStateFlow()

    // endregion

    // region Thẩy navigation control tới MainActivity
    internal val _navigationState = MutableStateFlow<MainActivityNavigationState>(MainActivityNavigationState.StandBy)
    /**
     * Emits Logout from onLogout. resetStateNavigation puts it back to StandBy.
     */
    val navigationState = _navigationState.asStateFlow()

    // endregion

    init {
        // Each call only launches its own work or returns quickly, so this order sets launch order
        // and not completion order. The forum subscription starts at retry 1 of its five-attempt
        // budget.
        collectDialogDataStates()
        collectStateLogout()
        clearPreviousTempCache()
        observeMaintenanceAlertData()
        subscribeForumsWithFirebaseTopics(retryNumber = 1)
        collectEventUpdateFirebaseToken()
        collectFirebaseRemoteConfig()
        preloadSetTypeList()
    }

    /**
     * Warms the set type list on the IO dispatcher; the result is not used here.
     */
    private fun preloadSetTypeList() {
        viewModelScope.launch(Dispatchers.IO) {
            lazyGetSetTypeListUseCase.get().invoke()
        }
    }

    private fun collectFirebaseRemoteConfig() {
        // Called directly, not inside a coroutine, so this runs on whichever thread constructs the
        // view model.
        lazyFirebaseRemoteManager.get().fetchMigrationConfig()
    }

    private fun collectEventUpdateFirebaseToken() {
        viewModelScope.launch(Dispatchers.IO) {
            // The collector object gets this view model, so each event is handled through its
            // members.
            appEventStore.getSharedFlow("EVENT_UPDATE_FIREBASE_TOKEN")
                .collect(MainViewModelCollectEventUpdateFirebaseToken(model = this@MainViewModel))
        }
    }

    private fun clearPreviousTempCache() {
        viewModelScope.launch(Dispatchers.IO) {
            clearPreviousTempCacheData()
        }
    }

    private fun collectStateLogout() {
        viewModelScope.launch(Dispatchers.IO) {
            // logout() writes true under this key and clearDataBeforeLogout writes false back. The
            // StateFlow also emits the initial false to the collector.
            savedStateHandle.getStateFlow("event-app-log-out", false)
                .collect(MainViewModelCollectStateLogout(model = this@MainViewModel))
        }
    }

    /**
     * Public entry point that moves the sign-in check onto the IO dispatcher.
     */
    fun checkUserData() {
        viewModelScope.launch(Dispatchers.IO) {
            checkUser()
        }
    }

    private fun checkUser() {
        // The result arrives through a callback, not a return value, so it is handled in
        // onCheckUserSignedInComplete.
        DataManager.getInstance().checkUserSignedIn { onCheckUserSignedInComplete(it) }
    }

    /**
     * Launches a new IO coroutine for the result, so the processing does not run on the callback's
     * thread.
     */
    private fun onCheckUserSignedInComplete(isSignedIn: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            processSignedInState(isSignedIn)
        }
    }

    /**
     * Calls with retryNumber above 5 do nothing. Starting from 1, as init does, this allows
     * attempts numbered 1 through 5.
     */
    internal fun subscribeForumsWithFirebaseTopics(retryNumber: Int) {
        if (retryNumber > 5) return
        viewModelScope.launch(Dispatchers.IO) {
            // Invoking the use case gives a request flow. apiHandler wraps it, and
            // catchExceptionV3 turns thrown errors into flow values before
            // ForumSubscriptionCollector sees them.
            val result = lazyFetchForumSubscriptionsUseCase.get()()
            val flow = result
                .let { apiHandler.handleRequest(requestFlow = it) }
                .catchExceptionV3()
            flow.collect(ForumSubscriptionCollector(viewModel = this@MainViewModel, retryNumber = retryNumber))
        }
    }

    /**
     * A workout left unfinished takes priority: when checkIfLogWorkoutCache reports one, the quick
     * start cache is not looked at.
     */
    fun checkWorkoutCache() {
        viewModelScope.launch(Dispatchers.IO) {
            // Nếu có workout cache (workout chưa hoàn thành) thì không cần phải check quick start workout
            if (checkIfLogWorkoutCache()) return@launch
            checkCacheQuickStartWorkout()
        }
    }

    /**
     * Loads the cached workout to restore, then the performing log, each through withRetry with
     * retryNumber 3. A performing log in state 2 with a newer timestamp wins: with a cache time of
     * 1000 and a performing time of 5000, all three caches are cleared and false is returned.
     * Otherwise the floating log view is opened if it is closed, and true is returned even when
     * the view was already open.
     */
    private suspend fun checkIfLogWorkoutCache(): Boolean {
        var workoutToRestore: WorkoutToRestore? = null
        val workoutCacheData = MainViewModelCheckWorkoutCacheData(this)
        // The step object stores what it loads in cacheWorkoutData, and that property is read once
        // withRetry returns.
        withRetry(retryNumber = 3) { workoutCacheData(it) }
        workoutToRestore = workoutCacheData.cacheWorkoutData
        val isAvailable = WorkoutToRestore.isAvailable(workoutToRestore)
        if (!isAvailable) return false
        var performingWorkout: PerformingWorkoutLogData? = null
        val performingWorkoutLog = MainViewModelCheckPerformingWorkoutLog(this)
        withRetry(retryNumber = 3) { performingWorkoutLog(it) }
        performingWorkout = performingWorkoutLog.performWorkoutLog
        // orZero turns a missing timestamp into 0. A missing performing log has a null state, so
        // it never takes the clearing branch.
        val cacheWorkoutTime = workoutToRestore?.timeInMilliseconds.orZero()
        val cacheWorkoutPerformingTime = performingWorkout?.timeInMilliSeconds.orZero()
        if (performingWorkout?.state == 2 && cacheWorkoutTime < cacheWorkoutPerformingTime) {
            workoutCacheRepository.clearWorkoutCache()
            workoutCacheRepository.clearPerformingWorkout()
            workoutCacheRepository.clearWorkoutLog()
            return false
        }
        // Opening only from CLOSED avoids reopening a workout view that is already showing.
        val currentFloatState = lazyFloatWorkoutController.get().state.value.workoutViewState
        if (currentFloatState == FloatWorkoutState.CLOSED) {
            lazyFloatWorkoutController.get().openLogWorkoutWorkoutView(isStartNew = false)
        }
        return true
    }

    /**
     * Prefers the old cache format and falls back to the current one; with neither, nothing
     * happens.
     */
    private suspend fun checkCacheQuickStartWorkout() {
        val cache = quickStartWorkoutUseCase.getOldCache()
            ?: quickStartWorkoutUseCase.getCache()
        cache ?: return
        // Any failure reading the current program becomes null, so the block id falls back to "0"
        // and the quick start still runs.
        val program = try {
            lazyLocalProgramDataSource.get().getCurrentProgram().firstOrNull()
        } catch (_: Exception) {
            null
        }
        val workoutBlockId = program?.programInfo?.workoutBlockId ?: "0"
        val stateFloatWorkout = lazyFloatWorkoutController.get().state.value.workoutViewState
        // Navigation happens only when no floating workout view is showing, so a visible workout
        // is not replaced.
        if (stateFloatWorkout == FloatWorkoutState.CLOSED) {
            lazyDashboardNavigator.get().quickStartWorkout(workoutBlockId)
        }
    }

    //region bottom toast
    fun hideBottomToast() {
        // Writes a ToastUiData that keeps only isBottom from the current toast. No message and no
        // margin are set, so mapToastUiData keeps the last margin.
        viewModelScope.launch(Dispatchers.Default) {
            val current = bottomToast.value
            savedStateHandle["event-app-bottom-toast"] = bundleOf(
                "event-app-bottom-toast" to ToastUiData(
                    isBottom = current.isBottom
                )
            )
        }
    }

    /**
     * Reads the parcelable with the typed API on Android 13 and later, and with the deprecated
     * call on older versions. Color resources that are null or 0 fall back to defaults. A positive
     * margin is used as given. Without one, a blank message keeps the stored margin and a
     * non-blank one resets it to 24. For example, a toast at 80 stores 80, hiding keeps 80, and
     * the next message without a margin uses 24.
     */
    internal fun mapToastUiData(bundle: Bundle?): ToastUiData {
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle?.getParcelable("event-app-bottom-toast", ToastUiData::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle?.getParcelable("event-app-bottom-toast")
        }
        val bgColor = data?.bgColorRes.takeIf { it != null && it != 0 } ?: R.color.bottom_toast_background
        val textColor = data?.textColorRes.takeIf { it != null && it != 0 } ?: R.color.dark_text_color
        val computeBottomMarginDp = data?.bottomMarginDp.takeIf { it != null && it > 0 } ?: run {
            if (data?.message.isNullOrBlank()) _bottomMarginDp else _defaultToastBottomDp
        }
        // This changes view model state from inside the flow's map, so each mapped bundle can
        // affect the next result.
        _bottomMarginDp = computeBottomMarginDp

        return (data ?: ToastUiData()).copy(
            bgColorRes = bgColor,
            textColorRes = textColor,
            bottomMarginDp = _bottomMarginDp
        )
    }

    //endregion


    //region dialog


    private fun collectDialogDataStates() {
        viewModelScope.launch(Dispatchers.IO) {
            // Only this collector is guarded. An exception here is printed and ends collection of
            // custom dialog bundles.
            try {
                savedStateHandle.getStateFlow("event-app-custom-dialog", null as Bundle?)
                    .collect(MainViewModelDialogDataStateCollector(model = this@MainViewModel))
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
        }
        // Bundles under this key drive the loading indicator through
        // onCollectDefinedDialogDataState.
        viewModelScope.launch(Dispatchers.IO) {
            savedStateHandle.getStateFlow("event-app-defined-dialog", null as Bundle?)
                .collect(MainViewModelDefinedDialogDataCollector(model = this@MainViewModel))
        }
    }

    /**
     * Null bundles are ignored. A missing loading flag reads as false and sets StandBy. With the
     * flag true, a missing message becomes "" and a missing resource id becomes 0.
     */
    internal fun onCollectDefinedDialogDataState(bundle: Bundle?) {
        bundle ?: return
        val isShowLoading = bundle.getBoolean("BUNDLE_IS_SHOW_LOADING")
        val currentState = _definedDialogToastState.value
        if (currentState is AppDialogState.Logout
            || currentState is AppDialogState.MaintenanceAlert
        ) {
            return
        }
        if (isShowLoading) {
            val loadingMessage = bundle.getString("BUNDLE_LOADING_MESSAGE") ?: ""
            val loadingMessageResId = bundle.getInt("BUNDLE_LOADING_MESSAGE_RES_ID")
            _definedDialogToastState.update { AppDialogState.LoadingAndMessage(loadingMessage, loadingMessageResId) }
            return
        }
        if (!isShowLoading) {
            _definedDialogToastState.update { AppDialogState.StandBy }
            return
        }
    }

    /**
     * Writes the click bundle under the key the dialog data names, so whichever screen watches
     * that key receives the click. A null click bundle sends nothing.
     */
    fun onDialogBtnClicked(dialogData: AppCustomDialogData, clickBundle: Bundle?) {
        clickBundle ?: return
        viewModelScope.launch(Dispatchers.Default) {
            savedStateHandle[dialogData.clickEventKey] = clickBundle
        }
    }

    fun onAppDialogDismissed() {
        // Setting the key to null makes the custom dialog collector receive null.
        viewModelScope.launch { savedStateHandle["event-app-custom-dialog"] = null }
    }
    //endregion

    internal suspend fun callApiUpdateDeviceKeyAndLogout() {
        // Sends an empty token, and any outcome other than Loading leads to onLogout, so the local
        // logout finishes even when the request fails. onStart lets the step emit into this flow
        // before the request starts. Loading shows the logging-out dialog.
        lazyAuthRepository.get().updateDeviceKey(newFcmToken = "")
            .catchExceptionV3()
            .onStart { updateDeviceKeyOnStart() }
            .collect { apiState ->
                when (apiState) {
                    is ApiState.Error,
                    is ApiState.Success -> onLogout()
                    is ApiState.Loading -> {
                        val loadingMessage = appContext.getString(R.string.you_re_logging_out)
                        _definedDialogToastState.update { AppDialogState.Logout(loadingMessage) }
                    }
                }
            }
    }

    /**
     * Topics are unsubscribed and data is cleared before the dialog returns to StandBy and the
     * Logout navigation is emitted.
     */
    private suspend fun onLogout() {
        unsubscribeAllFirebaseTopics()
        clearDataBeforeLogout()
        _definedDialogToastState.update { AppDialogState.StandBy }
        // Comparing with true makes an absent or non-Boolean value count as a session expiry
        // rather than a user logout.
        val userLogout = savedStateHandle.get<Any?>("user-clicked-logout-button") == true
        val logoutMessage = if (userLogout) {
            // The flag is removed here, so a later forced logout shows the session-expired
            // message.
            savedStateHandle.removeKeySafe<Any>("user-clicked-logout-button")
            appContext.getString(R.string.you_logged_out_successfully)
        } else appContext.getString(R.string.your_session_expired_please_log_in)
        _navigationState.update { MainActivityNavigationState.Logout(logoutMessage) }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun unsubscribeAllFirebaseTopics() {
        // General topic unsubscription runs in its own coroutine, which is not awaited. Only the
        // forum topics below are awaited.
        viewModelScope.launch(Dispatchers.IO) {
            unsubscribeFirebaseTopicsInBackground()
        }
        // unsubscribe forum topics
        val rawForumIdsJson = appDataStore.getStringBy("LIST_SUBSCRIBED_FORUM_IDS").firstOrNull()
        // With nothing stored there is nothing to unsubscribe, and the key is left as it is.
        if (rawForumIdsJson.isNullOrBlank()) return
        // Builds the type List<String> for Gson. If parsing fails, the error is printed and the
        // stored key is kept.
        val type = TypeToken.getParameterized(List::class.java, String::class.java).type
        val result = try {
            lazyGson.get().fromJson<List<String>?>(rawForumIdsJson, type)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
        result ?: return
        // Starts one IO task per forum id. awaitAll waits for every one before the stored list is
        // cleared.
        result
            .map { forumId -> viewModelScope.async(Dispatchers.IO) { unsubscribeTopic(forumId) } }
            .awaitAll()
        appDataStore.clearStringByKey("LIST_SUBSCRIBED_FORUM_IDS")
    }

    @SuppressLint("RestrictedApi")
    private suspend fun clearDataBeforeLogout() {
        // The whole cleanup runs on the IO dispatcher, and the retried data clearing comes first.
        withContext(Dispatchers.IO) {
            withRetry { retryClearLogoutData() }
            lazyForumDataManager.get().clearCache()
            AppCache.clearAll()
            workoutCacheRepository.clearWorkoutCache()
            workoutCacheRepository.clearPerformingWorkout()
            lazyFloatWorkoutController.get().closeWorkoutView()
            quickStartWorkoutUseCase.clearCacheQuickStartWorkout()
            DataManager.getInstance().logoutUser()
            savedStateHandle.removeKeySafe<Any>("event-app-bottom-toast")
            savedStateHandle.removeKeySafe<Any>("event-app-custom-dialog")
            savedStateHandle.removeKeySafe<Any>("BUNDLE_IS_SHOW_LOADING")
            // Puts the logout flag back to false. SavedStateHandle state flows drop equal values,
            // so without this a later logout() writing true again would not reach the collector.
            savedStateHandle["event-app-log-out"] = false
            resetLogoutStateFlow()
        }
    }

    /**
     * A StateFlow replays its current value to new collectors, so resetting keeps a handled Logout
     * event from being delivered again.
     */
    fun resetStateNavigation() {
        viewModelScope.launch {
            _navigationState.update { MainActivityNavigationState.StandBy }
        }

    }

    /**
     * Returns the flow to its "not yet checked" value.
     */
    fun resetStateUserSignedIn() {
        _isUserSignedIn.update { null }
    }

    private fun observeMaintenanceAlertData() {
        // collectLatest cancels handling of an older alert value when a newer one arrives.
        viewModelScope.launchOnIO {
            appDataStore.getStringBy(key = "KEY_MAINTENANCE_ALERT_DATA").collectLatest { rawJson ->
                handleMaintenanceAlertData(rawJson)
            }
        }
    }

    /**
     * Clears both the stored alert and the visible dialog.
     */
    internal suspend fun clearMaintenanceAlertData() {
        appDataStore.clearStringByKey(key = "KEY_MAINTENANCE_ALERT_DATA")
        _definedDialogToastState.update { AppDialogState.StandBy }
    }

    //region dialog
    fun closeDialog() {
        // When a maintenance alert is closed, its stored data is cleared in a separate IO
        // coroutine. The state goes to StandBy without waiting for that.
        viewModelScope.launch {
            if (_definedDialogToastState.value is AppDialogState.MaintenanceAlert) {
                viewModelScope.launch(Dispatchers.IO) {
                    clearMaintenanceAlertData()
                }
            }
            _definedDialogToastState.update { AppDialogState.StandBy }
        }
    }
    //endregion

    fun updateFirebaseToken(token: String) {
        viewModelScope.launch(Dispatchers.IO) {
            updateDeviceToken(token = token, retry = 1)
        }
    }

    /**
     * Each error calls this function again with retry plus one, from inside collect. Values above
     * 5 return at once, so a call starting at 1 makes at most five requests. Loading is ignored.
     */
    internal suspend fun updateDeviceToken(token: String, retry: Int = 1) {
        if (retry > 5) return
        lazyAuthRepository.get().updateDeviceKey(token).catchExceptionV3().collect { authState ->
            when (authState) {
                is ApiState.Error -> {
                    Timber.Forest.tag("Firebase").e("update firebase token failed ${authState.message}")
                    updateDeviceToken(token = token, retry = retry + 1)
                }
                is ApiState.Loading -> Unit
                is ApiState.Success -> Timber.Forest.tag("Firebase")
                    .d("update firebase token success")
            }
        }
    }

    fun logout() {
        // Only sets the flag. The collector started by collectStateLogout takes the logout from
        // there.
        savedStateHandle["event-app-log-out"] = true
    }

    /**
     * Later calls return at once while the flag is set; the rolling program start itself runs on
     * the IO dispatcher.
     */
    fun startRollingProgram(programId: Int?, phaseId: Int?) {
        // Prevent multiple calls
        if (isStartingRollingProgram.get()) return
        isStartingRollingProgram.set(true)

        viewModelScope.launch(Dispatchers.IO) {
            runRollingProgram(programId, phaseId)
        }
    }

    //region steps kept in their own files (SignedInCompleteHandler, RollingProgramStarter, ...)
    private suspend fun CoroutineScope.processSignedInState(isSignedIn: Boolean) =
        SignedInCompleteHandler(isSignedIn, this@MainViewModel)(this)

    private suspend fun CoroutineScope.runRollingProgram(programId: Int?, phaseId: Int?) =
        RollingProgramStarter(programId, phaseId, this@MainViewModel)(this)

    /**
     * The step object is invoked with 0, and its Boolean result is what withRetry in
     * clearDataBeforeLogout receives.
     */
    private suspend fun retryClearLogoutData(): Boolean = MainViewModelClearDataBeforeLogout(this)(0)

    /**
     * Runs the task synchronously on the caller's coroutine thread, which is an IO coroutine
     * launched by unsubscribeAllFirebaseTopics.
     */
    private fun unsubscribeFirebaseTopicsInBackground() = UnsubscribeAllTopicsTask().run()

    private fun unsubscribeTopic(forumId: String) = UnsubscribeForumTopicTask(forumId).run()

    /**
     * The subscriber receives viewModelScope, so its work is tied to this view model's lifetime.
     */
    internal suspend fun subscribeFirebaseTopicForForum(forumId: String) =
        ForumTopicSubscriber(forumId, this)(viewModelScope)

    /**
     * Declared on FlowCollector so the step can emit into the logout flow from its onStart.
     */
    private suspend fun FlowCollector<ApiState<Unit>>.updateDeviceKeyOnStart() =
        MainViewModelCallApiUpdateDeviceKeyAndLogoutFlow()(this)

    /**
     * A null value from the data store means there is no alert, and it is ignored.
     */
    private suspend fun handleMaintenanceAlertData(rawJson: String?) {
        rawJson ?: return
        MaintenanceAlertHandler(this)(rawJson)
    }

    private fun clearPreviousTempCacheData() = MainViewModelClearPreviousTempCache()()
    //endregion

    /** The "popup" push notification: its text in the information dialog (MainScreenDialog). */
    fun showInformationDialog(message: String) {
        // Unlike the loading path, this replaces the current state even when a Logout or
        // MaintenanceAlert dialog is showing. Back press and outside touches can dismiss it.
        _definedDialogToastState.update {
            AppDialogState.Information(
                title = appContext.getString(R.string.app_name),
                message = message,
                dismissOnBackPress = true,
                cancelable = true,
            )
        }
    }

    // Called by MainActivity as committed; this app keeps no such state (see MainActivity).
    @Suppress("UNUSED_PARAMETER")
    fun setNotificationEnabledStateTimer(isEnabled: Boolean) {}

    @Suppress("UNUSED_PARAMETER")
    fun checkBookedSession(isReminder: Boolean) {}

    @Suppress("UNUSED_PARAMETER")
    fun removeDialog(key: String) {}
}
