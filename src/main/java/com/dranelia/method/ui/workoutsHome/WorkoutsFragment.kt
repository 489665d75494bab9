package com.dranelia.method.ui.workoutsHome

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDirections
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getViewLifecycleOwnerOrNull
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.androidHelper.extensions.setFragmentResultListenerSafe
import com.dranelia.method.androidHelper.extensions.setNavBarColor
import com.dranelia.method.androidHelper.extensions.setStatusBarColor
import com.dranelia.method.common.compose.dialog.AnnouncementDialog
import com.dranelia.method.common.compose.dialog.LoadingDialog
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.get
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.utils.AppShape
import com.dranelia.method.event.AppEvent
import com.dranelia.method.event.DebugEvent
import com.dranelia.method.ui.dashboard.DashboardViewModel
import com.dranelia.method.ui.faqs.FAQFragmentDirections
import com.dranelia.method.ui.workout.ownWorkout.CreateOwnProgramFirstStepFragment
import com.dranelia.method.ui.workoutsHome.components.ErrorDialog
import com.dranelia.method.ui.workoutsHome.components.SubscriptionRecommendationDialog
import com.dranelia.method.ui.workoutsHome.components.UserProgramsBottomSheet
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsDialogState
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsNavigateOverviewProgram
import com.dranelia.method.utils.share.ShareUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@AndroidEntryPoint(Fragment::class)
class WorkoutsFragment : Hilt_WorkoutsFragment() {

    companion object {
        const val TAG = "WorkoutsFragment"
    }

    @Inject
    lateinit var appEvent: AppEvent

