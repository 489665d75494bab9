/*
 * Runs the main tab screen: a bottom navigation bar tied to a child NavHostFragment, a ComposeView
 * layer for bottom sheets, dialogs and overlays, and a floating container showing the current
 * workout. Collectors started in onViewCreated turn activity-scoped DashboardViewModel flows into
 * UI, and open and navigation events are reset through the view model after handling. The floating
 * container is resized by ValueAnimators that lerp height, bottom margin and top padding, while
 * floatWorkoutJob and expandWorkoutViewAnimator each hold the single in-flight job or animation.
 * onDestroyView detaches the listeners and drops view references.
 */
package com.dranelia.method.ui.dashboard

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.util.lerp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.valterel.nutrition_planner.utils.IntroViewHelper
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.MainActivity
import com.dranelia.method.MainViewModel
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.collectLatestFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.androidHelper.extensions.showToast
import com.dranelia.method.androidHelper.extensions.viewLifecycleOwnerOrNull
import com.dranelia.method.androidHelper.extensions.safeNavigateByResId
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.LocalCustomTimerColorScheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.theme.darkCustomTimerColors
import com.dranelia.method.common.compose.theme.lightCustomTimerColors
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.data.local.AppCache
import com.dranelia.method.data.local.OverlayShowingState
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.dashboard.bottomsheet.CustomTimerBottomSheet
import com.dranelia.method.ui.dashboard.bottomsheet.RunningCountdownBottomSheet
import com.dranelia.method.ui.dashboard.bottomsheet.RunningEmomBottomSheet
import com.dranelia.method.ui.dashboard.bottomsheet.RunningIntervalBottomSheet
import com.dranelia.method.ui.dashboard.compose.DashboardDialog
import com.dranelia.method.ui.dashboard.compose.LogWorkoutDialog
import com.dranelia.method.ui.dashboard.customtimer.CustomTimerViewModel
import com.dranelia.method.ui.dashboard.model.DashBoardNavigation
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.DashboardNavEvent
import com.dranelia.method.ui.dashboard.model.DashboardOpenState
import com.dranelia.method.ui.dashboard.model.NavigationItemUiData
import com.dranelia.method.ui.dashboard.model.customTimer.SelectTimerEvent
import com.dranelia.method.ui.dashboard.model.customTimer.SetupCountdownEvent
import com.dranelia.method.ui.dashboard.model.customTimer.SetupCustomIntervalEvent
import com.dranelia.method.ui.dashboard.model.customTimer.SetupEmomEvent
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import com.dranelia.method.ui.forum.ForumFragment
import com.dranelia.method.ui.quickstartworkout.QuickStartWorkoutFragment
import com.dranelia.method.ui.subscription.PayWallFragment
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutFragment
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutViewModel
import com.dranelia.method.ui.workout.workoutLog.components.LogWorkoutOverlay
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.SelectSetTypeBottomSheet
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v4.CardioTimerBottomSheet
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v4.CardioTimerViewModel
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.TimeExerciseTimerViewModel
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.TimerBottomSheet
import com.dranelia.method.utils.getNavOptionsOpenFromBottom
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.XmlViewOverlayGenerator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

const val MINIMIZED_WORKOUT_HEIGHT: Int = 50

/**
 * This annotation form names Fragment as the real superclass, so the class extends
 * Hilt_DashboardFragment, the Hilt base that performs injection when the fragment attaches.
 */
@AndroidEntryPoint(Fragment::class)
class DashboardFragment : Hilt_DashboardFragment() {

    /**
     * These three are activity-scoped, so the host activity and any other fragment using
     * activityViewModels see the same instances, and they outlive this fragment's view.
     */
    internal val viewModel: DashboardViewModel by activityViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    private val logWorkoutViewModel: LogWorkoutViewModel by activityViewModels()
    /**
     * These three are scoped to this fragment, so timer state in the bottom sheets survives view
     * recreation and is cleared only when the fragment itself is destroyed.
     */
    private val timeExerciseTimerViewModel: TimeExerciseTimerViewModel by viewModels()
    private val cardioTimerViewModel: CardioTimerViewModel by viewModels()
    private val customTimerViewModel: CustomTimerViewModel by viewModels()


    /**
     * Cached full height in px of the expanded workout container; -1 means not measured yet, and
     * any value that is not positive or not above minimizedWorkoutFrameHeight is recomputed by
     * getMaxHeightOfWorkoutFrame before use.
     */
    private var maxWorkoutFrameHeight: Int = -1
    /**
     * Height in px of the minimized workout bar; here it is only compared against
     * maxWorkoutFrameHeight to decide whether that cache needs recomputing.
     */
    internal var minimizedWorkoutFrameHeight: Int = -1
    /**
     * The one resize animation of the workout container; each new expand or close cancels the
     * previous one first, and that cancel snaps it to its end values through doOnCancel.
     */
    internal var expandWorkoutViewAnimator: ValueAnimator? = null


    /**
     * Found in onViewCreated and set to null in onDestroyView, so no view is held past the view
     * lifecycle; float-state updates are ignored while it is null.
     */
    private var floatingContainer: FragmentContainerView? = null


    /**
     * Start point saved on ACTION_DOWN and compared on ACTION_UP; shared by the touch listeners of
     * every nav item.
     */
    private var touchDownStartX = 0f
    private var touchDownStartY = 0f
    /**
     * Largest movement in pixels, on each axis, between touch down and up for the touch to count
     * as a tap rather than a drag.
     */
    private val clickOffsetThreshold = 100f
    /**
     * Latest coroutine driving the floating container; the previous one is passed to
     * cancelSafeIfRunning before the field is replaced.
     */
    private var floatWorkoutJob: Job? = null
    /**
     * Close-path layout listener currently attached to the floating container, kept so the next
     * float state or onDestroyView can remove it.
     */
    private var onFloatWorkoutLayoutChangeListener: View.OnLayoutChangeListener? = null
    /**
     * Kept so onDestroyView can unregister it from the child NavController, which holds listeners
     * until they are removed.
     */
    private var destinationChangedListener: NavController.OnDestinationChangedListener? = null


