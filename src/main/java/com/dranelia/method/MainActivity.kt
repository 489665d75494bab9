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
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController

import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.AppCustomDialogData
import com.dranelia.method.databinding.ActivityMainBinding
import com.dranelia.method.mainActivity.model.MainActivityNavigationState
import com.dranelia.method.ui.auth.LoginActivity
import com.dranelia.method.ui.dashboard.payment.PendingPaymentNavigationState
import com.dranelia.method.utils.BillingHelper
import com.dranelia.method.utils.Extensions
import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import timber.log.Timber

@AndroidEntryPoint(BaseBindingActivity::class)
class MainActivity : Hilt_MainActivity<ActivityMainBinding>() {

    @Inject
    lateinit var fitnessApp: FitnessApp

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var appEvent: AppEvent

    @Inject
    lateinit var backgroundPaymentViewModel: BackgroundPaymentViewModel

    override val viewModel: MainActivityVM by viewModels()
    override val navigationController: NavController by lazy { binding.navHostFragment.findNavController() }
    /**
     * The first visible child of the nav host counts as current. Hidden fragments are skipped, and
     * currentNavigationFragment is used when none is visible or the nav host is not found.
     */
    override val currentFragmentInNavController: Fragment?
        get() = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager
            ?.fragments.orEmpty()
            .firstOrNull { !it.isHidden } ?: currentNavigationFragment

