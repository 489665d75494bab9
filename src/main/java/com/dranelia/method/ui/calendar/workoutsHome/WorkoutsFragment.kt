/*
 * Shows the workouts home screen as Compose content inside a fragment and turns shared view-model
 * state into navigation, dialogs and messages. The screen, the user-programs bottom sheet and a
 * dialog layer are composed together. The sheet's visibility lives in local remembered state,
 * while the dialogs follow the view model's dialog state. After the view is created, a
 * lifecycle-bound collector reads each action state, carries out every requested navigation or
 * message, and calls a matching view-model method to clear that request. Fragment results posted
 * by other screens feed extra-workout removals and red-dot clearing back into the same view model.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getAppCompatActivityOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.getViewLifecycleOwnerOrNull
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.androidHelper.extensions.setFragmentResultListenerSafe
import com.dranelia.method.androidHelper.extensions.setNavBarColor
import com.dranelia.method.androidHelper.extensions.setStatusBarColor
import com.dranelia.method.common.compose.dialog.LoadingDialog
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.get
import com.dranelia.method.event.AppEvent
import com.dranelia.method.ui.calendar.workoutsHome.components.SubscriptionRecommendationDialog
import com.dranelia.method.ui.calendar.workoutsHome.components.UserProgramsBottomSheet
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsDialogState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsNavigateProgramDescription
import com.dranelia.method.ui.faqs.FAQFragmentDirections
import com.dranelia.method.ui.workout.ownWorkout.CreateOwnProgramFirstStepFragment
import com.dranelia.method.utils.Extensions
import com.dranelia.method.utils.WorkoutLogManager
import com.dranelia.method.utils.share.ShareUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt generates the Hilt_WorkoutsFragment base class, and that base class injects appEvent before
 * the fragment's view is built.
 */
@AndroidEntryPoint(Fragment::class)
class WorkoutsFragment : Hilt_WorkoutsFragment() {

    @Inject
    lateinit var appEvent: AppEvent