    /**
     * Arguments are kept across recreation, so the flag is read again whenever the fragment is
     * recreated; a missing or false value does nothing, and this path asks for no profile reload.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getBoolean(KEY_OPEN_CHALLENGE_TAB)?.takeIf { it }?.let {
            viewModel.openForumTabChallenge(isReloadUserProfile = false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the view model's open-time check repeats
        // each time the screen comes back.
        viewModel.checkActionOnScreenOpened()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before collectStates because the float-workout collector drops updates while
        // floatingContainer is null.
        floatingContainer = view.findViewById(R.id.floatingContainer)
        listenToNavDestinationUpdated()
        collectStates()
        setupBackDispatcher()
        setupComposeView()
    }

    private fun setupComposeView() {
        view?.findViewById<ComposeView>(R.id.composeView)?.apply {
            // Ties the composition to the view tree's lifecycle rather than the fragment's, so
            // each recreated view gets a fresh composition and the old one is disposed with its
            // view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Both palettes follow the system dark setting and reach every child below through
                // the composition locals provided next.
                val draneliaColorScheme =
                    if (isSystemInDarkTheme()) darkDraneliaColors else lightDraneliaColors
                val customTimerColorScheme =
                    if (isSystemInDarkTheme()) darkCustomTimerColors else lightCustomTimerColors

                CompositionLocalProvider(
                    LocalDraneliaColorScheme provides draneliaColorScheme,
                    LocalCustomTimerColorScheme provides customTimerColorScheme
                ) {
                    MaterialTheme(
                        colorScheme = DraneliaTheme.colorScheme
                    ) {
                        // The four layers share one composition, so a bottom sheet, a dialog and
                        // an overlay can be on screen together; each reads its state through a
                        // provider lambda.
                        DashboardBottomSheet(
                            stateProvider = { viewModel.bottomSheetState },
                            onSetTypeSelected = { setType, state ->
                                viewModel.onBottomSheetSetTypeSelected(
                                    selectedItem = setType,
                                    pageIndex = state.pageIndex,
                                    exerciseIndex = state.exerciseIndex,
                                    setIndex = state.setIndex,
                                    exerciseType = state.exerciseType,
                                )
                            },
                            onReloadSetTypeList = { viewModel.onBottomSheetReloadSetTypeList() },
                            onDismiss = { viewModel.onBottomSheetDismiss() },
                            onSelectTimerEvent = { customTimerViewModel.onSelectTimerEvent(it) },
                            onSetupCustomIntervalEvent = {
                                customTimerViewModel.onSetupCustomIntervalEvent(
                                    it
                                )
                            },
                            onSetupCountdownEvent = {
                                customTimerViewModel.onSetupCountdownEvent(
                                    it
                                )
                            },
                            onSetupEmomEvent = { customTimerViewModel.onSetupEmomEvent(it) }
                        )

                        LogWorkoutDialog(
                            stateProvider = { logWorkoutViewModel.dialogState }
                        )

                        DashboardDialog(
                            { viewModel.dialogState },
                            onDeleteWorkoutCachePressed = { viewModel.onDeleteWorkoutCachePressed(it) },
                            onSaveWorkoutCachePressed = { viewModel.onSaveWorkoutCachePressed(it) },
                            onDismiss = { viewModel.closeDialog() }
                        )

                        LogWorkoutOverlay(
                            uiStateProvider = { logWorkoutViewModel.overlayUiState },
                            onDismiss = { logWorkoutViewModel.checkUndisplayedOverlays() }
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows at most one sheet, chosen by the current DashboardBottomSheetState, and nothing for
     * StandBy. collectAsStateWithLifecycle stops collecting below STARTED by default. Timer sheets
     * receive the fragment-scoped view models, so their state survives the sheet leaving
     * composition.
     */
    @Composable
    private fun DashboardBottomSheet(
        stateProvider: () -> StateFlow<DashboardBottomSheetState>,
        onSetTypeSelected: (setType: SetTypeItemData, state: DashboardBottomSheetState.SelectSetType) -> Unit,
        onReloadSetTypeList: () -> Unit,
        onDismiss: () -> Unit,
        onSelectTimerEvent: (SelectTimerEvent) -> Unit,
        onSetupCustomIntervalEvent: (SetupCustomIntervalEvent) -> Unit,
        onSetupCountdownEvent: (SetupCountdownEvent) -> Unit,
        onSetupEmomEvent: (SetupEmomEvent) -> Unit
    ) {
        val uiState = stateProvider().collectAsStateWithLifecycle().value
        // The SelectSetType branch captures uiState, so a chosen set type is reported with the
        // page, exercise and set indexes and exercise type of the sheet that was open.
        when (uiState) {
            is DashboardBottomSheetState.SelectSetType -> SelectSetTypeBottomSheet(
                bottomSheetState = uiState.setTypeListState,
                onSetTypeSelected = { setType -> onSetTypeSelected(setType, uiState) },
                onDismiss = onDismiss,
                onReload = onReloadSetTypeList
            )

            is DashboardBottomSheetState.TimerBottomSheet -> TimerBottomSheet(
                config = uiState.config,
                viewModel = timeExerciseTimerViewModel,
                onDismiss = onDismiss
            )

            is DashboardBottomSheetState.CardioBottomSheet -> CardioTimerBottomSheet(
                config = uiState.config,
                viewModel = cardioTimerViewModel,
                onDismiss = onDismiss
            )

            is DashboardBottomSheetState.CustomTimer -> CustomTimerBottomSheet(
                uiState = uiState,
                onSelectTimerEventTriggered = onSelectTimerEvent,
                onSetupCustomIntervalEvent = onSetupCustomIntervalEvent,
                onSetupCountdownEvent = onSetupCountdownEvent,
                onSetupEmomEvent = onSetupEmomEvent
            )

            is DashboardBottomSheetState.RunningInterval -> RunningIntervalBottomSheet(
                uiState = uiState,
                onEvent = { customTimerViewModel.onRunningCustomIntervalEvent(it) }
            )

            is DashboardBottomSheetState.RunningCountdown -> RunningCountdownBottomSheet(
                uiState = uiState,
                onEvent = { customTimerViewModel.onRunningCountdownEvent(it) }
            )

            is DashboardBottomSheetState.RunningEmom -> RunningEmomBottomSheet(
                uiState = uiState,
                onEvent = { customTimerViewModel.onRunningEmomEvent(it) }
            )

            is DashboardBottomSheetState.StandBy -> {}
        }
    }