    private val bookReminderReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            (viewModel as MainActivityVM).checkBookedSession(true)
        }
    }

    /**
     * This is registered as a property initializer because the launcher must exist before the
     * activity is started. The timer is told the real notification state whether or not the dialog
     * granted it.
     */
    private val notificationPermissionWorkoutTimerLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            appEvent.notifyTimerStateActivity(PermissionHelper.isNotificationEnabled(this))
            if (isGranted) {
                viewModel.setNotificationEnabledStateTimer(true)
            }
        }

    override fun onCurrentNavDestinationChanged(destinationId: Int) {
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun setupUi(savedInstanceState: Bundle?) {
        val billingHelper = BillingHelper.getInstance()
        Timber.d(billingHelper.toString())

        val filter = IntentFilter(Constants.REMIND_BOOK)
        // Not exported, so only broadcasts from inside this app trigger the booked-session check.
        ContextCompat.registerReceiver(this, bookReminderReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        setupAppDialog(fitnessApp.isDialogCoreVisible)
        setupUpdateUIMyRequest()
        
        // Check if app is fully initialized and ready for user interaction
        checkAppFullyInitialized()
    }
    
    private fun checkAppFullyInitialized() {
        // Check if we have valid user data and app is in a good state
        lifecycleScope.launch {
            try {
                val sessionManager = fitnessApp.session
                // The app is marked fully initialized only with an existing session and a true
                // everHadPaidAccess(). In every other case this does nothing.
                if (sessionManager != null && sessionManager.isDataSessionExist) {
                    // Check if app has subscription data and is not in error state
                    val hasValidSubscription = (try {
                        BillingHelper.getInstance().everHadPaidAccess()
                    } catch (_: Exception) {
                        // A billing failure is treated the same as never having paid, so
                        // initialization stays unmarked.
                        false
                    })
                    if (hasValidSubscription) {
                        // Mark as fully initialized to enable IAP
                        fitnessApp.markAppFullyInitialized()
                        // Staggered background syncs
                        if (supportFragmentManager.fragments.isNotEmpty()) {
                            // Each sync runs in its own coroutine, so the surrounding try/catch
                            // does not cover them. They start 1200, 1800, 2400 and 3000 ms after
                            // this point and are cancelled with the activity.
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
        // Dialogs are keyed by this activity's simple class name.
        viewModel.removeDialog(this@MainActivity.javaClass.simpleName)
    }

    override fun isOverlayPermissionRequired(): Boolean {
        // The overlay permission is requested only while a request is pending and drawing over
        // other apps is still denied.
        return isOverlayPermissionPendingRequest && (!Settings.canDrawOverlays(this))
    }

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
        // Observe streak data
        observeStreak()
    }


    private suspend fun collectNavigationState() {
        viewModel.navigationState.collect { state ->
            when (state) {
                is MainActivityNavigationState.StandBy -> Unit
                is MainActivityNavigationState.NewPublishedProgram -> {
                    safeNavigateToId(
                        targetFragmentId = R.id.DashboardFragment,
                        reorderToTop = false,
                        afterActionId = R.id.DashboardFragment
                    )
                    // Navigation states are one-shot. Resetting to StandBy stops a re-emission
                    // from navigating again.
                    viewModel.resetStateNavigation()
                }
                is MainActivityNavigationState.Logout -> {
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
                    BillingHelper.getInstance().openDefaultManageSubscriptionOnPlayStore(this) { error ->
                        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
                    }
                    backgroundPaymentViewModel.resetNavigationState()
                }
            }

        }
    }

    private suspend fun collectStateUserSignedIn() {
        // A null value means not yet known and is ignored. collectLatest drops an in-flight
        // handler if a newer value arrives.
        viewModel.isUserSignedIn().collectLatest {
            it?.let {
                when (it) {
                    true -> {

                        setupNutrition()

                        // Initialize Google Play Billing
                        BillingHelper.getInstance().initialize(applicationContext)
                        // Set up callback for pending purchases
                        BillingHelper.getInstance().setOneTimePurchaseListener(backgroundPaymentViewModel.singleProgramBillingCallback)
                        // Check for any pending purchases
                        backgroundPaymentViewModel.checkPendingPurchases()
                        
                        updateFirebaseToken()
                    }
                    false -> {
                        moveToIntroActivity()
                    }
                }
                // The reset keeps the same sign-in result from being handled twice.
                viewModel.resetStateUserSignedIn()
            }
        }
    }

    private suspend fun observeAppEvent() {

        appEvent.requestNotificationPermissionForWorkoutTimerEvent.collectLatest { event ->
            if (event != null) {
                // POST_NOTIFICATIONS is a runtime permission only from API 33. On older versions
                // the event is just cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionHelper.requestSinglePermission(
                        activity = this@MainActivity,
                        permissionTiraminisu = Manifest.permission.POST_NOTIFICATIONS,
                        launcher = notificationPermissionWorkoutTimerLauncher
                    )

                }
                // Clearing back to null makes the event one-shot, so re-collection does not ask
                // again.
                appEvent.clearEventRequestNotificationPermissionForWorkoutTimer()
            }
        }
    }

    private fun setupAppDialog(dialogData: AppCustomDialogData?) {
        binding.composeViewMainActivity.setContent {
            AnimatedAppDialog(dialogData)
        }
    }

    @Composable
    private fun AnimatedAppDialog(dialogData: AppCustomDialogData?) {
        // Holds the last non-null dialog, so the content still has something to draw after
        // dialogData turns null.
        var dialogCache by remember { mutableStateOf<AppCustomDialogData?>(null) }
        var dialogVisible by remember { mutableStateOf(false) }
        LaunchedEffect(dialogData) {
            when {
                // Let the exit animation run before dropping the cached dialog
                dialogVisible && dialogData == null && dialogCache != null -> {
                    delay(200)
                    dialogVisible = false
                    dialogCache = null
                }

                // A new dialog is taken only when nothing is cached. A different non-null
                // dialogData arriving while one is on screen does not replace it.
                !dialogVisible && dialogData != null && dialogCache == null -> {
                    dialogCache = dialogData
                    dialogVisible = true
                }
            }
        }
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
            // onDispose runs when the content leaves composition, which is after the exit
            // animation finishes. Dismissal is therefore reported once per shown dialog, not when
            // the fade starts.
            DisposableEffect(Unit) {
                onDispose {
                    viewModel.onAppDialogDismissed()
                }
            }
            // dialogVisible is only set to true together with a non-null dialogCache.
            AppCustomDialog(dialog = dialogCache!!)
        }
    }
}