    @Inject
    lateinit var debugEvent: DebugEvent

    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity and
     * outlives this fragment's view.
     */
    private val viewModel: WorkoutsViewModel by activityViewModels()
    private val dashboardViewModel: DashboardViewModel by activityViewModels()
    private val singleClickProcessor by lazy { SingleClickEventListener.get() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read once per view creation and passed down as a plain value. A change while this view
        // exists is not picked up.
        val darkModeOn = isDarkMode()

        return context?.let {
            ComposeView(it).apply {
                // The composition is disposed with the fragment's view, not the fragment. A
                // recreated view gets a fresh composition, and the view models keep their state
                // because they are activity-scoped.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    AppTheme {
                        val showMyPrograms = remember { mutableStateOf(false) }
                        // Keyed on the fragment so the lambda keeps the same identity across
                        // recompositions. The same applies to the other remembered callbacks
                        // below.
                        val onWorkoutToday = remember(this@WorkoutsFragment) {
                            {
                                // While the floating workout view is shown, the in-progress dialog
                                // opens instead of the programs sheet.
                                if (viewModel.isFloatWorkoutViewVisible) {
                                    dashboardViewModel.showDialogWorkoutInProgress()
                                } else {
                                    showMyPrograms.value = true
                                }
                            }
                        }
                        val onHelp = remember(this@WorkoutsFragment) {
                            {
                                val action: NavDirections = FAQFragmentDirections.actionGlobalFAQsFragment()
                                safeActivityV2?.let {
                                    // Navigation to help happens only when hosted by MainActivity.
                                    // Otherwise the tap does nothing.
                                    if (it is MainActivity) {
                                        it.safeNavigate(action)
                                    }
                                }
                            }
                        }

                        val onRefresh = remember(this@WorkoutsFragment) {
                            {
                                viewModel.onRefreshing()
                            }
                        }
                        WorkoutsScreen(
                            viewModel = viewModel,
                            appEvent = appEvent,
                            debugEvent = debugEvent,
                            isDarkMode = darkModeOn,
                            onWorkoutToday = onWorkoutToday,
                            onHelp = onHelp,
                            onRefresh = onRefresh,
                        )

                        // The state is read inside the lambda, so the read happens where the sheet
                        // invokes it, not in this scope.
                        val isBottomSheetVisible = remember { { showMyPrograms.value } }
                        val onBottomSheetDismiss = remember(this@WorkoutsFragment) {
                            {
                                // The view model is told first, then the local flag hides the
                                // sheet.
                                viewModel.onBottomSheetDismissed()
                                showMyPrograms.value = false
                            }
                        }
                        // Keyed on the ComposeView, whose context is used to open the share sheet.
                        val onShare = remember(this@apply) {
                            { programWebLink: String ->
                                ShareUtil.openCommonShare(
                                    context,
                                    programWebLink
                                )
                            }
                        }
                        val onRetry = remember(this@WorkoutsFragment) {
                            {
                                viewModel.getUserPrograms(true)
                            }
                        }
                        UserProgramsBottomSheet(
                            isBottomSheetVisible = isBottomSheetVisible,
                            viewModel = viewModel,
                            onDismiss = onBottomSheetDismiss,
                            onShare = onShare,
                            onRetry = onRetry
                        )

                        val currentDialogState = remember(this@WorkoutsFragment) {
                            { viewModel.dialogState }
                        }
                        WorkoutsDialog(currentDialogState)
                    }
                }
            }
        }
    }

    @Composable
    fun WorkoutsDialog(dialogStateProvider: () -> StateFlow<WorkoutsDialogState>) {
        // Collection pauses while the lifecycle is below STARTED and resumes with the latest
        // value.
        val dialogState by dialogStateProvider.invoke().collectAsStateWithLifecycle()
        when (dialogState) {
            is WorkoutsDialogState.StandBy -> {
                // Stand by
            }

            is WorkoutsDialogState.SubscriptionRecommendation -> {
                // dialogState is a delegated property, so the `is` check cannot smart-cast it and
                // an explicit cast is needed.
                val recommendation = dialogState as WorkoutsDialogState.SubscriptionRecommendation
                WorkoutsSubscriptionRecommendationDialog(recommendation)
            }

            is WorkoutsDialogState.LoadingDialog -> {
                WorkoutsLoadingDialog()
            }

            is WorkoutsDialogState.Error -> {
                val error = dialogState as WorkoutsDialogState.Error
                WorkoutsErrorDialog(error)
            }

            is WorkoutsDialogState.RollingChallenge -> {
                val rollingChallengeDialogState = dialogState as WorkoutsDialogState.RollingChallenge
                WorkoutsRollingChallengeDialog(rollingChallengeDialogState)
            }
        }
    }

    @Composable
    private fun WorkoutsSubscriptionRecommendationDialog(state: WorkoutsDialogState.SubscriptionRecommendation) {
        // Runs after every successful composition of this branch, so dismissDialog is called as
        // soon as the dialog is first composed.
        SideEffect {
            viewModel.dismissDialog()
        }
        SubscriptionRecommendationDialog(
            message = state.message,
            onConfirmButtonClick = remember(this@WorkoutsFragment) {
                {
                    // Confirm and cancel both lead to the same view model update.
                    viewModel.updateStateLoadSuccessCurrentProgram()
                }
            },
            onDismiss = remember(this@WorkoutsFragment) {
                {
                    // on Cancel button click
                    viewModel.updateStateLoadSuccessCurrentProgram()
                }
            }
        )
    }

    @Composable
    private fun WorkoutsLoadingDialog() {
        LoadingDialog(
            backgroundColor = R.color.dim_loading,
            progressColor = R.color.new_green_primary_view
        )
    }

    @Composable
    private fun WorkoutsErrorDialog(error: WorkoutsDialogState.Error) {
        ErrorDialog(
            errorMessage = error.message,
            onDismiss = remember(this@WorkoutsFragment) {
                {
                    viewModel.dismissDialog()
                }
            }
        )
    }

    @Composable
    private fun WorkoutsRollingChallengeDialog(rollingChallengeDialogData: WorkoutsDialogState.RollingChallenge) {
        val colorScheme = LocalDraneliaColorScheme.current
        val resources = LocalResources.current
        // Create the AnnotatedString for the description.
        val description = buildAnnotatedString {
            // The program name is semibold in its own color, followed by a space, before the rest
            // of the text in the primary text color.
            withStyle(
                style = AppTextStyle.dialogContentSpanStyle.copy(
                    color = colorResource(R.color.rolling_program_name),
                    fontWeight = FontWeight.SemiBold
                )
            ) {
                append(rollingChallengeDialogData.programName)
                append(" ")
            }

            withStyle(
                style = AppTextStyle.dialogContentSpanStyle.copy(
                    color = colorScheme.primaryTextColor
                )
            ) {
                append(
                    resources.getString(
                        R.string.start_rolling_program_dialog_content_subfix_above
                    )
                )
                // Puts the two string resources on separate lines.
                append("\n")
                append(
                    resources.getString(
                        R.string.start_rolling_program_dialog_content_below
                    )
                )
            }
        }

        AnnouncementDialog(
            modifier = Modifier
                .padding(24.dp)
                .fillMaxWidth()
                .background(
                    color = colorScheme.dialogBackground,
                    shape = AppShape.dialog
                ),
            title = buildAnnotatedString {
                append(
                    stringResource(
                        id = R.string.challenge_has_started,
                        rollingChallengeDialogData.challengeName
                    )
                )
            },
            titleStyle = AppTextStyle.dialogTitle.copy(
                color = colorScheme.primaryTextColor,
                textAlign = TextAlign.Center
            ),
            description = description,
            descriptionStyle = AppTextStyle.dialogContent.copy(
                textAlign = TextAlign.Center
            ),
            topActionTitle = stringResource(id = R.string.start_program),
            bottomActionTitle = stringResource(id = R.string.later),
            isTopActionVisible = rollingChallengeDialogData.isStartingProgram,
            isBottomActionVisible = !rollingChallengeDialogData.isStartingProgram,
            onDismissRequest = remember(this@WorkoutsFragment) {
                {
                    viewModel.dismissDialog()
                }
            },
            topActionClickListener = remember(this@WorkoutsFragment, rollingChallengeDialogData) {
                {
                    // on Start button click
                    viewModel.onStartRollingChallengePressed(rollingChallengeDialogData.programId)
                }
            },
            bottomActionClickListener = remember(this@WorkoutsFragment) {
                {
                    // on Later button click
                    viewModel.dismissDialog()
                }
            }
        )
    }

    /**
     * Listens on the activity's fragment manager. Plan, workout block, workout id and workout name
     * are required, and a result missing any of them is dropped. The additional plan id and logged
     * workout id may be null.
     */
    private fun listenToFragmentResultRemoveWorkout() {
        safeActivityV2?.let {
            it.supportFragmentManager?.let { fragmentManager ->
                fragmentManager.setFragmentResultListenerSafe(
                    "start_workout_fragment_result", this
                ) { _, result ->
                    val planId = result.getString(
                        "remove_extra_workout_bundle_key_plan_id"
                    ) ?: return@setFragmentResultListenerSafe
                    // May be null; passed through as is.
                    val additionPlanId = result.getString("remove_extra_workout_bundle_key_additional_plan_id")
                    val workoutBlockId = result.getString(
                        "remove_extra_workout_bundle_key_workout_block_id"
                    ) ?: return@setFragmentResultListenerSafe
                    val workoutId = result.getString(
                        "remove_extra_workout_bundle_key_workout_id"
                    ) ?: return@setFragmentResultListenerSafe
                    val userLoggedWorkoutId = result.getString(
                        "remove_extra_workout_bundle_key_user_logged_workout_id"
                    )
                    val workoutName = result.getString(
                        "remove_extra_workout_bundle_key_workout_name"
                    ) ?: return@setFragmentResultListenerSafe

                    viewModel.removeExtraWorkoutFromProgram(
                        planId = planId,
                        additionPlanId = additionPlanId,
                        workoutBlockId = workoutBlockId,
                        workoutId = workoutId,
                        userLoggedWorkoutId = userLoggedWorkoutId,
                        workoutName = workoutName
                    )
                }
            }
        }
    }

    /**
     * The status bar is shown only when hosted by MainActivity. Bar colors are applied and the
     * cache is checked on every resume, including when returning from other screens.
     */
    override fun onResume() {
        super.onResume()

        val activity = safeActivityV2
        if (activity is MainActivity) {
            activity.showStatusBar()
        }

        setSystemBarsColors()

        viewModel.checkCacheValid()
    }

    private fun setSystemBarsColors() {
        // Set status bar and nav bar colors
        setStatusBarColor(R.color.workouts_system_bar_bg_color)
        setNavBarColor(R.color.colorBackground)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so collection and listeners are set up again for each new
        // view.
        collectStateUiV2()
        setFragmentResultListenerNotification()
        listenToFragmentResultRemoveWorkout()
    }

    private fun collectStateUiV2() {
        collectFlowWithinLifeCycleSafe(viewModel.workoutsActionState) { state ->
            if (state.moveToSettingsScreen) {
                viewModel.movedToSettingsScreen()
                mainActivity?.safeNavigateToId(R.id.settingsFragment)
            }
            if (state.moveToCalendarScreen) {
                mainActivity?.safeNavigateToId(R.id.calendarFragment)
                viewModel.movedToCalendarScreen()
            }
            if (state.moveToHelpScreen) {
                val directions: NavDirections = FAQFragmentDirections.actionGlobalFAQsFragment()
                mainActivity?.safeNavigate(directions)
                viewModel.movedToHelpScreen()
            }

            if (state.moveToCreateProgramScreen) {
                safeActivityV2?.let {
                    CreateOwnProgramFirstStepFragment().show(
                        it.supportFragmentManager,
                        "OwnWorkoutFragment"
                    )
                }
                viewModel.movedToCreateProgram()
            }

            if (state.moveToWorkoutLibraryScreen) {
                val bundle = bundleOf(
                    "ARG_WORKOUT_LIBRARY_INITIAL_TAB" to state.workoutLibraryTabArg,
                    "ARG_WORKOUT_LIBRARY_FILTER_TAG" to state.workoutLibraryFilterTag,
                    "ARG_LIMIT_ADD_EXTRA_WORKOUT" to state.restrictAddExtraWorkout
                )
                // Keys must match the argument names the destination reads.
                mainActivity?.safeNavigateToId(R.id.workoutLibraryFragment, bundle)
                viewModel.movedToWorkoutListScreen()
            }

            if (state.moveToCreateWorkoutScreen) {
                // Goes through the single-click processor, and the flag is reset only inside the
                // processed block. If the processor does not run the block, the flag stays set.
                singleClickProcessor.processEvent {
                    val bundle = Bundle().apply {
                        // Both the create-workout and add-workout paths mark the destination as
                        // opened from the calendar.
                        putBoolean("isFromCalendar", true)
                    }
                    mainActivity?.safeNavigateToId(R.id.createOwnWorkoutFragment, bundle)
                    viewModel.movedToCreateWorkout()
                }
            }
            if (state.moveToAllProgramsScreen) {
                mainActivity?.safeNavigateToId(R.id.viewProgramsFragment)
                viewModel.movedToAllProgramScreen()
            }
            if (state.moveToAddWorkout) {
                val bundle = Bundle().apply {
                    putBoolean("isFromCalendar", true)
                }
                mainActivity?.safeNavigateToId(R.id.createOwnWorkoutFragment, bundle)
                viewModel.movedToAddWorkoutScreen()
            }
            checkNavigateToOverviewProgram(state.navigateToOverviewProgram)
            if (state.moveToProgramsByCategoryScreen) {
                val bundle = bundleOf(
                    "SCREEN_TITLE" to state.categoryName,
                    "category_id" to state.categoryIdArgument,
                    "IS_LOAD_FREE_AND_PURCHASED_PROGRAMS" to state.isLoadFreeAndPurchasedPrograms
                )
                mainActivity?.safeNavigateToId(R.id.programsByCategoryFragment, bundle)
                viewModel.movedToProgramCategoryScreen()
            }
            if (state.moveToSubscription) {
                mainActivity?.safeNavigateToId(R.id.payWallFragment)
                viewModel.onMovedToSubscription()
            }
            if (state.navigateToQuizOnboardingProgram) {
                mainActivity?.safeNavigateToId(R.id.quizOnboardingScreen)
                viewModel.resetStateNavigateToQuizOnboardingProgram()
            }
        }
    }

    private fun checkNavigateToOverviewProgram(navigateToOverviewProgram: WorkoutsNavigateOverviewProgram) {
        // When no navigation is requested, nothing is reset.
        if (navigateToOverviewProgram.navigate.not()) {
            return
        }

        val bundle = bundleOf().apply {
            putString("program_id", navigateToOverviewProgram.programId)
            // Tags are sent as their int values. For example, tags with values 2 and 5 become [2,
            // 5], and no tags gives an empty array.
            putIntArray("ARG_PROGRAM_TAGS", navigateToOverviewProgram.programTags.map { it.value }.toIntArray())
        }
        mainActivity?.safeNavigateToId(R.id.viewProgramFragment, bundle)

        viewModel.movedToOverviewProgram()
    }

    private fun setFragmentResultListenerNotification() {
        // Only registers while a view lifecycle owner exists. The listener then follows the view's
        // lifecycle and is removed when the view is destroyed.
        getViewLifecycleOwnerOrNull()?.let { owner ->
            safeActivityV2?.let {
                it.supportFragmentManager?.setFragmentResultListener(
                    "KEY_FRAGMENT_RESULT_UPDATE_RED_DOT_NOTIFICATION", owner
                ) { _, bundle ->
                    val isBundleEmpty = bundle.getBoolean("KEY_RED_DOT_NOTIFICATION_BACK_DATA")
                    if (isBundleEmpty) {
                        viewModel.removeRedDotOfNotificationIcon()
                    }
                }
            }
        }
    }

    /**
     * Null when there is no activity or it is not MainActivity. Every navigation through it is
     * then skipped without error.
     */
    private val mainActivity: MainActivity?
        get() = safeActivityV2 as? MainActivity
}
