/*
 * Hosts the signed-in main screen: a navigation host plus a Compose overlay that draws the
 * app-wide custom dialog, a predefined dialog and a toast, all driven by MainViewModel state.
 * setupUi registers the booking-reminder receiver, builds the overlay and starts the user and
 * initialisation checks. observeViewModel starts one collector per flow. Each collector acts on a
 * state and then resets it, so the same state is not handled twice. Once the user is signed in,
 * the activity sets up nutrition, billing and the pending-purchase callback, refreshes the push
 * token and runs any push notification in the launching intent; onNewIntent sends later
 * notifications down the same path. The file also holds the toast composable and a helper that
 * subscribes to or unsubscribes from a Firebase topic with retries.
 */
package com.dranelia.method

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController

import com.valterel.nutrition_planner.event.DraneliaUpgradeVersionEvent
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.AppCustomDialogData
import com.dranelia.method.common.compose.button.AppUi
import com.dranelia.method.common.compose.button.TextUIData
import com.dranelia.method.common.compose.dialog.AppDialog
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.databinding.ActivityMainBinding
import com.dranelia.method.event.AppEvent
import com.dranelia.method.mainActivity.component.MainScreenDialog
import com.dranelia.method.mainActivity.model.MainActivityNavigationState
import com.dranelia.method.model.Notification
import com.dranelia.method.ui.auth.LoginActivity
import com.dranelia.method.ui.dashboard.payment.BackgroundPaymentViewModel
import com.dranelia.method.ui.dashboard.payment.PendingPaymentNavigationState
import com.dranelia.method.utils.BillingHelper
import com.dranelia.method.utils.Extensions
import com.dranelia.method.utils.KEY_EXTRA_NOTIFICATION
import com.dranelia.method.utils.WorkoutLogManager
import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import timber.log.Timber
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.base.androidComponent.ToastUiData
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.max

@AndroidEntryPoint(BaseBindingActivity::class)
class MainActivity : Hilt_MainActivity<ActivityMainBinding>() {

    /**
     * Gives the session used by checkAppFullyInitialized and the flag it sets with
     * markAppFullyInitialized.
     */
    @Inject
    lateinit var fitnessApp: FitnessApp

    @Inject
    lateinit var gson: Gson

    /**
     * Source of the workout-timer notification-permission request; observeAppEvent clears each
     * request after handling it.
     */
    @Inject
    lateinit var appEvent: AppEvent

    @Inject
    lateinit var upgradeVersionEvent: DraneliaUpgradeVersionEvent

    /**
     * Activity-scoped; its navigationState drives the paywall and subscription-management flow,
     * and its singleProgramBillingCallback is handed to BillingHelper after sign-in.
     */
    private val backgroundPaymentViewModel: BackgroundPaymentViewModel by viewModels()

    override val viewModel: MainViewModel by viewModels()
    /**
     * Resolved on first use rather than when the activity is constructed, so the lookup happens
     * only once the binding's nav host is in place.
     */
    override val navigationController: NavController by lazy { binding.navHostFragment.findNavController() }
    /**
     * Looks only at the nav host's own child fragments and takes the first one that is not hidden;
     * fragments added by pushFragment sit in supportFragmentManager and are not seen here. With no
     * match, or no nav host found, it falls back to currentNavigationFragment.
     */
    override val currentFragmentInNavController: Fragment?
        get() = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager
            ?.fragments.orEmpty()
            .firstOrNull { !it.isHidden } ?: currentNavigationFragment

