/*
 * Drives the dashboard screen through StateFlows for ui data, the screen-open action, navigation
 * events, dialogs and the floating workout view, and it also passes on the bottom sheet state from
 * DashboardBottomSheetHub. On creation it starts long-running collectors, and each one hands
 * values to a collector class that holds this view model, so several mutable flows and the cache
 * are internal. checkActionOnScreenOpened picks at most one action per run, in priority order. A
 * StateFlow skips a value equal to its current one, so the reset and close calls put flows back to
 * StandBy and the same event can fire again.
 */
package com.dranelia.method.ui.dashboard

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isLifetimeMember
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.common.dataHelper.models.data.isYearlyMember
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.config.ViewOfferChecker
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.domain.usecase.user.UserActivityLogger
import com.dranelia.method.domain.usecase.workout.firstWeek.LiteMemberCompleteWorkoutChecker
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.user.UserActivityLogData
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub
import com.dranelia.method.ui.dashboard.event.DashboardEventFeedbacker
import com.dranelia.method.ui.dashboard.event.DashboardEventForwarder
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.DashboardDialogState
import com.dranelia.method.ui.dashboard.model.DashboardFeedbackEvent
import com.dranelia.method.ui.dashboard.model.DashboardFloatWorkoutUiData
import com.dranelia.method.ui.dashboard.model.DashboardNavEvent
import com.dranelia.method.ui.dashboard.model.DashboardOpenState
import com.dranelia.method.ui.dashboard.model.DashboardUiState
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigationData
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Names the shared app event flow. listenToAppEvents subscribes to a flow under a key with this
 * same text.
 */
const val KEY_EVENT_UPDATE_DASHBOARD_NAVIGATION_MENU =
    "KEY_EVENT_UPDATE_DASHBOARD_NAVIGATION_MENU"

/**
 * This set is top-level, so one instance lives for the whole process and every DashboardViewModel
 * shares it. It is not recreated with each view model.
 */
val dashboardConsumedEventIds = HashSet<String>()

/**
 * Hilt supplies all dependencies. The event forwarder and the feedbacker come wrapped in dagger
 * Lazy, so each is created on its first get() call, in listenToDashboardEvents or a workout cache
 * button handler, and not when the view model is built.
 */