    /**
     * activityViewModels scopes this view model to the host activity, so other fragments in that
     * activity share the same instance, and its state outlives this fragment's view.
     */
    private val viewModel: WorkoutViewModel by activityViewModels()
    /**
     * The listener is fetched on first use; it only gates the create-workout navigation in
     * collectStateUiV2.
     */
    private val singleClickProcessor by lazy { SingleClickEventListener.get() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Dark mode is read once per view creation and passed in as a fixed boolean, so a theme
        // change shows only after the view is recreated.
        val displayDarkMode = isDarkMode()
        // When the fragment has no context, null is returned and no view is shown.
        return context?.let {
            ComposeView(it).apply {
                // The composition is disposed with the fragment's view lifecycle rather than on
                // window detach, so it lives exactly as long as the fragment's view.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    // The flag is held only in this composition and is not saved, so the sheet
                    // starts hidden again whenever the view is recreated.
                    val showBottomSheet = remember { mutableStateOf(false) }

                    WorkoutsScreen(
                        viewModel = viewModel,
                        appEvent = appEvent,
                        isDarkMode = displayDarkMode,
                        onShowBottomSheet = { showBottomSheet.value = true },
                        onNavigateToFAQ = {
                            val action = FAQFragmentDirections.actionGlobalFAQFragment()
                            mainActivity?.safeNavigate(action)
                        },
                        onRecovery = { viewModel.onRefreshing() }
                    )

                    // Visibility is passed as a lambda, so the sheet reads the current flag each
                    // time it invokes it.
                    UserProgramsBottomSheet(
                        show = { showBottomSheet.value },
                        viewModel = viewModel,
                        onDismiss = {
                            viewModel.onBottomSheetDismissed()
                            showBottomSheet.value = false
                        },
                        onShare = { programWebLink ->
                            ShareUtil.openCommonShare(this.context, programWebLink)
                        },
                        onRefresh = { viewModel.loadUserProgramsWithCache(true) }
                    )

                    WorkoutsDialog()
                }
            }
        }
    }

    @Composable
    private fun WorkoutsDialog() {
        // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
        // resumes afterwards.
        val workoutsDialogState by viewModel.dialogState.collectAsStateWithLifecycle()
        when (val safeState = workoutsDialogState) {
            is WorkoutsDialogState.SubscriptionRecommendation -> {
                viewModel.resetStateDialog()
                // Dismiss and confirm both lead to the same view-model call, so this dialog has no
                // confirm action of its own here.
                SubscriptionRecommendationDialog(
                    message = safeState.message,
                    onDismiss = { viewModel.updateStateLoadSuccessCurrentProgram() },
                    onConfirm = { viewModel.updateStateLoadSuccessCurrentProgram() }
                )
            }
            is WorkoutsDialogState.LoadingDialog -> {
                LoadingDialog(
                    backgroundColor = R.color.dim_loading,
                    indicatorColor = R.color.new_green_primary_view
                )
            }
            // StandBy draws nothing.
            WorkoutsDialogState.StandBy -> {}
        }
    }

    private fun listenToFragmentResults() {
        listenToFragmentResultRemoveWorkout()
    }

    /**
     * Maps the removal result into a view-model call that removes an extra workout from a program.
     */
    private fun listenToFragmentResultRemoveWorkout() {
        val safeActivity = getSafeActivityV2() ?: return
        val fragmentManager = safeActivity.supportFragmentManager ?: return
        // The listener is registered on the activity's fragment manager and keyed to this
        // fragment's own lifecycle, not its view lifecycle. The notification listener below uses
        // the view lifecycle instead.
        fragmentManager.setFragmentResultListenerSafe(
            requestKey = "start_workout_fragment_result",
            lifecycleOwner = this@WorkoutsFragment
        ) { _, bundle ->
            val userPlanId = bundle.getString("remove_extra_workout_bundle_key_plan_id") ?: return@setFragmentResultListenerSafe
            // The additional plan id may be null. It is passed on as userProgramId.
            val additionalPlanId = bundle.getString("remove_extra_workout_bundle_key_additional_plan_id")
            val workoutBlockId = bundle.getString("remove_extra_workout_bundle_key_workout_block_id") ?: return@setFragmentResultListenerSafe
            val workoutId = bundle.getString("remove_extra_workout_bundle_key_workout_id") ?: return@setFragmentResultListenerSafe
            // The logged-workout id is optional and may be passed on as null.
            val userLoggedWorkoutId = bundle.getString("remove_extra_workout_bundle_key_user_logged_workout_id")
            val workoutName = bundle.getString("remove_extra_workout_bundle_key_workout_name") ?: return@setFragmentResultListenerSafe

            viewModel.removeExtraWorkoutFromProgram(
                userPlanId = userPlanId,
                userProgramId = additionalPlanId,
                workoutBlockId = workoutBlockId,
                workoutId = workoutId,
                userLoggedWorkoutId = userLoggedWorkoutId,
                workoutName = workoutName,
            )
        }
    }

    /**
     * Colours are applied again on every resume because onPause overwrites the status bar colour.
     * The ribbon and the cache validity are also rechecked each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        mainActivity?.showStatusBar()
        setSystemBarsColors()
        viewModel.updateEventRibbon()
        viewModel.checkCacheValid()
    }

    private fun setSystemBarsColors() {
        setStatusBarColor(R.color.workouts_header_bg_color)
        setNavBarColor(R.color.normalSystemBars)
    }

    /**
     * Only the status bar is reset here. The navigation bar keeps the colour set in
     * setSystemBarsColors.
     */
    override fun onPause() {
        super.onPause()
        getSafeActivityV2()?.let { safeActivity ->
            safeActivity.window?.statusBarColor =
                ContextCompat.getColor(safeActivity, R.color.colorBackground)
        }
    }

    /**
     * Listeners and the state collector are set up here so that each new view gets its own
     * registrations.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectStateUiV2()
        setFragmentResultListeners()
        listenToFragmentResults()
    }

    private fun setFragmentResultListeners() {
        setFragmentResultListenerNotification()
    }

    /**
     * Every emission is checked flag by flag, so one state can trigger several actions, in the
     * order written. After each action the matching view-model method clears the flag; without
     * that, a later emission of the same state would repeat the navigation or message.
     */
    private fun collectStateUiV2() {
        collectFlowWithinLifeCycleSafe(viewModel.workoutsActionState) { actionState ->
            if (actionState.failureMessageResId != 0) {
                val failureMessage = getString(actionState.failureMessageResId)
                getSafeActivityV2()?.let { safeActivity ->
                    with(Extensions) { safeActivity.showFailureMessage(failureMessage) }
                }
                // Both failure branches clear through failureMessageShown. If a state carries a
                // resource id and a string at once, both messages are shown.
                viewModel.failureMessageShown()
            }

            if (actionState.failureMessageString.isNotEmpty()) {
                getAppCompatActivityOrNull()?.let { safeActivity ->
                    Extensions.showFailureMessageV2(safeActivity, actionState.failureMessageString)
                }
                viewModel.failureMessageShown()
            }

            // When the view is null the snackbar is skipped, but the message is still marked as
            // shown, so it is dropped.
            if (actionState.topSnackBarMessage.isNotEmpty()) {
                view?.let { view ->
                    getSafeActivityV2()?.let {
                        with(Extensions) {
                            it.showSnackBar(
                                view,
                                actionState.topSnackBarMessage,
                                Gravity.TOP or Gravity.CENTER_HORIZONTAL
                            )
                        }
                    }
                }
                viewModel.onTopSnackBarMessageShown()
            }

            // This branch clears its flag before navigating, while most other branches clear it
            // after.
            if (actionState.moveToProfileScreen) {
                viewModel.movedToProfileScreen()
                mainActivity?.safeNavigateToId(R.id.profileFragment)
            }

            if (actionState.moveToCalendarScreen) {
                mainActivity?.safeNavigateToId(R.id.workoutsHistoryFragment)
                viewModel.movedToCalendarScreen()
            }

            if (actionState.moveToHelpScreen) {
                val action = FAQFragmentDirections.actionGlobalFAQFragment()
                mainActivity?.safeNavigate(action)
                viewModel.movedToHelpScreen()
            }

            // The create-program step opens as a fragment on the activity's manager with the tag
            // "OwnWorkoutFragment". Its flag is cleared even when no activity is available.
            if (actionState.moveToCreateProgramScreen) {
                getSafeActivityV2()?.let {
                    CreateOwnProgramFirstStepFragment().show(
                        it.supportFragmentManager,
                        "OwnWorkoutFragment"
                    )
                }
                viewModel.movedToCreateProgram()
            }

            if (actionState.moveToWorkoutLibraryScreen) {
                // The initial tab, filter tag and add-extra-workout restriction all come straight
                // from the action state.
                val bundle = bundleOf(
                    "ARG_WORKOUT_LIBRARY_INITIAL_TAB" to actionState.workoutLibraryTabArg,
                    "ARG_WORKOUT_LIBRARY_FILTER_TAG" to actionState.workoutLibraryFilterTag,
                    "ARG_LIMIT_ADD_EXTRA_WORKOUT" to actionState.restrictAddExtraWorkout
                )
                mainActivity?.safeNavigateToId(
                    R.id.workoutLibraryFragment,
                    bundle
                )
                viewModel.movedToWorkoutListScreen()
            }

            // Another branch navigates to the same destination with the same bundle. In this one,
            // both the navigation and the flag reset run only inside the single-click processor's
            // block.
            if (actionState.moveToCreateWorkoutScreen) {
                singleClickProcessor.processEvent {
                    val bundle = Bundle()
                    bundle.putBoolean("isFromCalendar", true)
                    mainActivity?.safeNavigateToId(
                        R.id.createOwnWorkoutFragment,
                        bundle
                    )
                    viewModel.movedToCreateWorkout()
                }
            }

            if (actionState.moveToAllProgramsScreen) {
                mainActivity?.safeNavigateToId(R.id.viewProgramsFragment)
                viewModel.movedToAllProgramScreen()
            }

            if (actionState.moveToAddWorkout) {
                val bundle = Bundle()
                bundle.putBoolean("isFromCalendar", true)
                mainActivity?.safeNavigateToId(R.id.createOwnWorkoutFragment, bundle)
                viewModel.movedToAddWorkoutScreen()
            }

            // This runs on every emission and returns at once unless navigation is requested.
            checkNavigateToProgramDescription(actionState.navigateToProgramDescription)

            if (actionState.moveToProgramCategoryScreen) {
                mainActivity?.safeNavigateToId(
                    R.id.programCategoryFragment,
                    bundleOf("category_id" to actionState.categoryIdArgument)
                )
                viewModel.movedToProgramCategoryScreen()
            }

            if (actionState.moveToViewWorkout) {
                // The workout is opened view-only. The isMyWorkout flag becomes
                // removeEntireSession, and TAG identifies this caller.
                WorkoutLogManager.getInstance().viewWorkout(
                    lifecycleOwner = viewLifecycleOwner,
                    workoutData = actionState.workoutData,
                    viewOnly = true,
                    removeEntireSession = actionState.isMyWorkout,
                    tag = TAG
                )
                viewModel.movedToViewWorkout()
            }

            if (actionState.moveToSubscription) {
                mainActivity?.safeNavigateToId(
                    R.id.payWallFragment
                )
                viewModel.onMovedToSubscription()
            }

            if (actionState.navigateToQuickStartWorkoutScreen) {
                // The current week from the action state is handed over under CURRENT_WEEK_KEY.
                val bundle = bundleOf(
                    "CURRENT_WEEK_KEY" to actionState.currentWeek,
                )
                mainActivity?.safeNavigateToId(
                    R.id.quickStartWorkoutFragment,
                    bundle
                )
                viewModel.resetStateNavigateToQuickStartWorkoutScreen()
            }

            if (actionState.navigateToQuizOnboardingProgram) {
                mainActivity?.safeNavigateToId(
                    R.id.quizOnboardingScreen,
                )
                viewModel.resetStateNavigateToQuizOnboardingProgram()
            }
        }
    }


    /**
     * Builds the program-description arguments from the navigation data, navigates, and then
     * clears the request in the view model.
     */
    private fun checkNavigateToProgramDescription(navigationData: WorkoutsNavigateProgramDescription) {
        if (navigationData.navigate.not()) return

        val programId = navigationData.programId
        val type = navigationData.type
        // The program type travels as its value property rather than as the type object itself.
        val bundle = bundleOf(
            "program_id" to programId,
            "ARG_PROGRAM_TYPE" to type.value
        )
        mainActivity?.safeNavigateToId(R.id.programDescriptionFragment, bundle)
        viewModel.movedToProgramDescriptionScreen()
    }

    /**
     * This listener is bound to the view lifecycle owner, so it stops when the view is destroyed
     * and is registered again on the next onViewCreated. If no owner or activity is available,
     * nothing is registered.
     */
    private fun setFragmentResultListenerNotification() {
        getViewLifecycleOwnerOrNull()?.let { viewLifecycleOwner ->
            getSafeActivityV2()?.supportFragmentManager
                ?.setFragmentResultListener(
                    "KEY_FRAGMENT_RESULT_UPDATE_RED_DOT_NOTIFICATION",
                    viewLifecycleOwner
                ) { _, bundle ->
                    val updateRedDotNotification =
                        bundle.getBoolean("KEY_RED_DOT_NOTIFICATION_BACK_DATA")
                    // getBoolean returns false for a missing key, so a result without that key
                    // leaves the red dot in place.
                    if (updateRedDotNotification) {
                        viewModel.removeRedDotOfNotificationIcon()
                    }
                }
        }
    }

    /**
     * The activity is resolved on each access. The value is null when there is no activity or when
     * it is not a MainActivity, and in that case every navigation made through it is silently
     * skipped.
     */
    private val mainActivity: MainActivity?
        get() {
            return getSafeActivityV2() as? MainActivity
        }

    companion object {
        /**
         * The tag is passed to WorkoutLogManager when a workout is viewed.
         */
        const val TAG = "WorkoutsFragment"
    }
}