    /**
     * Any broadcast with action Constants.REMIND_BOOK makes the view model re-check booked
     * sessions; setupUi registers it as not exported.
     */
    private val bookReminderReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.checkBookedSession(true)
        }
    }

    /**
     * Registered as a field initializer because an activity-result launcher must be registered
     * before the activity starts.
     */
    private val notificationPermissionWorkoutTimerLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            appEvent.notifyTimerStateActivity(PermissionHelper.isNotificationEnabled(this))
            // The event above reports the current system setting, not isGranted; only an actual
            // grant turns on the timer's notification state.
            if (isGranted) {
                viewModel.setNotificationEnabledStateTimer(true)
            }
        }

    /**
     * Destination changes need no handling in this activity.
     */
    override fun onCurrentNavDestinationChanged(destinationId: Int) {
    }

    /**
     * Order matters: the receiver is registered first, then the Compose overlay is built so
     * dialogs and toasts have somewhere to draw, then the user and initialisation checks run.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun setupUi(savedInstanceState: Bundle?) {
        // Gets the BillingHelper singleton early and logs it; billing itself is initialised only
        // after sign-in, in collectStateUserSignedIn.
        val billingHelper = BillingHelper.getInstance()
        Timber.d(billingHelper.toString())

        val filter = IntentFilter(Constants.REMIND_BOOK)
        ContextCompat.registerReceiver(this, bookReminderReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        setupAppDialog()
        // Opening a workout from a list (WorkoutLogManager.viewWorkout) navigates through this activity.
        WorkoutLogManager.instance.initialize(this)
        setupUpdateUIMyRequest()
        // logoutIfNeed repeats this same call 1.2 s after the app is marked fully initialised.
        viewModel.checkUserData()
        
        // Check if app is fully initialized and ready for user interaction
        checkAppFullyInitialized()
    }
    
    /**
     * Runs in lifecycleScope, so it and the delayed jobs it schedules are cancelled if the
     * activity is destroyed first. The app is marked fully initialised only when a data session
     * exists and everHadPaidAccess is true; a throw from either counts as not initialised and is
     * logged below.
     */
    private fun checkAppFullyInitialized() {
        // Check if we have valid user data and app is in a good state
        lifecycleScope.launch {
            try {
                val sessionManager = fitnessApp.session
                // A null session, or one without data, leaves the app unmarked and schedules
                // nothing.
                if (sessionManager != null && sessionManager.isDataSessionExist) {
                    // Check if app has subscription data and is not in error state
                    val hasValidSubscription = (try {
                        // A throw from billing is treated the same as never having paid.
                        BillingHelper.getInstance().everHadPaidAccess()
                    } catch (_: Exception) {
                        false
                    })
                    if (hasValidSubscription) {
                        // Mark as fully initialized to enable IAP
                        fitnessApp.markAppFullyInitialized()
                        // Staggered background syncs
                        if (supportFragmentManager.fragments.isNotEmpty()) {
                            // Separate coroutines with delays of 1.2, 1.8, 2.4 and 3.0 s, so each
                            // step starts at its own time rather than all at once.
                            lifecycleScope.launch { delay(1200); logoutIfNeed() }
                            lifecycleScope.launch { delay(1800); checkNeedPullProgram() }
                            lifecycleScope.launch {
                                delay(2400)
                                checkAndLogAppOpen()
                                gatherUserInfoAndCheckNudges()
                            }
                            lifecycleScope.launch {
                                delay(3000)
                                observeStreak()
                            }
                        } else {
                            Timber.tag(TAG).d("\$\$ MAIN ACTIVITY CREATED AND READY")
                        }
                    }
                }
            } catch (e: Exception) {
                // If there's any error checking the app state, don't enable IAP
                Timber.tag(TAG).w(e, "Error checking app initialization state")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The key passed is "MainActivity" (the class's simple name).
        viewModel.removeDialog(this@MainActivity.javaClass.simpleName)
    }

    override fun isOverlayPermissionRequired(): Boolean {
        // True only while an overlay request is pending and the permission is still missing; once
        // the user grants it, this returns false even if the flag is still set.
        return isOverlayPermissionPendingRequest && (!Settings.canDrawOverlays(this))
    }

    /**
     * Each collector gets its own coroutine because collect suspends until its flow ends, so a
     * single coroutine would never reach the second collector.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        lifecycleScope.launch {
            collectNavigationState()
        }
        lifecycleScope.launch {
            collectStateUserSignedIn()
        }
        lifecycleScope.launch{
            observeAppEvent()
        }
        lifecycleScope.launch {
            collectStateSingleProgramPurchase()
        }
        lifecycleScope.launch {
            collectUpgradeVersionEvents()
        }
        // Observe streak data
        observeStreak()
    }


    private suspend fun collectNavigationState() {
        // Each handled state is followed by resetStateNavigation, which returns the flow to
        // StandBy so a later collector does not act on it again.
        viewModel.navigationState.collect { state ->
            when (state) {
                is MainActivityNavigationState.StandBy -> Unit
                is MainActivityNavigationState.NewPublishedProgram -> {
                    safeNavigateToId(
                        targetFragmentId = R.id.DashboardFragment,
                        reorderToTop = false,
                        afterActionId = R.id.DashboardFragment
                    )
                    viewModel.resetStateNavigation()
                }
                is MainActivityNavigationState.Logout -> {
                    // The logout message is shown as a long Toast before the switch to
                    // LoginActivity.
                    Toast.makeText(this@MainActivity, state.message, Toast.LENGTH_LONG).show()
                    with(Extensions) {
                        this@MainActivity.switchToActivityV2(LoginActivity::class.java) {
                            viewModel.showBottomToast(R.string.can_not_switch_back_login_screen)
                        }
                    }
                    viewModel.resetStateNavigation()
                }
            }
        }
    }

    private suspend fun collectStateSingleProgramPurchase(){
        // For PayWall, the pending program goes to the paywall as JSON under
        // "KEY_BUNDLE_SINGLE_PROGRAM", so the receiving screen must read that key and parse it
        // with a matching model. Both actions reset the state afterwards.
        backgroundPaymentViewModel.navigationState.collect { state ->
            when(state){
                is PendingPaymentNavigationState.StandBy -> Unit
                is PendingPaymentNavigationState.PayWall -> {
                    safeNavigateToId(
                        R.id.payWallFragment,
                        bundleOf("KEY_BUNDLE_SINGLE_PROGRAM" to gson.toJson(state.pendingProgram))
                    )
                    backgroundPaymentViewModel.resetNavigationState()
                }
                is PendingPaymentNavigationState.ManageSubscription -> {
                    // Opens subscription management in the Play Store; any error string it reports
                    // is shown as a long Toast.
                    BillingHelper.getInstance().openDefaultManageSubscriptionOnPlayStore(this) { error ->
                        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
                    }
                    backgroundPaymentViewModel.resetNavigationState()
                }
            }

        }
    }

    private suspend fun collectStateUserSignedIn() {
        // A null value means nothing is pending and is skipped. Both true and false are handled
        // once and then reset through resetStateUserSignedIn.
        viewModel.isUserSignedIn.collectLatest {
            it?.let {
                when (it) {
                    true -> {

                        // Billing is initialised before the one-time purchase listener is set and
                        // pending purchases are checked, so a purchase found by the check can
                        // reach the callback set just before it.
                        setupNutrition()

                        // Initialize Google Play Billing
                        BillingHelper.getInstance().initialize(applicationContext)
                        // Set up callback for pending purchases
                        BillingHelper.getInstance().setOneTimePurchaseListener(backgroundPaymentViewModel.singleProgramBillingCallback)
                        // Check for any pending purchases
                        backgroundPaymentViewModel.checkPendingPurchases()
                        
                        updateFirebaseToken()
                        viewModel.checkWorkoutCache()
                        // The launching intent's notification is handled only here, after sign-in;
                        // onNewIntent handles later intents directly.
                        handlePushNotification(intent)
                    }
                    false -> {
                        moveToIntroActivity()
                    }
                }
                viewModel.resetStateUserSignedIn()
            }
        }
    }

    private suspend fun observeAppEvent() {

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // devices get no prompt. The event is cleared either way, so each request asks at most
        // once.
        appEvent.getRequestNotificationPermissionForWorkoutTimerEvent().collectLatest { event ->
            if (event != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionHelper.requestSinglePermission(
                        context = this@MainActivity,
                        permission = Manifest.permission.POST_NOTIFICATIONS,
                        launcher = notificationPermissionWorkoutTimerLauncher
                    )

                }
                appEvent.clearEventRequestNotificationPermissionForWorkoutTimer()
            }
        }
    }

    private fun setupAppDialog() {
        binding.composeViewMainActivity.setContent {
            val dialogData by viewModel.customDialogState.collectAsStateWithLifecycle()
            // Box draws its children in order, so the toast sits above both dialogs.
            Box(modifier = Modifier.fillMaxSize()) {
                AnimatedAppDialog(dialogData)
                // The providers hand over the state holders, not their values, so the state is
                // read inside each child and a change recomposes only that child.
                MainScreenDialog(
                    stateProvider = { viewModel.definedDialogToastState },
                    isDarkMode = isSystemInDarkTheme(),
                    onDismiss = viewModel::closeDialog,
                )
                AppToast(
                    toastStateProvider = { viewModel.bottomToast },
                    onCloseToast = viewModel::hideBottomToast,
                )
            }
        }
    }

    @Composable
    private fun AnimatedAppDialog(dialogData: AppCustomDialogData?) {
        // dialogCache keeps the last shown dialog so it can still be drawn while it fades out.
        // Trace: null→A caches A and shows it; A→null hides it, waits 200 ms, then clears the
        // cache. If B arrives during that wait, the keyed effect restarts: the cache is not
        // cleared, and since nothing is visible, B is cached and shown.
        var dialogCache by remember { mutableStateOf<AppCustomDialogData?>(null) }
        var dialogVisible by remember { mutableStateOf(false) }
        LaunchedEffect(dialogData) {
            when {
                // Let the exit animation run before dropping the cached dialog
                dialogVisible && dialogData == null && dialogCache != null -> {
                    dialogVisible = false
                    // Matches the 200 ms exit tween below.
                    delay(200)
                    dialogCache = null
                }

                // A new dialog is taken only when none is visible. A different non-null
                // dialogData arriving while one is on screen does not replace it.
                !dialogVisible && dialogData != null -> {
                    dialogCache = dialogData
                    dialogVisible = true
                }
            }
        }
        // Fades in from 0.2 to full alpha over 200 ms; on exit it fades to 0.5 over 200 ms and is
        // then removed.
        AnimatedVisibility(
            visible = dialogVisible,
            enter = fadeIn(
                initialAlpha = 0.2f,
                animationSpec = tween(durationMillis = 200)
            ),
            exit = fadeOut(
                targetAlpha = 0.5f,
                animationSpec = tween(durationMillis = 200)
            ),
        ) {
            // onDispose runs when this content leaves composition, which happens once the exit
            // fade ends or when the whole overlay is disposed.
            DisposableEffect(Unit) {
                onDispose {
                    viewModel.onAppDialogDismissed()
                }
            }
            // dialogVisible is only set to true together with a non-null dialogCache; the cache is
            // dropped only after the 200 ms exit, so the fading dialog keeps its content.
            dialogCache?.let { AppCustomDialog(dialog = it) }
        }
    }

    /**
     * The app-wide dialog sent through "event-app-custom-dialog": texts and colours from the data,
     * each button hands its click bundle to the key the data names, then the dialog closes.
     */
    @Composable
    private fun AppCustomDialog(dialog: AppCustomDialogData) {
        // A non-zero resource id takes priority over the plain text; 0 means "no resource".
        val title = if (dialog.titleResId != 0) stringResource(dialog.titleResId) else dialog.title
        val message = if (dialog.messageResId != 0) stringResource(dialog.messageResId) else dialog.message
        // Buttons are kept in negative, neutral, positive order, and any whose resolved text is
        // blank is dropped, giving zero to three buttons. For example, with only positiveBtnText
        // "OK" set, the dialog shows one button. stringResource and colorResource can be called
        // here because mapNotNull is inline.
        val buttons = listOf(
            Triple(dialog.negativeTextResId, dialog.negativeBtnText, dialog.negativeClickBundle) to
                    (dialog.negativeBtnTextColorRes to dialog.negativeBtnBgColorRes),
            Triple(dialog.neutralTextResId, dialog.neutralBtnText, dialog.neutralClickBundle) to
                    (dialog.neutralBtnTextColorRes to dialog.neutralBtnBgColorRes),
            Triple(dialog.positiveTextResId, dialog.positiveBtnText, dialog.positiveClickBundle) to
                    (dialog.positiveBtnTextColorRes to dialog.positiveBtnBgColorRes),
        ).mapNotNull { (button, colors) ->
            val (textResId, text, clickBundle) = button
            val buttonText = if (textResId != 0) stringResource(textResId) else text
            if (buttonText.isBlank()) return@mapNotNull null
            // A text colour of 0 falls back to dark_text_color, and a background of 0 falls back
            // to transparent.
            AppUi.Button(
                data = TextUIData(
                    text = buttonText,
                    color = if (colors.first != 0) colorResource(colors.first) else colorResource(R.color.dark_text_color),
                ),
                backgroundColor = if (colors.second != 0) colorResource(colors.second) else Color.Transparent,
                onClick = { viewModel.onDialogBtnClicked(dialog, clickBundle) },
            )
        }
        // A background resource of 0 falls back to white.
        AppDialog(
            title = title,
            message = message,
            isDismissOnBackPress = dialog.dismissOnBackPress,
            isDismissOnClickOutside = dialog.dismissOnTouchOutside,
            backgroundDialogColor = if (dialog.bgColorRes != 0) colorResource(dialog.bgColorRes) else Color.White,
            buttonDataList = buttons,
            onDismissListener = viewModel::onAppDialogDismissed,
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see this one. Because handlePushNotification
        // removes the extra, a later read does not run the notification again.
        setIntent(intent)
        handlePushNotification(intent)
    }

    /**
     * A tapped push notification opens MainActivity with its JSON under "push_notification"; the
     * extra is removed once read so it is not handled twice.
     */
    private fun handlePushNotification(intent: Intent?) {
        // An intent without the extra returns at once. The extra is removed before parsing, so
        // JSON that fails to parse is not retried either, and a null parse result skips the
        // action.
        val json = intent?.getStringExtra(KEY_EXTRA_NOTIFICATION) ?: return
        intent.removeExtra(KEY_EXTRA_NOTIFICATION)
        gson.fromJsonOrNull(json, Notification::class.java)?.performAction(this)
    }

    /** Tries up to five times to get the FCM token (see fetchFirebaseToken). */
    fun updateFirebaseToken(retry: Int = 1) {
        if (retry > 5) return
        fetchFirebaseToken(retry)
    }

    fun startRollingProgram(programId: Int?, phaseId: Int?) {
        // Both ids, nulls included, go to the view model unchanged.
        viewModel.startRollingProgram(programId, phaseId)
    }

    /** The "popup" push notification: its text in the app's information dialog. */
    fun showInfoMessage(message: String) {
        // Shows the given text in the view model's information dialog.
        viewModel.showInformationDialog(message)
    }

    /**
     * The older screens' fragment stack (as FreeWorkoutLogActivity keeps it): adds the fragment over
     * the nav host's container without removing what is there. With a tag it goes on the back
     * stack, so back removes it; the nav graph's own stack is not touched.
     */
    fun pushFragment(fragment: Fragment, tag: String? = null) {
        // The four animations are enter, exit, popEnter and popExit; the last two play when the
        // entry is popped off the back stack.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        // add, not replace: the fragment underneath stays attached and is drawn beneath the new
        // one.
        transaction.add(R.id.nav_host_fragment, fragment, tag)
        if (tag != null) {
            transaction.addToBackStack(tag)
        }
        // commit() runs asynchronously and throws if called after the activity's state has been
        // saved.
        transaction.commit()
    }

    /**
     * The nutrition module reads the signed-in user's key and a context of its own, and gets the
     * destinations its Diet tab opens (MainActivitySetupNutrition.kt).
     */
    private fun setupNutrition() {
        // NPApiClient gets this activity as its context before the diet data is initialised and
        // the auth key is set; navigation is wired last.
        NPApiClient.context = this
        DietDataManager.instance.initialize(applicationContext)
        DietDataManager.setAuthKey()
        setNutritionNavigation()
    }

    private fun logoutIfNeed() {
        // Runs the same user check as setupUi, 1.2 s after the app is marked fully initialised.
        viewModel.checkUserData()
    }

    // The calls below come with MainActivity as committed, but nothing in this app backs them
    // (no booked sessions, streaks, nudges, program pull or app-open log exist here): they do
    // nothing.
    private fun setupUpdateUIMyRequest() {}

    private fun checkNeedPullProgram() {}

    private fun checkAndLogAppOpen() {}

    private fun gatherUserInfoAndCheckNudges() {}

    private fun observeStreak() {}
}

/**
 * The workout timer reads the notification permission itself each time it starts, so the
 * permission answer needs no handling here.
 */
@Suppress("UNUSED_PARAMETER")
private fun AppEvent.notifyTimerStateActivity(isNotificationEnabled: Boolean) {}

/** Whether this app may post notifications (the workout timer's countdown among them). */
private fun PermissionHelper.isNotificationEnabled(context: Context): Boolean =
    NotificationManagerCompat.from(context).areNotificationsEnabled()

/**
 * Collects the flow here, with lifecycle awareness, so each new toast value recomposes only the
 * toast.
 */
@Composable
fun BoxScope.AppToast(
    modifier: Modifier = Modifier,
    toastStateProvider: () -> StateFlow<ToastUiData>,
    onCloseToast: () -> Unit,
) {
    val toastState by toastStateProvider().collectAsStateWithLifecycle()
    AppToast(
        modifier = modifier,
        toastState = toastState,
        onCloseToast = onCloseToast,
    )
}

/**
 * Shows a toast whenever message becomes non-blank and closes it after max(duration, 1000) ms.
 * Clearing the message through onCloseToast hides it with a slide-and-fade animation.
 */
@Composable
fun BoxScope.AppToast(
    modifier: Modifier = Modifier,
    toastState: ToastUiData,
    onCloseToast: () -> Unit,
) {
    val displayDensity = LocalDensity.current
    // lastToastData keeps the shown message, so the text stays visible while the toast animates
    // out after message turns blank.
    var lastToastData by remember { mutableStateOf(ToastUiData()) }
    // Holds the scope of the running timer effect so a newer toast can cancel it.
    var job by remember { mutableStateOf<CoroutineScope?>(null) }

    // Keyed on the message: a new text restarts the timer, while the same text sent again keeps
    // the running timer. A blank message starts nothing.
    LaunchedEffect(toastState.message) {
        if (!toastState.message.isBlank()) {
            job.cancelSafe()

            lastToastData = toastState
            job = this
            // Keep the toast on screen for at least one second
            delay(max(toastState.duration, 1000L))
            onCloseToast()
        }
    }

    // Closes the toast when this composable leaves composition, so a toast that was showing is
    // cleared rather than left set.
    DisposableEffect(Unit) {
        onDispose {
            onCloseToast()
        }
    }

    val visible = !toastState.message.isBlank()

    // Spans the full width and is pinned bottom-start with the bottom margin, or top-start with
    // the top margin; align requires the BoxScope receiver.
    val toastModifier = modifier
        .fillMaxWidth()
        .then(
            when {
                toastState.isBottom -> Modifier
                    .align(Alignment.BottomStart)
                    .padding(bottom = toastState.bottomMarginDp.dp)

                else -> Modifier
                    .align(Alignment.TopStart)
                    .padding(top = toastState.topMarginDp.dp)
            },
        )


    val enter: EnterTransition
    val exit: ExitTransition

    // The slide offset is half the toast's height plus its margin in pixels. For example, with a
    // 100 px toast, a bottom margin of 16 dp and density 2.5, it starts 50 + 40 = 90 px below its
    // resting place. Top toasts use the negative of this, so they come from above.
    when {
        toastState.isBottom -> {
            enter = fadeIn(animationSpec = tween(400)) + slideInVertically(
                animationSpec = tween(400),
                initialOffsetY = {
                    (it / 2) + (toastState.bottomMarginDp * displayDensity.density).toInt()
                },
            )

            exit = fadeOut(animationSpec = tween(400)) + slideOutVertically(
                animationSpec = tween(400),
                targetOffsetY = {
                    (it / 2) + (toastState.bottomMarginDp * displayDensity.density).toInt()
                },
            )
        }

        else -> {
            // Top toasts fade in over 300 ms while sliding over 400 ms.
            enter = fadeIn(animationSpec = tween(300)) + slideInVertically(
                animationSpec = tween(400),
                initialOffsetY = {
                    (-it / 2) - (toastState.topMarginDp * displayDensity.density).toInt()
                },
            )

            exit = fadeOut(animationSpec = tween(400)) + slideOutVertically(
                animationSpec = tween(400),
                targetOffsetY = {
                    (-it / 2) - (toastState.topMarginDp * displayDensity.density).toInt()
                },
            )
        }
    }

    AnimatedVisibility(
        modifier = toastModifier,
        visible = visible,
        enter = enter,
        exit = exit,
        label = "show_hide_toast",
    ) {
        // The shadow and background share the same 8 dp rounded shape; a background resource of 0
        // falls back to bottom_toast_background.
        Row(
            modifier = Modifier
                .shadow(
                    toastState.shadowDp.dp,
                    RoundedCornerShape(8.dp),
                )
                .background(
                    color = colorResource(id = toastState.bgColorRes.takeIf { it != 0 } ?: R.color.bottom_toast_background),
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 8.dp,
                    bottom = 8.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A text colour of 0 falls back to dark_text_color; the close icon is tinted with the
            // same colour.
            val textColor = colorResource(id = toastState.textColorRes.takeIf { it != 0 } ?: R.color.dark_text_color)
            Text(
                modifier = Modifier.weight(1f),
                style = AppTypography.fontSize13LineHeight18FontWeight500.copy(color = textColor, textAlign = TextAlign.Start),
                text = lastToastData.message,
                overflow = TextOverflow.Ellipsis,
            )

            // The 18 dp icon plus 4 dp padding gives a 26 dp circular touch area, and tapping it
            // closes the toast through onCloseToast.
            Icon(
                modifier = Modifier
                    .clip(shape = CircleShape)
                    .singleClick(
                        indication = ripple(
                            color = colorResource(id = R.color.click_effect),
                        ),
                        onClick = onCloseToast,
                    )
                    .padding(4.dp)
                    .size(18.dp),
                painter = painterResource(id = R.drawable.ic_close_round_28),
                contentDescription = "close bottom toast button",
                tint = textColor,
            )
        }
    }
}

/**
 * Subscribes when isSubscribe is true, otherwise unsubscribes. Each failed attempt immediately
 * retries from the completion listener with retry + 1 and the same flag. Starting from 1, there
 * are at most five attempts; onSuccess runs once on success and never when the attempts run out.
 */
fun subscribeFirebaseTopicWithRetry(isSubscribe: Boolean, firebaseTopic: String, retry: Int, onSuccess: () -> Unit = {}) {
    if (retry > 5) return

    ApiSwitcher.switchToDotNetApi
    if (isSubscribe) {
        FirebaseMessaging.getInstance().subscribeToTopic(firebaseTopic)
            .addOnCompleteListener { subscribeTask ->
                val resultTap = if (subscribeTask.isSuccessful) "Subscribed successfully!" else "Subscribed failed!"
                // Both branches log the outcome under the "Firebase" tag.
                Timber.tag("Firebase").d("Subscribe forum $firebaseTopic - $resultTap")

                if (!subscribeTask.isSuccessful) {
                    subscribeFirebaseTopicWithRetry(isSubscribe, firebaseTopic, retry + 1, onSuccess)
                } else {
                    onSuccess()
                }
            }
    } else {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(firebaseTopic)
            .addOnCompleteListener { subscribeTask ->
                val resultTap = if (subscribeTask.isSuccessful) "Unsubscribed successfully!" else "Unsubscribed failed!"
                Timber.tag("Firebase").d("Unsubscribe forum $firebaseTopic - $resultTap")

                if (!subscribeTask.isSuccessful) {
                    subscribeFirebaseTopicWithRetry(isSubscribe, firebaseTopic, retry + 1, onSuccess)
                } else {
                    onSuccess()
                }
            }
    }
}