@Suppress("LongParameterList")
@HiltViewModel
class DashboardViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val userActivityLogger: UserActivityLogger,
    private val liteMemberCompleteWorkoutChecker: LiteMemberCompleteWorkoutChecker,
    private val offerEventVerifier: DraneliaEventTimer,
    private val viewOfferChecker: ViewOfferChecker,
    internal val dashboardNavigator: DashboardNavigator,
    internal val floatWorkoutController: FloatWorkoutController,
    private val appLaunchUseCase: AppLaunchUseCase,
    private val appEventStore: AppEventStore,
    private val lazyDashboardEventForwarder: Lazy<DashboardEventForwarder>,
    private val lazyDashboardEventFeedbacker: Lazy<DashboardEventFeedbacker>,
    private val dashboardBottomSheetHub: DashboardBottomSheetHub,
) : BaseAppViewModel(
    appContext = appContext,
    savedStateHandle = savedStateHandle,
    internetChecker = internetChecker
) {
    // Each of these three jobs is kept so that the next run of its method can cancel the earlier
    // coroutine before launching a new one.
    private var _updateNavigationMenusJob: Job? = null
    private var checkActionOnScreenOpenedJob: Job? = null
    private var checkOpenViewOfferJob: Job? = null
    // Internal so that updateNavigationMenusUiAction and the collector classes in this package can
    // write to it.
    internal val _uiState = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    private val _actionOnScreenOpenedState =
        MutableStateFlow<DashboardOpenState>(DashboardOpenState.StandBy)
    val onOpenState: StateFlow<DashboardOpenState> = _actionOnScreenOpenedState.asStateFlow()
    // A plain field, not a flow. It moves STANDBY to CHECKING to DONE inside
    // checkActionOnceScreenVisible and checkNotiPermission, and setStateCheckNotiPermission lets
    // the screen set it directly.
    private var _requestNotiPermissionState: CheckNotificationPermissionState =
        CheckNotificationPermissionState.STANDBY

    internal val _navigationState = MutableStateFlow<DashboardNavEvent>(DashboardNavEvent.StandBy)
    val navigationState: StateFlow<DashboardNavEvent> = _navigationState.asStateFlow()
    // Exposed straight from the hub, so this class never writes it, apart from calling resetState
    // on dismiss.
    val bottomSheetState: StateFlow<DashboardBottomSheetState> =
        dashboardBottomSheetHub.state

    internal val _floatWorkoutViewState =
        MutableStateFlow(DashboardFloatWorkoutUiData())
    val floatWorkoutViewState: StateFlow<DashboardFloatWorkoutUiData> =
        _floatWorkoutViewState.asStateFlow()

    // Internal so that the close extension functions can reset it to StandBy after their delay.
    internal val _dialogState = MutableStateFlow<DashboardDialogState>(DashboardDialogState.StandBy)
    val dialogState: StateFlow<DashboardDialogState> = _dialogState.asStateFlow()

    // Replaced as a whole through copy when new data arrives. The checks read whatever snapshot is
    // present at that moment, so commonConfigData is null until remote config has been collected.
    internal var cache = DashboardCacheData()
    // Once set, this view model never navigates to the view offer again, because this class never
    // clears the flag. It is atomic because IO coroutines read and write it.
    private val isOpenViewOfferTriggered = AtomicBoolean(false)

    // Each call launches its own coroutine, so this order sets when the collectors start, not when
    // they first receive values.
    init {
        collectNavigationState()
        collectFloatWorkoutState()
        collectStateOnLaunch()
        listenToAppEvents()
        listenToDashboardEvents()
    }

    fun checkActionOnScreenOpened() {
        // A check that is still running is cancelled, so only the latest call reaches
        // checkActionOnceScreenVisible.
        checkActionOnScreenOpenedJob?.let {
            if (it.isActive) {
                it.cancelSafeIfRunning()
            }
        }
        checkActionOnScreenOpenedJob = viewModelScope.launch(Dispatchers.IO) {
            // Takes the first value of the flow. If the flow completes without a value, false is
            // used, which leaves the paywall branch out.
            val openPayWall = userActivityLogger.checkShouldOpenPayWall().firstOrNull() ?: false
            val commonConfigData = cache.commonConfigData
            checkActionOnceScreenVisible(openPayWall, commonConfigData)
        }
    }

    // This is a lighter form of the first branch of checkActionOnceScreenVisible. It can send the
    // view offer on its own, without the other screen-open actions.
    fun checkOpenViewOffer() {
        // Stop checking if screen is already opened
        if (viewOfferChecker.isViewOfferScreenOpened()) return
        // Any earlier offer check is stopped, so two checks cannot both pass the flag test and
        // navigate.
        checkOpenViewOfferJob.cancelSafeIfRunning()
        checkOpenViewOfferJob = viewModelScope.launch(Dispatchers.IO) {
            val commonConfigData = cache.commonConfigData
            val currentUser = DataManager.instance.currentUser
            // All five must hold. For example, a yearly member never gets the offer, even during a
            // sale.
            if (!currentUser.isYearlyMember &&
                !currentUser.isLifetimeMember &&
                isInSaleEvent(commonConfigData) &&
                navigationState.value !is DashboardNavEvent.ViewOfferScreen &&
                !isOpenViewOfferTriggered.get()
            ) {
                // The flag is set before navigating so that later calls here and in
                // checkActionOnceScreenVisible skip the offer.
                isOpenViewOfferTriggered.set(true)
                _navigationState.update { DashboardNavEvent.ViewOfferScreen }
            }
        }
    }

    // The first matching branch wins. For example, a lite member with openPayWall true and no
    // active sale gets FirstTimeSubscription, and the notification and overlay branches do not run
    // on that call.
    private suspend fun checkActionOnceScreenVisible(
        openPayWall: Boolean,
        configData: RemoteConfigData?
    ) {
        // Read before clearStatesFirstWeekWorkout runs, so the decision below uses the value from
        // before the clear.
        val isLiteMemberCompleteLastWorkout = liteMemberCompleteWorkoutChecker.isJustComplete()
        val currentUser = DataManager.instance.currentUser
        clearStatesFirstWeekWorkout()
        when {
            !isOpenViewOfferTriggered.get() &&
                    !currentUser.isYearlyMember &&
                    !currentUser.isLifetimeMember &&
                    !viewOfferChecker.isViewOfferScreenOpened() &&
                    isInSaleEvent(configData) -> {
                // The inner coroutine checks the navigation state and the flag again, because it
                // runs later and checkOpenViewOffer may already have navigated by then.
                checkOpenViewOfferJob.cancelSafeIfRunning()
                checkOpenViewOfferJob = viewModelScope.launch(Dispatchers.IO) {
                    if (navigationState.value !is DashboardNavEvent.ViewOfferScreen &&
                        !isOpenViewOfferTriggered.get()
                    ) {
                        isOpenViewOfferTriggered.set(true)
                        _navigationState.update { DashboardNavEvent.ViewOfferScreen }
                    }
                }
            }

            currentUser.isLiteMember && openPayWall -> {
                openFirstTimeSubscriptionScreen()
            }

            currentUser.isLiteMember && isLiteMemberCompleteLastWorkout -> {
                liteMemberFinishNotLastWorkout()
            }

            // Only Android 13 (TIRAMISU) and later take the notification branches. Older versions
            // fall through to the overlay. For example, on API 32 a non-lite user with no sale
            // gets ShowOverlay.
            _requestNotiPermissionState ==
                    CheckNotificationPermissionState.STANDBY &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // Moved to CHECKING before the check, so a repeat screen-open during a pending
                // permission request hits the next branch and does nothing.
                _requestNotiPermissionState =
                    CheckNotificationPermissionState.CHECKING
                checkNotiPermission()
            }

            // Nothing is sent while CHECKING. The flow resumes only after
            // setStateCheckNotiPermission changes the state.
            _requestNotiPermissionState ==
                    CheckNotificationPermissionState.CHECKING &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // do nothing
            }

            else -> {
                checkOverlay()
            }
        }
    }

    // Returns false when there is no config or when the offer list is empty. It returns true as
    // soon as one offer has minimumVersion of at most 2 and offerEventVerifier reports the current
    // time inside its start and end dates.
    private fun isInSaleEvent(configData: RemoteConfigData?): Boolean {
        if (configData == null) return false
        return configData.offerDetails
            .any {
                it.minimumVersion <= 2 &&
                        offerEventVerifier.isInPeriod(it.startDate, it.endDate)
            }
    }

    private fun liteMemberFinishNotLastWorkout() {
        _navigationState.update { DashboardNavEvent.UpgradeScreen }
    }

    private suspend fun clearStatesFirstWeekWorkout() {
        liteMemberCompleteWorkoutChecker.clearState()
    }

    // If the permission is granted, the overlay shows and the state becomes DONE. Otherwise the
    // screen is asked to request the permission and the state stays CHECKING.
    private fun checkNotiPermission() {
        if (ContextCompat.checkSelfPermission(
                appContext,
                "android.permission.POST_NOTIFICATIONS"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            checkOverlay()
            // With DONE, later screen-open checks skip both notification branches and go straight
            // to the overlay.
            _requestNotiPermissionState = CheckNotificationPermissionState.DONE
        } else {
            _actionOnScreenOpenedState.update {
                DashboardOpenState.RequestNotificationPermission
            }
        }
    }

    // The default user is read from DataManager at call time. The log data and the pending
    // purchase flag come from the cache, so callers only pass the user.
    fun updateNavigationMenusUi(user: User? = DataManager.instance.currentUser) {
        updateNavigationMenusUi(
            user = user,
            userLogData = cache.userLogData,
            hasPendingSingleProgramPurchase = cache.hasPendingSingleProgramPurchase
        )
    }

    private fun updateNavigationMenusUi(
        user: User?,
        userLogData: UserActivityLogData?,
        hasPendingSingleProgramPurchase: Boolean
    ) {
        // Cancels the previous menu rebuild, so quick successive updates do not race to write the
        // ui state.
        _updateNavigationMenusJob.cancelSafeIfRunning()
        _updateNavigationMenusJob = viewModelScope.launch(Dispatchers.Default) {
            updateNavigationMenusUiAction(
                userLogData = userLogData,
                user = user,
                hasPendingSingleProgramPurchase = hasPendingSingleProgramPurchase,
            )
        }
    }

    private fun checkOverlay() {
        _actionOnScreenOpenedState.update { DashboardOpenState.ShowOverlay }
    }

    private fun openFirstTimeSubscriptionScreen() {
        _navigationState.update { DashboardNavEvent.FirstTimeSubscription }
    }

    // Call this after handling a navigation event. Otherwise an equal event sent later is not
    // re-emitted.
    fun resetNavigationState() {
        _navigationState.update { DashboardNavEvent.StandBy }
    }

    fun resetStateOnOpen() {
        _actionOnScreenOpenedState.update { DashboardOpenState.StandBy }
    }

    // Nothing happens when remote config or its challengeEventData is missing. The bundle carries
    // the challenge forum id and the reload flag to the forum screen.
    fun openForumTabChallenge(isReloadUserProfile: Boolean = false) {
        viewModelScope.launch(Dispatchers.Default) {
            cache.commonConfigData?.challengeEventData?.let { config ->
                val bundle = bundleOf(
                    "KEY_OPENED_FORUM_TAB" to config.challengeForumId,
                    "KEY_RELOAD_USER_PROFILE" to isReloadUserProfile
                )
                _navigationState.update { DashboardNavEvent.ForumScreen(bundle) }
            }
        }
    }

    // Lets the screen report the result of the permission request and end the CHECKING wait in
    // checkActionOnceScreenVisible.
    fun setStateCheckNotiPermission(newState: CheckNotificationPermissionState) {
        _requestNotiPermissionState = newState
    }

    // Takes the view model explicitly, because it is called from the dialog lambdas below, where
    // this refers to the view model.
    private fun showDialogWorkoutInProgressClose(model: DashboardViewModel) {
        model.viewModelScope.launch(Dispatchers.Default) {
            model.closeWorkoutInProgressDialog()
        }
    }

    // All three buttons close the dialog with the 200 ms delay. Only Resume also asks
    // floatWorkoutController to expand the floating workout view.
    fun showDialogWorkoutInProgress() {
        _dialogState.update {
            DashboardDialogState.Information(
                titleResId = R.string.workout_in_progress_title,
                messageResId = R.string.you_already_have_workout_in_progress,
                positiveButtonResId = R.string.resume,
                negativeButtonResId = R.string.cancel,
                onPositiveButtonClick = {
                    floatWorkoutController.setExpandedState(true)
                    showDialogWorkoutInProgressClose(model = this)
                },
                onNegativeButtonClick = {
                    showDialogWorkoutInProgressClose(model = this)
                },
                onDismiss = {
                    showDialogWorkoutInProgressClose(model = this)
                }
            )
        }
    }

    // Closes the error dialog from its button callbacks through closeSomethingWentWrongDialog on
    // the view model scope.
    private fun showDialogSomethingWentWrongClose(model: DashboardViewModel) {
        model.viewModelScope.launch(Dispatchers.Default) {
            model.closeSomethingWentWrongDialog()
        }
    }

    // The contact-support button does not close the dialog. It stays until the user cancels or
    // dismisses it.
    internal fun showDialogSomethingWentWrong() {
        _dialogState.update {
            DashboardDialogState.Information(
                titleResId = R.string.error,
                messageResId = R.string.something_went_wrong_try_again,
                positiveButtonResId = R.string.contact_support,
                negativeButtonResId = R.string.cancel,
                onPositiveButtonClick = {
                    viewModelScope.launch(Dispatchers.Main) {
                        // contactSupportFromDialog starts its own coroutine, so this outer launch
                        // only picks the main dispatcher for the call.
                        contactSupportFromDialog()
                    }
                },
                onNegativeButtonClick = {
                    showDialogSomethingWentWrongClose(model = this)
                },
                onDismiss = {
                    showDialogSomethingWentWrongClose(model = this)
                }
            )
        }
    }

    // Shows a title-only dialog with a 23f title and an OK button. The message keeps its default
    // resource id of 0.
    fun showDialogWithTitle(@StringRes titleResId: Int) {
        showInformationDialog(
            titleResId = titleResId,
            titleFontSize = 23f,
            positiveButtonResId = R.string.ok
        )
    }

    // Closes the information dialog from its callbacks through closeInformationDialog.
    private fun showInformationDialogClose(model: DashboardViewModel) {
        model.viewModelScope.launch(Dispatchers.Default) {
            model.closeInformationDialog()
        }
    }

    // Message and button ids default to 0, the id Android reserves for no resource. No negative
    // button is set, and both the positive button and dismiss close after the delay.
    fun showInformationDialog(
        @StringRes titleResId: Int,
        titleFontSize: Float = 17f,
        @StringRes messageResId: Int = 0,
        messageFontSize: Float = 13f,
        @StringRes positiveButtonResId: Int = 0,
    ) {
        _dialogState.update {
            DashboardDialogState.Information(
                titleResId = titleResId,
                titleFontSize = titleFontSize,
                messageResId = messageResId,
                messageFontSize = messageFontSize,
                positiveButtonResId = positiveButtonResId,
                onPositiveButtonClick = {
                    showInformationDialogClose(this)
                },
                onDismiss = {
                    showInformationDialogClose(this)
                }
            )
        }
    }

    // Forwards the chosen set type, with its page, exercise and set indexes, to the bottom sheet
    // hub as an OnItemSelected event.
    fun onBottomSheetSetTypeSelected(
        selectedItem: SetTypeItemData,
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        exerciseType: ExerciseType
    ) {
        viewModelScope.launch {
            dashboardBottomSheetHub.emitEvent(
                DashboardBottomSheetEvent.OnItemSelected(
                    selectedItem = selectedItem,
                    pageIndex = pageIndex,
                    exerciseIndex = exerciseIndex,
                    setIndex = setIndex,
                    exerciseType = exerciseType
                )
            )
        }
    }

    // Asks the bottom sheet hub to reload its set type list.
    fun onBottomSheetReloadSetTypeList() {
        viewModelScope.launch {
            dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnReloadSetTypeList)
        }
    }

    fun onBottomSheetDismiss() {
        viewModelScope.launch {
            // The event is sent before resetState in the same coroutine, so listeners see the
            // dismiss before the hub state resets.
            dashboardBottomSheetHub.emitEvent(DashboardBottomSheetEvent.OnDismiss)
            dashboardBottomSheetHub.resetState()
        }
    }

    // Runs for the whole life of the view model. Each forwarded event goes to
    // DashboardEventCollector, which holds this view model.
    private fun listenToDashboardEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            lazyDashboardEventForwarder.get().event.collect(
                DashboardEventCollector(model = this@DashboardViewModel)
            )
        }
    }

    // Collects app events published under the navigation menu key, each handled by
    // AppEventCollector with this view model.
    private fun listenToAppEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("KEY_EVENT_UPDATE_DASHBOARD_NAVIGATION_MENU").collect(
                AppEventCollector(model = this@DashboardViewModel)
            )
        }
    }

    // Mirrors the navigator's state into this view model through NavigationStateCollector.
    private fun collectNavigationState() {
        viewModelScope.launch(Dispatchers.IO) {
            dashboardNavigator.state.collect(
                NavigationStateCollector(model = this@DashboardViewModel)
            )
        }
    }

    // Passes floating workout controller states to FloatWorkoutStateCollector, which holds this
    // view model.
    private fun collectFloatWorkoutState() {
        viewModelScope.launch(Dispatchers.IO) {
            floatWorkoutController.state.collect(
                FloatWorkoutStateCollector(model = this@DashboardViewModel)
            )
        }
    }

    private fun collectStateOnLaunch() {
        collectUserLogDataState { userLogData ->
            cache = cache.copy(userLogData = userLogData)
            updateNavigationMenusUi()
        }
        viewModelScope.launch(Dispatchers.Default) {
            // Runs to the end before remote config collection starts, because both steps share one
            // coroutine.
            appLaunchUseCase.fetchInvalidData()
            appLaunchUseCase.getRemoteConfigStateFlow().collect(
                RemoteConfigStateCollector(model = this@DashboardViewModel)
            )
        }

        // User profile updates are collected in a separate coroutine, so they do not wait for
        // remote config.
        viewModelScope.launch(Dispatchers.IO) {
            appLaunchUseCase.getUserProfileStateFlow().collect(
                UserStateCollector(model = this@DashboardViewModel)
            )
        }
    }

    // Builds a DashboardNavigationAction for this data and invokes it at once on the IO
    // dispatcher.
    fun handleDashboardNavigation(navData: DashboardNavigationData) {
        viewModelScope.launch(Dispatchers.IO) {
            DashboardNavigationAction(
                navData = navData,
                model = this@DashboardViewModel
            )()
        }
    }

    // Upstream errors go to UserLogErrorHandler. stateIn waits for the first value and then, as a
    // StateFlow, skips consecutive equal values, so onCollect runs only when the log data changes.
    private fun collectUserLogDataState(onCollect: suspend (UserActivityLogData?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            userActivityLogger.getUserLogDataFlow()
                .catch { UserLogErrorHandler()(this, it) }
                .stateIn(viewModelScope)
                .collect(UserLogDataCollector(onCollect = onCollect))
        }
    }

    // Sends a delete-and-close request for the workout view to the feedbacker. The request carries
    // whether a workout is being performed.
    fun onDeleteWorkoutCachePressed(isPerformWorkout: Boolean) {
        viewModelScope.launch {
            lazyDashboardEventFeedbacker.get().sendEvent(
                event = DashboardFeedbackEvent.DeleteAndCloseWorkoutView(
                    isPerformWorkout = isPerformWorkout
                )
            )
        }
    }

    // Sends a save-and-close request for the workout view to the feedbacker. The request carries
    // whether a workout is being performed.
    fun onSaveWorkoutCachePressed(isPerformWorkout: Boolean) {
        viewModelScope.launch {
            lazyDashboardEventFeedbacker.get().sendEvent(
                event = DashboardFeedbackEvent.SaveAndCloseWorkoutView(
                    isPerformWorkout = isPerformWorkout
                )
            )
        }
    }

    // Closes the dialog at once, unlike the button callbacks, which wait 200 ms.
    fun closeDialog() {
        _dialogState.update {
            DashboardDialogState.StandBy
        }
    }

    // Reports that the expand animation has finished by setting the expanded state again with
    // isRunAnim false.
    fun onFloatWorkoutViewExpandComplete(isLogWorkoutView: Boolean) {
        floatWorkoutController.setExpandedState(
            isRunAnim = false,
            isLogWorkoutView = isLogWorkoutView
        )
    }
}