    /**
     * Registered with the view lifecycle owner, so the callback is removed with the view. Being
     * enabled, it consumes every back press it receives: with more than one child fragment nothing
     * happens, otherwise the task moves to the background instead of the activity finishing.
     */
    private fun setupBackDispatcher() {
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // For instance the nav host plus a workout fragment tagged LogWorkoutFragment
                    // in childFragmentManager gives size 2, so back does nothing here.
                    if (childFragmentManager.fragments.size > 1) {
                        return
                    }
                    // moveTaskToBack(true) keeps the activity alive behind other apps, so
                    // returning resumes this screen as it was.
                    getSafeActivityV2()?.moveTaskToBack(true)
                }
            }
        )
    }

    private fun collectStates() {
        collectStateUi()
        collectStateNavigation()
        collectStateOnScreenOpened()
        collectFloatWorkoutState()
    }

    /**
     * Each handled event is followed by resetStateOnOpen, so a later collection does not repeat
     * the permission request or the tab tour.
     */
    private fun collectStateOnScreenOpened() {
        collectFlowWithinLifeCycleSafe(viewModel.onOpenState) { event ->
            when (event) {
                DashboardOpenState.StandBy -> Unit
                DashboardOpenState.RequestNotificationPermission -> {
                    checkNotificationPermission()
                    viewModel.resetStateOnOpen()
                }

                DashboardOpenState.ShowOverlay -> {
                    showTabOverlay()
                    viewModel.resetStateOnOpen()
                }
            }
        }
    }

    /**
     * The collect-latest variant lets a newer navigation event cut off an earlier one still being
     * handled. Every branch except StandBy resets the navigation state, so the same event is not
     * acted on twice.
     */
    private fun collectStateNavigation() {
        collectLatestFlowWithinLifeCycleSafe(viewModel.navigationState) { event ->
            when (event) {
                is DashboardNavEvent.StandBy -> Unit

                is DashboardNavEvent.UpgradeScreen -> {
                    // Stays inside the child nav host, so the bottom bar remains; the value 1
                    // under KEY_BUNDLE_IS_OPENED_FROM is the same one navigateToUpgradeScreen
                    // sends for a tab tap.
                    navigateToChildDestination(
                        destinationId = R.id.payWallBottomNavigation,
                        bundle = bundleOf("KEY_BUNDLE_IS_OPENED_FROM" to 1),
                    )
                    viewModel.resetNavigationState()
                }

                is DashboardNavEvent.ForumScreen -> {
                    navigateToChildDestination(
                        destinationId = R.id.forumBottomNavigation,
                        bundle = event.bundle,
                    )
                    viewModel.resetNavigationState()
                }

                is DashboardNavEvent.FirstTimeSubscription -> {
                    // Goes through MainActivity rather than the child nav host; if the activity is
                    // not a MainActivity, nothing opens but the state is still reset.
                    val bundle = PayWallFragment.createFirstLoginBundle()
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        R.id.payWallFragment,
                        bundle,
                    )
                    viewModel.resetNavigationState()
                }

                is DashboardNavEvent.StartPreWorkout -> {
                    val data = event.workoutData
                    // isAdditionalWorkout equal to 1 sends isMyWorkout true; 0 or any other value
                    // sends false.
                    val isMyWorkout = data.isAdditionalWorkout == 1
                    val mainActivity = getSafeActivityV2() as? MainActivity
                    if (mainActivity != null) {
                        // The workout is turned into a JSON string with a new Gson instance, so
                        // the receiving screen must parse it back into a compatible model.
                        mainActivity.safeNavigateToId(
                            R.id.start_workout_Fragment,
                            bundleOf(
                                "workout" to Gson().toJson(data),
                                "loggable" to true,
                                "isMyWorkout" to isMyWorkout
                            ),
                        )
                    } else if (isAdded && !isStateSaved) {
                        // The toast is shown only while the fragment is added and its state not
                        // yet saved.
                        Toast.makeText(
                            context,
                            R.string.something_went_wrong_please_re_open_app,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    viewModel.resetNavigationState()
                }

                is DashboardNavEvent.ViewOfferScreen -> {
                    // This branch resets before navigating; the others reset after their
                    // navigation call.
                    viewModel.resetNavigationState()
                    (getSafeActivityV2() as? MainActivity)
                        ?.safeNavigateToId(
                            R.id.viewOfferFragment,
                            navOptions = getNavOptionsOpenFromBottom(),
                        )
                }
            }
        }
    }


    /**
     * Collection is requested at the RESUMED state. Each update first detaches the pending close
     * listener, then acts on the new state, keeping the screen on for OPENED and EXPANDED.
     */
    private fun collectFloatWorkoutState() {
        collectFlowWithinLifeCycleSafe(
            viewModel.floatWorkoutViewState,
            Lifecycle.State.RESUMED,
        ) { logWorkoutState ->
            val floatWorkoutView = floatingContainer ?: return@collectFlowWithinLifeCycleSafe
            // Removes a close listener left by an earlier CLOSED state, so a later layout pass
            // cannot start the close animation under the new state.
            onFloatWorkoutLayoutChangeListener?.let {
                floatWorkoutView.removeOnLayoutChangeListener(it)
            }

            when (logWorkoutState.state) {
                FloatWorkoutState.OPENED -> {
                    keepScreenOn()
                    // OPENED hands the work to collectFloatWorkoutStateJob in a fresh coroutine
                    // after the old job is passed to cancelSafeIfRunning.
                    floatWorkoutJob.cancelSafeIfRunning()
                    floatWorkoutJob = lifecycleScope.launch {
                        collectFloatWorkoutStateJob(
                            floatWorkoutState = logWorkoutState,
                            floatWorkoutView = floatWorkoutView,
                        )
                    }
                }

                FloatWorkoutState.EXPANDED -> {
                    keepScreenOn()
                    // Reuses the workout fragment found by tag or builds one, and hands any swap
                    // to replaceWorkoutFragment, which delays it.
                    expandWorkoutView(
                        floatWorkoutView = floatWorkoutView,
                        isLogWorkoutView = logWorkoutState.isLogWorkoutView,
                        isRunAnim = logWorkoutState.isRunAnim,
                        onReplaceFragment = { fragment ->
                            replaceWorkoutFragment(
                                container = floatWorkoutView,
                                fragment = fragment
                            )
                        }
                    )
                }

                FloatWorkoutState.MINIMIZED -> {
                    // The screen stays on while any timer sheet is showing, so minimizing during a
                    // timer does not let the display sleep.
                    if (!isAnyTimerRunning()) {
                        removeFlagKeepScreenOn()
                    }
                    restoreAndMinimizeWorkoutView(
                        floatWorkoutView = floatWorkoutView,
                        isLogWorkoutView = logWorkoutState.isLogWorkoutView,
                    )
                }

                FloatWorkoutState.CLOSED -> {
                    // Unlike MINIMIZED, CLOSED clears keep-screen-on without checking for a
                    // running timer.
                    removeFlagKeepScreenOn()
                    closeFloatLogWorkoutView(
                        floatWorkoutView = floatWorkoutView,
                        isLogWorkoutView = logWorkoutState.isLogWorkoutView,
                    )
                }
            }
        }
    }

    /**
     * Judges running only by which sheet is shown: the timer, cardio and three running
     * custom-timer states count, while SelectSetType, CustomTimer setup and StandBy do not.
     */
    private fun isAnyTimerRunning(): Boolean {
        val state = viewModel.bottomSheetState.value
        return state is DashboardBottomSheetState.TimerBottomSheet ||
                state is DashboardBottomSheetState.CardioBottomSheet ||
                state is DashboardBottomSheetState.RunningInterval ||
                state is DashboardBottomSheetState.RunningCountdown ||
                state is DashboardBottomSheetState.RunningEmom
    }

    private fun keepScreenOn() {
        // FLAG_KEEP_SCREEN_ON applies to the whole activity window, so it stays set on other
        // screens until removeFlagKeepScreenOn clears it; with no activity both calls do nothing.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun removeFlagKeepScreenOn() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun collectStateUi() {
        // Every uiState emission reapplies the whole menu list, so visibility, icons, badges and
        // touch listeners follow the latest data.
        collectFlowWithinLifeCycleSafe(viewModel.uiState) {
            setupBottomNavigation(it.navigationMenuDataList)
        }
    }

    /**
     * Needs both the nav view and the child NavHostFragment; without the host it shows a reopen
     * toast and sets up no item. Items are configured in list order, and a menu item missing from
     * the list keeps whatever state it had.
     */
    private fun setupBottomNavigation(navigationMenuDataList: List<NavigationItemUiData>) {
        if (!isAdded) return
        val navView = view?.findViewById<BottomNavigationView>(R.id.nav_view) ?: return
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
        if (navHostFragment == null) {
            context?.let {
                Toast.makeText(
                    it,
                    R.string.something_went_wrong_please_re_open_app,
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        navigationMenuDataList.forEach { menuItem ->
            setupBottomNavigationItem(
                navHostFragment = navHostFragment,
                bottomNavigationView = navView,
                navigationMenuUiData = menuItem,
                navigationMenuDataList = navigationMenuDataList,
            )
        }
    }

    /**
     * Every menuItemId must exist in the menu, since findItem's result is used directly. A hidden
     * item stops after setVisible, leaving its title, icon, badge and touch listener as they were.
     * A visible item gets its deselected icon unless it is the selected one, which gets the dark
     * or light selected icon.
     */
    private fun setupBottomNavigationItem(
        navHostFragment: NavHostFragment,
        bottomNavigationView: BottomNavigationView,
        navigationMenuUiData: NavigationItemUiData,
        navigationMenuDataList: List<NavigationItemUiData>
    ) {
        bottomNavigationView.menu.findItem(navigationMenuUiData.menuItemId)
            .setVisible(navigationMenuUiData.visible)
        if (!navigationMenuUiData.visible) return

        bottomNavigationView.menu.findItem(navigationMenuUiData.menuItemId)
            .setTitle(getString(navigationMenuUiData.titleResId))
        context?.let {
            val iconResId = if (bottomNavigationView.selectedItemId != navigationMenuUiData.menuItemId) {
                navigationMenuUiData.deselectedIcResId
            } else if (isDarkMode()) {
                navigationMenuUiData.darkSelectedIcResId
            } else {
                navigationMenuUiData.lightSelectedIcResId
            }
            bottomNavigationView.menu.findItem(navigationMenuUiData.menuItemId)
                .setIcon(ContextCompat.getDrawable(it, iconResId))
        }
        // getOrCreateBadge makes a badge on first use, so every visible item has one and showBadge
        // alone decides whether it is drawn; all badge fields are reassigned on each emission.
        val badge = bottomNavigationView.getOrCreateBadge(navigationMenuUiData.menuItemId)
        badge.isVisible = navigationMenuUiData.showBadge
        badge.number = navigationMenuUiData.badgeCount
        badge.text = navigationMenuUiData.badgeText
        badge.badgeTextColor = navigationMenuUiData.badgeTextColor
        badge.backgroundColor = if (isDarkMode()) {
            navigationMenuUiData.darkBadgeBgColor
        } else {
            navigationMenuUiData.lightBadgeBgColor
        }

        // Installed again on each emission, replacing the item's previous listener and capturing
        // the newest list.
        setOnTouchForNavigationItem(
            bottomNavigationView = bottomNavigationView,
            navHostFragment = navHostFragment,
            tag = navigationMenuUiData.tag,
            menuItemId = navigationMenuUiData.menuItemId,
            navigationMenuDataList = navigationMenuDataList,
        )
    }

    /**
     * Keeps the bar's selection in step with navigation done in code, not only with taps. Returns
     * without registering when the nav view is missing; with no nav host the listener is built and
     * stored but not attached.
     */
    private fun listenToNavDestinationUpdated() {
        if (!isAdded) return
        val navView = view?.findViewById<BottomNavigationView>(R.id.nav_view) ?: return
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
        destinationChangedListener = NavController.OnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.dietBottomNavigation,
                R.id.exploreBottomNavigation,
                R.id.forumBottomNavigation,
                R.id.payWallBottomNavigation,
                R.id.workoutsBottomNavigation,
                    -> {
                    // Relies on the tab menu item ids equalling these destination ids.
                    navView.setSelectedItemId(destination.id)
                }

                else -> Unit
            }
        }.also { navHostFragment?.navController?.addOnDestinationChangedListener(it) }
    }

    /**
     * If the target tab is already selected it only calls showToast with messageScreenExistsResId.
     * Otherwise it navigates with inclusive popUpTo of the same destination and selects the tab on
     * success. Example from Workouts to Forum: selectedItemId differs, any Forum entry is popped,
     * a new one opens with the bundle, and the Forum tab becomes selected.
     */
    private fun navigateToChildDestination(
        destinationId: Int = R.id.forumBottomNavigation,
        bundle: Bundle?,
        messageScreenExistsResId: Int = 0,
    ) {
        if (!isAdded) return
        val bottomNavigationView = view?.findViewById<BottomNavigationView>(R.id.nav_view) ?: return
        if (bottomNavigationView.selectedItemId == destinationId) {
            showToast(messageScreenExistsResId)
        } else {
            val navHostFragment =
                childFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
                    ?: return
            // Inclusive popUpTo removes an existing entry of the destination, so opening it again
            // replaces it with the new arguments instead of stacking copies.
            val navOptions = NavOptions.Builder().setPopUpTo(destinationId, true).build()
            navHostFragment.navController.safeNavigateByResId(
                navResId = destinationId,
                args = bundle,
                navOptions = navOptions,
                onSuccess = {
                    bottomNavigationView.selectedItemId = destinationId
                },
                onFailed = {
                    mainViewModel.showBottomToast("Failed to open the Forum screen")
                }
            )
        }
    }

    private fun setOnTouchForNavigationItem(
        bottomNavigationView: BottomNavigationView,
        navHostFragment: NavHostFragment,
        tag: DashBoardNavigation,
        menuItemId: Int,
        navigationMenuDataList: List<NavigationItemUiData>,
    ) {
        // Returning true consumes every touch, so the bar's own tap handling does not run for
        // touches; selection and navigation come only from this listener. Touches on the already
        // checked item are ignored, so tapping the current tab does not reload it.
        bottomNavigationView.setItemOnTouchListener(menuItemId) { view, event ->
            if (!bottomNavigationView.menu.findItem(menuItemId).isChecked) {
                // Called for each touch event: ACTION_DOWN records the start and returns false,
                // ACTION_UP decides, other actions return false.
                val isUserClick = isUserClick(event)
                if (isUserClick) {
                    toggleIconForAllNavItems(
                        bottomNavigationView = bottomNavigationView,
                        menuItemId = menuItemId,
                        visibleBottomNavigationItems = navigationMenuDataList
                    )
                    transitionFragmentBy(navHostFragment, tag)
                    // performClick runs the item's own click handling, which the consumed touch
                    // would otherwise never reach.
                    view.performClick()
                }
            }
            true
        }
    }

    /**
     * Maps each tab tag to its destination. Workouts uses inclusive popUpTo, removing its old
     * entry before adding the new one; the others use non-inclusive popUpTo, which clears only
     * entries above an existing copy of the target. NONE does nothing.
     */
    private fun transitionFragmentBy(
        navHostFragment: NavHostFragment,
        tag: DashBoardNavigation,
    ) {
        when (tag) {
            DashBoardNavigation.WORKOUTS -> {
                navHostFragment.navController.safeNavigateByResId(
                    R.id.workoutsBottomNavigation,
                    null,
                    NavOptions.Builder().setPopUpTo(R.id.workoutsBottomNavigation, true).build()
                )
            }

            DashBoardNavigation.DIETS -> {
                navHostFragment.navController.safeNavigateByResId(
                    R.id.dietBottomNavigation,
                    null,
                    NavOptions.Builder().setPopUpTo(R.id.dietBottomNavigation, false).build()
                )
            }

            DashBoardNavigation.EXPLORE -> {
                navHostFragment.navController.safeNavigateByResId(
                    R.id.exploreBottomNavigation,
                    null,
                    NavOptions.Builder().setPopUpTo(R.id.exploreBottomNavigation, false)
                        .build()
                )
            }

            DashBoardNavigation.FORUM -> {
                navHostFragment.navController.safeNavigateByResId(
                    R.id.forumBottomNavigation,
                    null,
                    NavOptions.Builder().setPopUpTo(R.id.forumBottomNavigation, false).build()
                )
            }

            DashBoardNavigation.UPGRADE -> {
                // The upgrade tab goes through navigateToUpgradeScreen so its bundle is attached.
                navigateToUpgradeScreen(navHostFragment)
            }

            DashBoardNavigation.REWARDS -> {
                navHostFragment.navController.safeNavigateByResId(
                    R.id.navigation_rewards,
                    null,
                    NavOptions.Builder().setPopUpTo(R.id.navigation_rewards, false).build()
                )
            }

            DashBoardNavigation.NONE -> Unit
        }
    }

    private fun navigateToUpgradeScreen(
        navHostFragment: NavHostFragment
    ) {
        // Sends the same KEY_BUNDLE_IS_OPENED_FROM value, 1, as the UpgradeScreen event, but with
        // non-inclusive popUpTo and without the already-selected check of
        // navigateToChildDestination.
        val bundle = Bundle().apply {
            putInt("KEY_BUNDLE_IS_OPENED_FROM", 1)
        }
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.payWallBottomNavigation, false)
            .build()
        navHostFragment.navController.safeNavigateByResId(
            R.id.payWallBottomNavigation,
            bundle,
            navOptions,
        )
    }

    /**
     * Check whether user is clicking on the navigation item or dragging finger on it
     * @return True if finger down and finger up in similar position
     */
    private fun isUserClick(event: MotionEvent): Boolean {
        // The start point lives in fields, so an ACTION_UP is compared against the last recorded
        // ACTION_DOWN. Example: down at (40, 20) and up at (130, 60) move 90 and 40, both under
        // 100, so it is a click; up at (150, 20) moves 110 and is not.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownStartX = event.x
                touchDownStartY = event.y
                false
            }

            MotionEvent.ACTION_UP -> {
                isClickEvent(touchDownStartX, touchDownStartY, event.x, event.y)
            }

            else -> false
        }
    }

    private fun isClickEvent(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
    ): Boolean {
        // Both axes must stay strictly below the threshold, so a movement of exactly 100 px is
        // treated as a drag.
        return abs(startX - endX) < clickOffsetThreshold && abs(startY - endY) < clickOffsetThreshold
    }

    private fun toggleIconForAllNavItems(
        bottomNavigationView: BottomNavigationView,
        menuItemId: Int,
        visibleBottomNavigationItems: List<NavigationItemUiData>,
    ) {
        // Sets the tapped item's selected icon at once, before navigation finishes, and every
        // other listed item's deselected icon; items not in the list are left alone. Icons are
        // passed as resource ids here, whereas setupBottomNavigationItem resolves a Drawable
        // first.
        visibleBottomNavigationItems.forEach { item ->
            if (item.menuItemId == menuItemId) {
                val navigationItem =
                    visibleBottomNavigationItems.firstOrNull { it.menuItemId == menuItemId } ?: return
                val newDrawable =
                    if (isDarkMode()) navigationItem.darkSelectedIcResId else navigationItem.lightSelectedIcResId
                bottomNavigationView.menu.findItem(menuItemId).setIcon(newDrawable)
            } else {
                bottomNavigationView.menu.findItem(item.menuItemId).setIcon(item.deselectedIcResId)
            }
        }
    }

    internal fun showTabOverlay() {
        // Shows the first step of the tab tour anchored to the bottom bar; the lambda given to
        // showTour asks AppCache for the profile-button step, and collectStateShowLastOverlay
        // waits for HIDE to show the closing dialog. Nothing happens if the activity or view is
        // gone or no overlay models come back.
        val act = getSafeActivityV2() ?: return
        val bottomNavigationView = view?.findViewById<BottomNavigationView>(R.id.nav_view) ?: return
        val overlayModels =
            XmlViewOverlayGenerator.generateOverlayMainTabs(act, bottomNavigationView)
        if (!overlayModels.isNullOrEmpty()) {
            IntroViewHelper.showTour(act, item = overlayModels[0]) {
                AppCache.showOverlayProfileButton()
            }
            // collect show last overlay flow
            collectStateShowLastOverlay(act)
        }
    }

    private fun collectStateShowLastOverlay(act: FragmentActivity) {
        // On HIDE it shows the last dialog and at once resets the AppCache state, so the same HIDE
        // value does not open the dialog again.
        collectFlowWithinLifeCycleSafe(AppCache.showOverlayProfileButton) { state ->
            if (state == OverlayShowingState.HIDE) {
                showDialogLastOverlay(act) {}
                AppCache.resetStateShowOverlayProfileBtn()
            }
        }
    }

    /**
     * A title-and-message AlertDialog with no buttons; however it is closed, the dismiss listener
     * runs onDismiss.
     */
    private fun showDialogLastOverlay(activity: Activity, onDismiss: () -> Unit) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.getString(R.string.overlay_tab_last_title))
        builder.setMessage(activity.getString(R.string.overlay_tab_last_message))
        builder.setOnDismissListener {
            onDismiss()
        }
        // Hiển thị hộp thoại
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed, before it reaches CREATED as registerForActivityResult requires. The result is
     * handled only when a view lifecycle owner exists, and handleNotificationPermission runs in
     * that owner's scope, so it stops if the view is destroyed.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            viewLifecycleOwnerOrNull()?.let { owner ->
                owner.lifecycleScope.launch {
                    handleNotificationPermission(
                        lifecycleOwner = owner,
                        isGranted = isGranted,
                    )
                }
            }
        }

    /**
     * On Android 13 and later it launches the POST_NOTIFICATIONS request and leaves the follow-up
     * to the launcher's result; if launching throws, the tour is shown at once. Earlier versions
     * have no runtime notification permission, so the tour is shown and the check marked DONE
     * right away.
     */
    private fun checkNotificationPermission() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        try {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            showTabOverlay()
        }
    } else {
        showTabOverlay()
        viewModel.setStateCheckNotiPermission(CheckNotificationPermissionState.DONE)
    }

    internal fun showRationaleDialog() {
        val context = context ?: return
        // Every button ends in onRequestNotiPermissionDone, so the tab overlay follows the
        // rationale. The dialog's dismiss callback is not used: it also fires after every button
        // and would show the overlay twice.
        PermissionHelper.showRationaleDialog(
            ctx = context,
            message = getString(R.string.rationale_notification_permission),
            isGotoSetting = true,
            isShowNotAskAgain = true,
            onNotAskAgain = {
                DataManager.getInstance().setBoolean("KEY_NOT_REQUEST_NOTIFICATION_FOR_APP", true)
                onRequestNotiPermissionDone()
            },
            onGotoSetting = { onRequestNotiPermissionDone() },
            onCancelled = { onRequestNotiPermissionDone() },
        )
    }

    /**
     * Shared end of the rationale paths: shows the tab tour, then marks the notification check
     * DONE.
     */
    private fun onRequestNotiPermissionDone() {
        showTabOverlay()
        viewModel.setStateCheckNotiPermission(CheckNotificationPermissionState.DONE)
    }

    /**
     * If a ForumFragment in the nav host is visible, it reloads the challenge list in place and
     * returns; otherwise the view model opens the forum tab with a profile reload. Only the first
     * ForumFragment found is checked, and being on the back stack without being visible is not
     * enough.
     */
    fun onDeeplinkChallengeReceived() {
        if (!isAdded) {
            return
        }
        val navHostFragment = childFragmentManager.findFragmentById(R.id.nav_host_fragment)
                as? NavHostFragment
        navHostFragment?.childFragmentManager?.fragments?.firstOrNull {
            it is ForumFragment
        }?.let { fragment ->
            (fragment as? ForumFragment)?.let {
                if (it.isVisible) {
                    it.reloadChallengeForum()
                    return
                }
            }
        }
        viewModel.openForumTabChallenge(isReloadUserProfile = true)
    }

    /**
     * Replaces floatWorkoutJob with a coroutine that reuses the fragment found by tag or builds
     * one that restores saved data, since isStartNew is false, then grows the container.
     * isReplaceFragment is true only when no fragment was found.
     */
    private fun expandWorkoutView(
        floatWorkoutView: FrameLayout,
        isLogWorkoutView: Boolean = true,
        isRunAnim: Boolean,
        onReplaceFragment: (fragment: Fragment) -> Unit,
        onAnimComplete: () -> Unit = {},
    ) {
        floatWorkoutJob.cancelSafeIfRunning()
        floatWorkoutJob = lifecycleScope.launch {
            val existingFragment = getFragmentByTag(isLogWorkoutView)
            val fragment = existingFragment ?: getNewWorkoutFragment(
                isLogWorkoutView = isLogWorkoutView,
                isStartNew = false,
            )
            restoreExpandedFloatingContainer(
                floatWorkoutView = floatWorkoutView,
                isRunAnim = isRunAnim,
                isReplaceFragment = existingFragment == null,
                onReplaceFragment = { onReplaceFragment(fragment) },
                onAnimComplete = onAnimComplete
            )
        }
    }

    /**
     * Does nothing unless the params are ConstraintLayout params, or when the container is already
     * at full height with zero bottom margin. Otherwise it animates, with onReplaceFragment as the
     * start callback, or jumps straight to full height, zero margin and a 16dp top padding,
     * swapping the fragment only if isReplaceFragment. At density 2.75 that padding is 16 × 2.75 =
     * 44 px.
     */
    private fun restoreExpandedFloatingContainer(
        floatWorkoutView: FrameLayout,
        isRunAnim: Boolean,
        isReplaceFragment: Boolean,
        onReplaceFragment: () -> Unit = {},
        onAnimComplete: () -> Unit = {},
    ) {
        val layoutParams =
            floatWorkoutView.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // Recomputes the cached height when it was never measured (-1), is zero, or is not above
        // the minimized height.
        if (maxWorkoutFrameHeight <= minimizedWorkoutFrameHeight || maxWorkoutFrameHeight <= 0) {
            maxWorkoutFrameHeight = getMaxHeightOfWorkoutFrame()
        }
        if (layoutParams.height != maxWorkoutFrameHeight || layoutParams.bottomMargin != 0) {
            if (isRunAnim) {
                runAnimExpandWorkoutView(
                    floatContainer = floatWorkoutView,
                    startHeightPx = layoutParams.height,
                    onAnimComplete = onAnimComplete,
                    onAnimStart = onReplaceFragment,
                )
            } else {
                layoutParams.height = maxWorkoutFrameHeight
                layoutParams.bottomMargin = 0
                floatWorkoutView.layoutParams = layoutParams
                floatWorkoutView.visibility = View.VISIBLE
                floatWorkoutView.setPadding(
                    0,
                    (16 * floatWorkoutView.resources.displayMetrics.density).roundToInt(),
                    0,
                    0
                )
                if (isReplaceFragment) {
                    onReplaceFragment()
                }
            }
        }
    }

    /**
     * Animates from the container's current height, falling back to its measured height and then
     * to 0 when neither is positive, so a hidden container grows from nothing.
     */
    internal fun openNewWorkoutView(
        floatWorkoutView: FrameLayout,
        onAnimStart: () -> Unit,
        onAnimComplete: () -> Unit,
    ) {
        runAnimExpandWorkoutView(
            floatWorkoutView,
            floatWorkoutView.height.takeIf { it > 0 }
                ?: floatWorkoutView.measuredHeight.takeIf { it > 0 } ?: 0,
            onAnimStart,
            onAnimComplete
        )
    }

    /**
     * Log screen: exactly one boolean flag is set, the new-workout key when isStartNew is true and
     * the restore key otherwise. Quick-start screen: currentQuickId goes under CURRENT_WEEK_KEY
     * and isStartNew is ignored.
     */
    internal fun getNewWorkoutFragment(
        isLogWorkoutView: Boolean = true,
        isStartNew: Boolean,
        currentQuickId: String = "",
    ): Fragment {
        return if (isLogWorkoutView) {
            LogWorkoutFragment().apply {
                arguments = bundleOf(
                    if (isStartNew) {
                        "log-workout-screen-new-workout-data" to true
                    } else {
                        "log-workout-screen-restore-workout-data" to true
                    }
                )
            }
        } else {
            QuickStartWorkoutFragment().apply {
                arguments = bundleOf("CURRENT_WEEK_KEY" to currentQuickId)
            }
        }

    }

    /**
     * Waits 200 ms through the container's handler, then checks again that the fragment is added
     * and the child manager has not saved state, since both can change during the wait; the swap
     * runs in replaceWorkoutFragmentWhenResumed inside lifecycleScope.
     */
    internal fun replaceWorkoutFragment(container: FrameLayout, fragment: Fragment) {
        container.postDelayed({
            if (isAdded && !childFragmentManager.isStateSaved) {
                lifecycleScope.launch {
                    replaceWorkoutFragmentWhenResumed(fragment)
                }
            }
        }, 200)
    }

    /**
     * Makes the container visible so the growth is drawn, then animates from startHeightPx and the
     * current bottom margin to the cached full height, zero margin and a 16dp top padding over the
     * default 500 ms.
     */
    private fun runAnimExpandWorkoutView(
        floatContainer: FrameLayout,
        startHeightPx: Int,
        onAnimStart: () -> Unit = {},
        onAnimComplete: () -> Unit = {},
    ) {
        floatContainer.visibility = View.VISIBLE
        if (maxWorkoutFrameHeight <= 0 || maxWorkoutFrameHeight <= minimizedWorkoutFrameHeight) {
            maxWorkoutFrameHeight = getMaxHeightOfWorkoutFrame()
        }
        val targetHeightPx = maxWorkoutFrameHeight
        val tooCompactMarginTop = (16 * floatContainer.resources.displayMetrics.density).roundToInt()

        // Cancelling first lets the old animation's cancel handler snap it to its end values, so
        // the margin and padding read next are the settled ones.
        expandWorkoutViewAnimator?.cancel()
        val fromBottomMarginPx =
            (floatContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        expandWorkoutViewAnimator = getHeightAndBottomMarginAnimator(
            animatedView = floatContainer,
            fromHeightPx = startHeightPx,
            toHeightPx = targetHeightPx,
            fromBottomMarginPx = fromBottomMarginPx,
            toBottomMarginPx = 0,
            fromTopPaddingPx = floatContainer.paddingTop,
            toTopPaddingPx = tooCompactMarginTop,
            onAnimStart = onAnimStart,
            onAnimComplete = onAnimComplete
        ).apply { start() }
    }

    private fun restoreAndMinimizeWorkoutView(
        floatWorkoutView: FrameLayout,
        isLogWorkoutView: Boolean,
    ) {
        floatWorkoutJob.cancelSafeIfRunning()
        // Same job-replacement pattern as expand and close, with restoreAndMinimizeWorkoutJob
        // doing the work in the new coroutine.
        floatWorkoutJob = lifecycleScope.launch {
            restoreAndMinimizeWorkoutJob(
                floatWorkoutView = floatWorkoutView,
                isLogWorkoutView = isLogWorkoutView,
            )
        }
    }

    /**
     * Returns an unstarted animator, so callers must start it. It runs a fraction from 0 to 1
     * through FastOutSlowInInterpolator and lerps height, bottom margin and top padding between
     * the given ends. Example: 0 to 1200 px at animated fraction 0.5 gives lerp(0, 1200, 0.5) =
     * 600 px.
     */
    internal fun getHeightAndBottomMarginAnimator(
        animatedView: View,
        fromHeightPx: Int,
        toHeightPx: Int,
        fromBottomMarginPx: Int,
        toBottomMarginPx: Int,
        fromTopPaddingPx: Int = animatedView.paddingTop,
        toTopPaddingPx: Int = 0,
        durationInMs: Long = 500L,
        onAnimStart: () -> Unit = {},
        onAnimComplete: () -> Unit = {},
    ): ValueAnimator {
        // Holding the view weakly keeps a running animation from pinning a destroyed view in
        // memory.
        val viewRef = WeakReference(animatedView)

        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationInMs
            interpolator = FastOutSlowInInterpolator()

            addUpdateListener { animator: ValueAnimator ->
                val view = viewRef.get()
                // With the view gone the animator cancels itself; the cancel handler then finds no
                // view and only runs onAnimComplete.
                if (view == null) {
                    animator.cancel()
                    return@addUpdateListener
                }

                val fraction = animator.animatedFraction
                val heightPx = lerp(fromHeightPx, toHeightPx, fraction)
                val bottomPx = lerp(fromBottomMarginPx, toBottomMarginPx, fraction)

                val lp = view.layoutParams as? ConstraintLayout.LayoutParams


                if (lp == null) {
                    animator.cancel()
                    onAnimComplete()
                    return@addUpdateListener
                }

                lp.height = heightPx
                lp.bottomMargin = bottomPx
                // Reassigning layoutParams requests a new layout, so each frame's height and
                // margin take effect.
                view.layoutParams = lp

                val topPaddingPx = lerp(fromTopPaddingPx, toTopPaddingPx, fraction)
                view.setPadding(view.paddingLeft, topPaddingPx, view.paddingRight, view.paddingBottom)
            }

            doOnStart {
                onAnimStart()
            }
            // Android also calls the end listener after a cancel, so this flag keeps the end-state
            // snap from running a second time on that path.
            var isCancelled = false
            // Snaps the view to the target height, margin and padding, so even a cancelled
            // animation leaves the view at its end state.
            val finishAnimation = {
                viewRef.get()?.let { view ->
                    applyFinalState(view, toHeightPx, toBottomMarginPx)
                    view.setPadding(view.paddingLeft, toTopPaddingPx, view.paddingRight, view.paddingBottom)
                }
                onAnimComplete()
            }

            this.doOnCancel {
                isCancelled = true
                finishAnimation()
            }

            this.doOnEnd {
                if (!isCancelled) {
                    finishAnimation()
                }
            }
        }
    }

    internal fun applyFinalState(view: View, heightPx: Int, bottomMarginPx: Int) {
        // Only ConstraintLayout params are changed; with any other params type the view is left as
        // it is.
        val lp = view.layoutParams as? ConstraintLayout.LayoutParams ?: return


        lp.height = heightPx
        lp.bottomMargin = bottomMarginPx
        view.layoutParams = lp
    }

    private fun closeFloatLogWorkoutView(
        floatWorkoutView: FrameLayout,
        isLogWorkoutView: Boolean,
    ) {
        // popBackStack throws once a FragmentManager has saved its state, so both managers are
        // checked before any pop.
        if (!isAdded || isStateSaved) return
        if (childFragmentManager.isStateSaved) return
        floatWorkoutJob.cancelSafeIfRunning()
        floatWorkoutJob = lifecycleScope.launch {
            // Disposes only a LogWorkoutFragment; a quick-start fragment found by tag is popped
            // without that step.
            val existingFragment = getFragmentByTag(isLogWorkoutView)
            if (existingFragment is LogWorkoutFragment) {
                existingFragment.dispose()
            }
            // Both names are popped inclusively so whichever workout screen was open is removed; a
            // name with no matching entry pops nothing.
            childFragmentManager.popBackStack(
                "LogWorkoutFragment",
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            childFragmentManager.popBackStack(
                "QuickStartWorkout",
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            // The close animation is armed for the next layout pass of the container and stored so
            // a newer state or onDestroyView can detach it.
            val workoutLayoutChangeListener = getWorkoutLayoutChangeListenerForClose(floatWorkoutView)
            onFloatWorkoutLayoutChangeListener = workoutLayoutChangeListener
            floatWorkoutView.addOnLayoutChangeListener(workoutLayoutChangeListener)
        }
    }

    /**
     * Acts only on its first callback, tracked by wasTriggered, and on completion hides the
     * container, unregisters itself and clears the stored reference. A container already GONE is
     * left as it is; a zero height completes at once; otherwise it shrinks from its current height
     * to 0 over 300 ms, cancelling any running expand first.
     */
    private fun getWorkoutLayoutChangeListenerForClose(floatWorkoutView: FrameLayout): View.OnLayoutChangeListener = object : View.OnLayoutChangeListener {
        private var wasTriggered = false
        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
        ) {

            if (wasTriggered) return
            wasTriggered = true
            if (!isAdded || isStateSaved) return

            val onComplete = {
                floatWorkoutView.visibility = View.GONE
                floatWorkoutView.removeOnLayoutChangeListener(this)
                onFloatWorkoutLayoutChangeListener = null
            }

            // Falls back to measuredHeight when the laid-out height is 0; the max with 0 below
            // keeps a negative value from being animated.
            val fromHeightPx = floatWorkoutView.height.takeIf { it > 0 }
                ?: floatWorkoutView.measuredHeight
            if (floatWorkoutView.visibility == View.GONE) {
                return
            }


            val startHeightPx = max(fromHeightPx, 0)
            if (startHeightPx == 0) {
                onComplete()
                return
            }
            expandWorkoutViewAnimator?.cancel()
            val fromBottomMarginPx =
                (floatWorkoutView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            expandWorkoutViewAnimator = getHeightAndBottomMarginAnimator(
                animatedView = floatWorkoutView,
                fromHeightPx = startHeightPx,
                toHeightPx = 0,
                fromBottomMarginPx = fromBottomMarginPx,
                toBottomMarginPx = 0,
                fromTopPaddingPx = floatWorkoutView.paddingTop,
                toTopPaddingPx = 0,
                durationInMs = 300L,
                onAnimComplete = { onComplete() }
            ).apply { start() }
        }
    }

    /**
     * On Android 11 and later it uses window bounds minus system bar insets, counted even when the
     * bars are hidden, and falls back to this fragment's view height without window metrics; older
     * versions use the decor view's visible frame. It then subtracts 16dp and floors at 50dp.
     * Example at density 3, 2400 px bounds, 100 and 60 px insets: 2240 − 48 = 2192 px; a zero
     * height gives max(−48, 150) = 150 px.
     */
    private fun getMaxHeightOfWorkoutFrame(): Int {
        val context = context ?: return 0
        val density = context.resources.displayMetrics.density
        val fallbackVerticalPadding = (16 * density).roundToInt()
        var safeHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity?.windowManager?.currentWindowMetrics
            if (windowMetrics != null) {
                val insets = windowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                windowMetrics.bounds.height() - insets.top - insets.bottom
            } else {
                view?.height?.takeIf { it > 0 } ?: view?.measuredHeight?.takeIf { it > 0 } ?: 0
            }
        } else {
            @Suppress("DEPRECATION")
            val display = Rect()
            activity?.window?.decorView?.getWindowVisibleDisplayFrame(display)
            display.height()
        }
        val minFrameHeightPx = (50 * density).roundToInt()
        return max(safeHeight - fallbackVerticalPadding, minFrameHeightPx)
    }

    /**
     * Looks only in childFragmentManager, using the same strings that closeFloatLogWorkoutView
     * pops as back-stack names.
     */
    internal fun getFragmentByTag(isLogWorkoutView: Boolean): Fragment? {
        if (isLogWorkoutView) {
            return childFragmentManager.findFragmentByTag("LogWorkoutFragment")
        }
        return childFragmentManager.findFragmentByTag("QuickStartWorkout")
    }

    companion object {
        /**
         * Argument key read in onCreate; a true value opens the challenge forum tab.
         */
        const val KEY_OPEN_CHALLENGE_TAB = "KEY_OPEN_CHALLENGE_TAB"
    }

    override fun onDestroyView() {
        // Cancelling runs the animator's cancel handler, so the container gets its end state and
        // onAnimComplete runs before the references below are dropped.
        this.expandWorkoutViewAnimator?.cancel()
        this.expandWorkoutViewAnimator = null

        onFloatWorkoutLayoutChangeListener?.let { listener ->
            floatingContainer?.removeOnLayoutChangeListener(listener)
        }

        onFloatWorkoutLayoutChangeListener = null
        floatingContainer = null

        // The child NavController keeps its listeners until removed, so the listener built in
        // listenToNavDestinationUpdated is detached here.
        destinationChangedListener?.let { listener ->
            (childFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)
                ?.navController?.removeOnDestinationChangedListener(listener)
        }
        destinationChangedListener = null

        super.onDestroyView()
    }
}
