/*
 * Builds the workouts home screen: a fragment hosts a Compose tree whose content comes from a
 * WorkoutsViewModel and a DashboardViewModel shared with the host activity, plus injected AppEvent
 * and DebugEvent objects read by the top bar. UI callbacks call into the view model, which
 * publishes flags in workoutsActionState. The fragment collects that flow and turns each set flag
 * into a navigation or a shown dialog fragment, then calls the matching moved-to function. Dialogs
 * come from two flows: dialogState drives the fragment's own WorkoutsDialog, and
 * workoutsActionState drives the program delete and reset alerts under WorkoutsScreen. SectionList
 * lays out the scrolling sections, and each one switches between shimmer, empty text, error with
 * reload, or content according to the loading and error fields of its collected state.
 */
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
import androidx.compose.material.ExperimentalMaterialApi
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
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.sp
import coil.size.Size
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.appShimmer
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workout.workoutHistory.WorkoutHistoryFragment
import com.dranelia.method.ui.workoutsHome.components.CurrentProgramSection
import com.dranelia.method.ui.workoutsHome.components.EventRibbonComposable
import com.dranelia.method.ui.workoutsHome.components.FullTrainingProgramsGroupHeader
import com.dranelia.method.ui.workoutsHome.components.RecommendProgramsHorizontalList
import com.dranelia.method.ui.workoutsHome.components.ShowMyProgramAlert
import com.dranelia.method.ui.workoutsHome.components.WorkoutsHomeCarouselHeader
import com.dranelia.method.ui.workoutsHome.components.WorkoutsOutlinedButton
import com.dranelia.method.ui.workoutsHome.components.WorkoutsTopBar
import com.google.gson.Gson
import kotlin.math.roundToInt

@AndroidEntryPoint(Fragment::class)
class WorkoutsFragment : Hilt_WorkoutsFragment() {

    companion object {
        const val TAG = "WorkoutsFragment"
    }

    /**
     * Supplies the notification state read by the top bar. The bell click in WorkoutsScreen clears
     * it directly.
     */
    @Inject
    lateinit var appEvent: AppEvent

    /**
     * Only forwarded to WorkoutsScreen, where the top bar reads its uiState.
     */
    @Inject
    lateinit var debugEvent: DebugEvent

    /**
     * activityViewModels scopes both view models to the host activity. This fragment therefore
     * shares one WorkoutsViewModel and one DashboardViewModel with the activity's other fragments,
     * and keeps them when its view is recreated.
     */
    private val viewModel: WorkoutsViewModel by activityViewModels()
    private val dashboardViewModel: DashboardViewModel by activityViewModels()
    /**
     * Created on first use. Only the moveToCreateWorkoutScreen branch routes its work through it.
     */
    private val singleClickProcessor by lazy { SingleClickEventListener.get() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read once per view creation and passed down as a plain Boolean. The composition does not
        // follow a theme change until the view is created again.
        val darkModeOn = isDarkMode()

        // If the fragment has no context, the method returns null and the fragment has no view. In
        // that case onViewCreated does not run, and none of the collection or result listeners are
        // set up.
        return context?.let {
            ComposeView(it).apply {
                // Disposes the composition when the fragment's view lifecycle is destroyed, not
                // when the view detaches. This keeps the Compose tree alive for exactly as long as
                // the view-lifecycle-based collection started in onViewCreated.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    AppTheme {
                        // Local flag for the user-programs bottom sheet. It is remembered in the
                        // composition, so it survives recomposition but not view recreation.
                        val showMyPrograms = remember { mutableStateOf(false) }
                        // Keyed on the fragment instance, which never changes for this
                        // ComposeView, so the lambda keeps one identity and does not force
                        // WorkoutsScreen to recompose for a new callback. When the floating
                        // workout view is visible, the tap shows the in-progress dialog through
                        // the dashboard view model instead of opening the sheet.
                        val onWorkoutToday = remember(this@WorkoutsFragment) {
                            {
                                if (viewModel.isFloatWorkoutViewVisible()) {
                                    dashboardViewModel.showDialogWorkoutInProgress()
                                } else {
                                    showMyPrograms.value = true
                                }
                            }
                        }
                        // The explicit () -> Unit type is needed because the body's last
                        // expression is a safe-call let, which would otherwise make the lambda
                        // return Unit?. Navigation only happens when the host activity is a
                        // MainActivity; in any other case the tap does nothing.
                        val onHelp = remember<() -> Unit>(this@WorkoutsFragment) {
                            {
                                val action: NavDirections = FAQFragmentDirections.actionGlobalFAQsFragment()
                                safeActivityV2?.let {
                                    if (it is MainActivity) {
                                        // The generated FAQ directions are split into their action
                                        // id and argument bundle for safeNavigateToId.
                                        it.safeNavigateToId(action.actionId, bundle = action.arguments)
                                    }
                                }
                            }
                        }

                        // Pull-to-refresh only hands off to onRefreshing. The spinner itself is
                        // driven by refreshingState, which is collected inside WorkoutsScreen.
                        val onRefresh = remember(this@WorkoutsFragment) {
                            {
                                viewModel.onRefreshing()
                            }
                        }
                        // Receives the view model itself plus stable callbacks. The screen reads
                        // its state through the view model, while opening the programs sheet and
                        // the FAQ navigation stay in the fragment.
                        WorkoutsScreen(
                            workoutsViewModel = viewModel,
                            appEvent = appEvent,
                            debugEvent = debugEvent,
                            isDarkMode = darkModeOn,
                            onUserProgramsBtnPressed = onWorkoutToday,
                            onHelpBtnClicked = onHelp,
                            onRefreshAll = onRefresh,
                        )

                        // A provider lambda rather than the Boolean itself. The flag is read
                        // inside UserProgramsBottomSheet, so a change of showMyPrograms recomposes
                        // that reader rather than this whole content block.
                        val isBottomSheetVisible = remember { { showMyPrograms.value } }
                        // Each dismissal does two things: it calls onBottomSheetDismissed and
                        // clears the local flag. The view model callback runs first, then the
                        // sheet is hidden.
                        val onBottomSheetDismiss = remember(this@WorkoutsFragment) {
                            {
                                viewModel.onBottomSheetDismissed()
                                showMyPrograms.value = false
                            }
                        }
                        // Keyed on the ComposeView. Inside apply, context resolves to that view's
                        // context, which is non-null, so sharing does not depend on the fragment's
                        // own nullable context.
                        val onShare = remember(this@apply) {
                            { programWebLink: String ->
                                ShareUtil.openCommonShare(
                                    context,
                                    programWebLink
                                )
                            }
                        }
                        // The sheet's reload asks getUserPrograms with true; the plain load path
                        // of the sheet is not triggered from here.
                        val onRetry = remember(this@WorkoutsFragment) {
                            {
                                viewModel.getUserPrograms(true)
                            }
                        }
                        UserProgramsBottomSheet(
                            isVisibleProvider = isBottomSheetVisible,
                            viewModel = viewModel,
                            onDismissed = onBottomSheetDismiss,
                            onShareProgramClicked = onShare,
                            onReloadData = onRetry
                        )

                        // Returns the StateFlow itself rather than its value. Collection happens
                        // in WorkoutsDialog through collectAsStateWithLifecycle, so dialog updates
                        // pause while the view lifecycle is below STARTED.
                        val currentDialogState = remember(this@WorkoutsFragment) {
                            { viewModel.dialogState }
                        }
                        // This call resolves to the fragment member WorkoutsDialog, which takes a
                        // provider. The top-level WorkoutsDialog of the same name takes the view
                        // model and shows the program alerts from WorkoutsScreen.
                        WorkoutsDialog(currentDialogState)
                    }
                }
            }
        }
    }

    /**
     * Maps each dialogState value to at most one dialog. StandBy composes nothing, so switching
     * the view model back to StandBy removes whichever dialog is on screen.
     */
    @Composable
    fun WorkoutsDialog(dialogStateProvider: () -> StateFlow<WorkoutsDialogState>) {
        // dialogState is a delegated local property, so the compiler cannot smart-cast it. That is
        // why each branch below casts it explicitly to the type it just matched.
        val dialogState by dialogStateProvider.invoke().collectAsStateWithLifecycle()
        when (dialogState) {
            is WorkoutsDialogState.StandBy -> {
                // Stand by
            }

            is WorkoutsDialogState.SubscriptionRecommendation -> {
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

    /**
     * Both buttons run the same two calls in the same order: dismissDialog, then
     * updateStateLoadSuccessCurrentProgram.
     */
    @Composable
    private fun WorkoutsSubscriptionRecommendationDialog(state: WorkoutsDialogState.SubscriptionRecommendation) {
        // The dialog stays until one of its buttons is pressed; each button then dismisses it.
        SubscriptionRecommendationDialog(
            message = state.message,
            onPositiveBtnClicked = remember(this@WorkoutsFragment) {
                {
                    viewModel.dismissDialog()
                    viewModel.updateStateLoadSuccessCurrentProgram()
                }
            },
            onNegativeBtnClicked = remember(this@WorkoutsFragment) {
                {
                    // on Cancel button click
                    viewModel.dismissDialog()
                    viewModel.updateStateLoadSuccessCurrentProgram()
                }
            }
        )
    }

    /**
     * A dim overlay with a progress indicator and no dismiss callback. It stays on screen until
     * dialogState leaves LoadingDialog.
     */
    @Composable
    private fun WorkoutsLoadingDialog() {
        LoadingDialog(
            dimColorResId = R.color.dim_loading,
            progressIndicatorColorResId = R.color.new_green_primary_view
        )
    }

    /**
     * The message comes straight from the Error state. The dismiss callback reads no dialog data,
     * so it is keyed only on the fragment and keeps one identity across new error messages.
     */
    @Composable
    private fun WorkoutsErrorDialog(error: WorkoutsDialogState.Error) {
        ErrorDialog(
            message = error.message,
            onDismiss = remember(this@WorkoutsFragment) {
                {
                    viewModel.dismissDialog()
                }
            }
        )
    }

    /**
     * The description has three runs. First the program name in a semibold highlight color
     * followed by one space, then two string resources in the primary text color joined by a
     * newline. For a program named Strength it reads: Strength, a space, the first sentence, a
     * line break, then the second sentence.
     */
    @Composable
    private fun WorkoutsRollingChallengeDialog(rollingChallengeDialogData: WorkoutsDialogState.RollingChallenge) {
        val colorScheme = LocalDraneliaColorScheme.current
        // Resources come from the composition local, so the strings appended in the builder follow
        // the current configuration.
        val resources = LocalResources.current
        // Create the AnnotatedString for the description.
        val description = buildAnnotatedString {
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
                append("\n")
                append(
                    resources.getString(
                        R.string.start_rolling_program_dialog_content_below
                    )
                )
            }
        }

        // While isStartingProgram is true, the primary button shows progress and interaction is
        // disabled, so Start cannot be sent twice. The primary click lambda is keyed on the dialog
        // data, so it always uses the current programId; the other callbacks read no data and are
        // keyed on the fragment only. Padding is applied before the background, so the 24 dp
        // margin stays outside the rounded surface.
        AnnouncementDialog(
            modifier = Modifier
                .padding(24.dp)
                .fillMaxWidth()
                .background(
                    color = colorScheme.dialogBackground,
                    shape = AppShape.dialog
                ),
            title = buildAnnotatedString {
                // challengeName fills the format argument of challenge_has_started.
                append(
                    stringResource(
                        id = R.string.challenge_has_started,
                        rollingChallengeDialogData.challengeName
                    )
                )
            },
            titleTextStyle = AppTextStyle.dialogTitle.copy(
                color = colorScheme.primaryTextColor,
                textAlign = TextAlign.Center
            ),
            message = description,
            messageTextStyle = AppTextStyle.dialogContent.copy(
                textAlign = TextAlign.Center
            ),
            primaryButtonLabel = stringResource(id = R.string.start_program),
            secondaryButtonLabel = stringResource(id = R.string.later),
            isPrimaryLoading = rollingChallengeDialogData.isStartingProgram,
            isInteractionEnabled = !rollingChallengeDialogData.isStartingProgram,
            onDismissRequest = remember(this@WorkoutsFragment) {
                {
                    // Dismissing from outside the buttons only calls dismissDialog, the same as
                    // Later. Only Start reaches onStartRollingChallengePressed.
                    viewModel.dismissDialog()
                }
            },
            onPrimaryButtonClick = remember(this@WorkoutsFragment, rollingChallengeDialogData) {
                {
                    // on Start button click
                    viewModel.onStartRollingChallengePressed(rollingChallengeDialogData.programId)
                }
            },
            onSecondaryButtonClick = remember(this@WorkoutsFragment) {
                {
                    // on Later button click
                    viewModel.dismissDialog()
                }
            }
        )
    }

    /**
     * Listens on the activity's fragment manager for the start-workout result and forwards it to
     * removeExtraWorkoutFromProgram. Plan id, workout block id, workout id and workout name are
     * required; if any of them is missing, the result is dropped without calling the view model.
     * Additional plan id and logged workout id may be null and are passed on unchanged. The
     * fragment itself, not viewLifecycleOwner, is given as the owner.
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
                    val additionalPlanId = result.getString("remove_extra_workout_bundle_key_additional_plan_id")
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

                    // planId is passed on as workoutPlanId; the other values keep their names.
                    viewModel.removeExtraWorkoutFromProgram(
                        workoutPlanId = planId,
                        additionalPlanId = additionalPlanId,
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
     * Runs on every resume. Returning from another screen therefore shows the status bar again on
     * a MainActivity host, reapplies the bar colors and calls checkCacheValid again.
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
        // The status bar uses the same color as the top part of WorkoutsScreen, while the
        // navigation bar uses the general background color.
        setNavBarColor(R.color.colorBackground)
    }

    /**
     * Only reached when onCreateView returned a view. The three setup calls need either the view
     * lifecycle or an attached activity, and both exist at this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        collectStateUiV2()
        setFragmentResultListenerNotification()
        listenToFragmentResultRemoveWorkout()
    }

    /**
     * Collects workoutsActionState and turns each set flag into a navigation or a shown dialog
     * fragment, then calls the matching moved-to function so the flag is cleared and the next
     * emission does not act on it again. Flags are checked independently in this order, so two
     * flags set in one state both act. When the host is not a MainActivity, mainActivity is null
     * and the navigation is skipped, yet the moved-to call still runs in most branches.
     */
    private fun collectStateUiV2() {
        collectFlowWithinLifeCycleSafe(viewModel.workoutsActionState) { state ->
            if (state.moveToSettingsScreen) {
                // Here the flag is cleared before navigating; in the other branches navigation
                // comes first.
                viewModel.movedToSettingsScreen()
                mainActivity?.safeNavigateToId(R.id.settingsFragment)
            }
            if (state.moveToCalendarScreen) {
                mainActivity?.safeNavigateToId(R.id.calendarFragment)
                viewModel.movedToCalendarScreen()
            }
            if (state.moveToHelpScreen) {
                // The same FAQ navigation as the onHelp callback in onCreateView, reached through
                // the view model flag instead.
                val directions: NavDirections = FAQFragmentDirections.actionGlobalFAQsFragment()
                mainActivity?.safeNavigateToId(directions.actionId, bundle = directions.arguments)
                viewModel.movedToHelpScreen()
            }

            if (state.moveToCreateProgramScreen) {
                // Shown as a dialog fragment on the activity's fragment manager under the tag
                // OwnWorkoutFragment rather than navigated to. With no activity nothing is shown,
                // but movedToCreateProgram still runs.
                safeActivityV2?.let {
                    CreateOwnProgramFirstStepFragment().show(
                        it.supportFragmentManager,
                        "OwnWorkoutFragment"
                    )
                }
                viewModel.movedToCreateProgram()
            }

            if (state.moveToWorkoutLibraryScreen) {
                // The initial tab, filter tag and extra-workout restriction travel to the library
                // screen under these exact keys.
                val bundle = bundleOf(
                    "ARG_WORKOUT_LIBRARY_INITIAL_TAB" to state.workoutLibraryTabArg,
                    "ARG_WORKOUT_LIBRARY_FILTER_TAG" to state.workoutLibraryFilterTag,
                    "ARG_LIMIT_ADD_EXTRA_WORKOUT" to state.restrictAddExtraWorkout
                )
                mainActivity?.safeNavigateToId(R.id.workoutLibraryFragment, bundle)
                viewModel.movedToWorkoutListScreen()
            }

            if (state.moveToCreateWorkoutScreen) {
                // Both the navigation and the flag reset run inside the single-click processor, so
                // each happens only when the processor runs the block.
                singleClickProcessor.processEvent {
                    val bundle = Bundle().apply {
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
            // Uses the same destination and the same isFromCalendar argument as
            // moveToCreateWorkoutScreen, but without the single-click processor.
            if (state.moveToAddWorkout) {
                val bundle = Bundle().apply {
                    putBoolean("isFromCalendar", true)
                }
                mainActivity?.safeNavigateToId(R.id.createOwnWorkoutFragment, bundle)
                viewModel.movedToAddWorkoutScreen()
            }
            // The overview request carries its own navigate flag and data, so it is handled in its
            // own method.
            checkNavigateToOverviewProgram(state.navigateToOverviewProgram)
            if (state.moveToProgramsByCategoryScreen) {
                // The category name, category id and free-and-purchased switch are forwarded under
                // the keys below.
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
                // The reset here has a different name but plays the same role as the moved-to
                // calls above.
                mainActivity?.safeNavigateToId(R.id.quizOnboardingScreen)
                viewModel.resetStateNavigateToQuizOnboardingProgram()
            }
        }
    }

    /**
     * Returns early unless navigate is set. programTags becomes an IntArray of each tag's value: a
     * program with two tags whose values are 1 and 4 yields [1, 4] under ARG_PROGRAM_TAGS.
     * movedToOverviewProgram runs after the navigation call even when the host is not a
     * MainActivity.
     */
    private fun checkNavigateToOverviewProgram(navigateToOverviewProgram: WorkoutsNavigateOverviewProgram) {
        if (navigateToOverviewProgram.navigate.not()) {
            return
        }

        val bundle = bundleOf().apply {
            putString("program_id", navigateToOverviewProgram.programId)
            putIntArray("ARG_PROGRAM_TAGS", navigateToOverviewProgram.programTags.map { it.value }.toIntArray())
        }
        mainActivity?.safeNavigateToId(R.id.viewProgramFragment, bundle)

        viewModel.movedToOverviewProgram()
    }

    /**
     * Registered with the view lifecycle owner, so the listener follows the view. If either the
     * owner or the activity is missing, nothing is registered. getBoolean falls back to false when
     * the key is absent, so only an explicit true removes the red dot.
     */
    private fun setFragmentResultListenerNotification() {
        getViewLifecycleOwnerOrNull()?.let { owner ->
            safeActivityV2?.let {
                it.supportFragmentManager?.setFragmentResultListener(
                    "KEY_FRAGMENT_RESULT_UPDATE_RED_DOT_NOTIFICATION", owner
                ) { _, bundle ->
                    val updateRedDotNotification = bundle.getBoolean("KEY_RED_DOT_NOTIFICATION_BACK_DATA")
                    if (updateRedDotNotification) {
                        viewModel.removeRedDotOfNotificationIcon()
                    }
                }
            }
        }
    }

    /**
     * Recomputed on every read. It reflects the activity attached at that moment and is null when
     * the fragment is detached or the host is another activity type.
     */
    private val mainActivity: MainActivity?
        get() = safeActivityV2 as? MainActivity
}

/**
 * Wires view model callbacks into the top bar, event ribbon and section list inside a
 * pull-to-refresh container. It then adds the program delete or reset alert outside that
 * container. The OptIn lets this function use experimental Material APIs.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WorkoutsScreen(
    workoutsViewModel: WorkoutsViewModel,
    appEvent: AppEvent,
    debugEvent: DebugEvent,
    isDarkMode: Boolean,
    onUserProgramsBtnPressed: () -> Unit,
    onHelpBtnClicked: () -> Unit,
    onRefreshAll: () -> Unit
) {
    // isRefreshing is a composable lambda that collects refreshingState itself, so the refreshing
    // flag is read only where the container invokes it.
    AppPullRefresh(
        modifier = Modifier.fillMaxSize(),
        isRefreshing = {
            workoutsViewModel.refreshingState.collectAsStateWithLifecycle().value
        },
        onRefresh = {
            onRefreshAll()
        }
    ) {
        // The Column fills the refresh container. The top bar and ribbon take their natural
        // height, and SectionList gets the remaining height through weight(1f).
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.workouts_system_bar_bg_color)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(14.dp))
            // Every state is handed over as a provider returning a flow or state holder, so the
            // top bar decides where to read it. The bell click calls clearHasNewNotification on
            // appEvent directly rather than through the view model.
            WorkoutsTopBar(
                notificationStateProvider = {
                    appEvent.appEventState
                }, debugStateProvider = {
                    debugEvent.uiState
                }, onBellClick = {
                    appEvent.clearHasNewNotification()
                },
                uiStateProvider = {
                    workoutsViewModel.workoutScreenData
                },
                onGoProClicked = {
                    workoutsViewModel.onGoProClicked()
                },
                onProfileClicked = {
                    workoutsViewModel.onProfileClicked()
                },
                onCalendarClicked = {
                    workoutsViewModel.onCalendarClicked()
                },
                onHelpBtnClicked = onHelpBtnClicked,
                isDarkMode = isDarkMode
            )

            Spacer(modifier = Modifier.height(2.dp))

            // Event ribbon
            EventRibbonComposable(
                uiStateProvider = {
                    workoutsViewModel.eventCountDownState
                },
                onPressed = { eventType ->
                    workoutsViewModel.onEventRibbonPressed(eventType)
                })

            Spacer(modifier = Modifier.height(2.dp))

            SectionList(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                workoutsViewModel = workoutsViewModel,
                onShowUserProgramsSheetClicked = onUserProgramsBtnPressed
            )
        }
    }

    // Placed after AppPullRefresh, outside the Column. This is the top-level WorkoutsDialog taking
    // the view model, not the fragment member that takes a provider.
    WorkoutsDialog(
        workoutsViewModel = workoutsViewModel
    )
}

/**
 * Collects three view model flows and builds the scrolling list in this order: current program,
 * quick start, full-program header, recommended programs, category and featured carousels,
 * create-program button, style and body-part carousels, create-workout button. Each section picks
 * shimmer, empty text, error with reload, or content from its collected loading, empty and error
 * fields. Layout sizes for the current program section are computed once here from the window
 * width.
 */
@Composable
private fun SectionList(
    modifier: Modifier = Modifier,
    workoutsViewModel: WorkoutsViewModel,
    onShowUserProgramsSheetClicked: () -> Unit
) {

    // Each flow is read through .value at this level, so any emission of these three flows
    // recomposes SectionList as a whole.
    val preloadState = workoutsViewModel.preloadUiState.collectAsStateWithLifecycle().value
    val recommendedProgramsUiState =
        workoutsViewModel.recommendedProgramsUiState.collectAsStateWithLifecycle().value
    val currentProgramUiData = workoutsViewModel.currentProgramUiData.collectAsStateWithLifecycle().value
    // initialPage is only used when the pager state is first created, while pageCount is a lambda
    // read again whenever weekNumber changes. The clamping keeps both valid: a weekNumber of 0
    // gives one page, and an initialPageIndex of -1 starts on page 0.
    val pagerState = rememberPagerState(
        initialPage = currentProgramUiData.initialPageIndex.coerceAtLeast(0),
        pageCount = { currentProgramUiData.weekNumber.coerceAtLeast(1) }
    )
    // Remembered above the LazyColumn, so the scroll position survives recomposition of the list
    // content.
    val listState = rememberLazyListState()
    val context = LocalContext.current
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    // Container width is in pixels; convert it to dp
    val screenWidthDp = (windowInfo.containerSize.width / density.density).dp
    // Remembered without keys, so these sizes are computed on first composition and kept even if
    // the width or density later changes within the same composition. With 360 dp at density 2,
    // the cover is 336 by 202.5 dp, or 672 by 405 px. The width subtracts 24 dp, while the 16:9
    // height is taken from the full width.
    val currentProgramConfigUiData = remember {
        CurrentProgramConfigUiData(
            coverDpSize = DpSize(
                (screenWidthDp - 24.dp),
                screenWidthDp / 16f * 9f
            ),
            coverPxSize = Size(
                width = ((screenWidthDp - 24.dp).value * density.density).roundToInt(),
                height = ((screenWidthDp / 16f * 9f).value * density.density).roundToInt()
            ),
            workoutItemDpSize = with(density) {
                // The workout item width is half of the width minus 64 dp, so 360 dp gives 148 dp.
                // The height is 32 dp plus two 16 sp lines converted through pixels, so it grows
                // with font scale: at density 2 and font scale 1 that is 64 + 64 = 128 px, or 64
                // dp. The weekPageWidth below is the width minus 48 dp, which is 312 dp in this
                // example.
                DpSize(
                    (windowInfo.containerSize.width.toDp() - 64.dp) / 2f,
                    (32.dp.toPx() + 16.sp.toPx() * 2f).toDp()
                )
            },
            weekPageWidth = with(density) { windowInfo.containerSize.width.toDp() } - 48.dp
        )
    }

    // Restarts only when scrollToPageCommand changes. A null command does nothing. Otherwise the
    // pager jumps to the page without animation; any exception is only logged, and
    // consumeScrollToPageCommand runs in both cases. A repeat of the same value does not restart
    // the effect, because the key is unchanged.
    LaunchedEffect(currentProgramUiData.scrollToPageCommand) {
        val targetPage = currentProgramUiData.scrollToPageCommand ?: return@LaunchedEffect
        try {
            pagerState.scrollToPage(targetPage)
        } catch (tr: Exception) {
            tr.printDebugStackTrace()
        }
        workoutsViewModel.consumeScrollToPageCommand()
    }
    // Leaves 50 dp below the last item while the floating workout is minimized, and no extra space
    // otherwise.
    val floatWorkoutHeightPadding = if (preloadState.isFloatWorkoutMinimized) {
        50.dp
    } else {
        0.dp
    }
    // Every item has a fixed string key, so item identity and scroll position hold when sections
    // above or below appear or disappear.
    LazyColumn(
        modifier = modifier
            .background(colorResource(id = R.color.workouts_screen_bg_color)),
        state = listState,
        contentPadding = PaddingValues(bottom = floatWorkoutHeightPadding)
    ) {
        item(
            key = "current_program_section",
            contentType = "current_program_section"
        ) {
            CurrentProgramSection(
                modifier = Modifier
                    .background(colorResource(id = R.color.workouts_system_bar_bg_color))
                    .fillMaxWidth(),
                uiState = currentProgramUiData,
                pagerState = pagerState,
                currentProgramConfigData = currentProgramConfigUiData,
                onShowUserProgramsSheetClicked = onShowUserProgramsSheetClicked,
                onWorkoutItemPressed = { workout ->
                    if (workout.complete) {
                        // A completed workout opens the completed-workout screen, with the whole
                        // workout serialized to JSON by Gson and the source screen set to
                        // WorkoutsFragment. Any other workout goes to checkIfStartWorkout. This
                        // navigation needs the context to resolve to a MainActivity; otherwise the
                        // tap does nothing.
                        val activity = context.getActivityOrNull()
                        (activity as? MainActivity)?.safeNavigateToId(
                            targetFragmentId = R.id.completedWorkoutFragment,
                            bundle = bundleOf(
                                "workout" to Gson().toJson(workout),
                                WorkoutHistoryFragment.inputBundleKeySourceScreen to "WorkoutsFragment"
                            )
                        )
                    } else {
                        workoutsViewModel.checkIfStartWorkout(workout)
                    }
                },
                onAddWorkoutPressed = { workoutsViewModel.onAddWorkoutClicked() },
                onReloadCurrentProgramData = { workoutsViewModel.fetchCurrentProgramData() }
            )
        }

        item(
            key = "quick_start_button",
            contentType = "quick_start_button"
        ) {
            // The outer padding comes before height(50.dp), so the item is 90 dp tall in all (16 +
            // 50 + 24), while the clipped, bordered, clickable pill is 50 dp. The first background
            // fills that padding with the same color as the current program section above.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.workouts_system_bar_bg_color))
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
                    .height(50.dp)
                    .clip(RoundedCornerShape(30.dp))
                    .background(colorResource(R.color.light_ffffff_dark_3a3a3c), RoundedCornerShape(30.dp))
                    .border(
                        width = dimensionResource(id = R.dimen.border_1),
                        color = colorResource(R.color.light_ffffff_dark_1fc09e),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .singleClick(indication = ripple(color = colorResource(R.color.click_effect))) {
                        workoutsViewModel.navigateToQuickStartWorkoutScreen()
                    }
                    .padding(vertical = 16.dp)
            ) {
                Text(
                    text = stringResource(R.string.start_an_empty_workout),
                    modifier = Modifier.align(Alignment.Center),
                    textAlign = TextAlign.Center,
                    style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(
                        color = colorResource(id = R.color.colorPrimary)
                    )
                )
            }
        }


        // Shown in every state, whatever the recommended and preload data hold.
        item(key = "full_training_programs_header") {
            FullTrainingProgramsGroupHeader(
                modifier = Modifier
                    .padding(start = 16.dp, top = 36.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth(),
                viewModel = workoutsViewModel
            )
        }

        // The recommended header and its body exist only when isEmpty is false; an empty result
        // leaves the whole section out.
        if (recommendedProgramsUiState.isEmpty.not()) {
            item(key = "recommended_programs_header") {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.recommended_program),
                        modifier = Modifier.padding(start = 16.dp),
                        color = colorResource(id = R.color.workouts_screen_collection_title),
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = (-0.5).sp
                        )
                    )

                    // The right side of the header has three states. While loading it shows a
                    // shimmer bar; once loaded with a blank or null error it shows the retake-quiz
                    // link; when an error message is present it shows only the title.
                    if (recommendedProgramsUiState.isLoading) {
                        Spacer(modifier = Modifier.weight(1f))
                        Spacer(
                            modifier = Modifier
                                .size(120.dp, 20.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .appShimmer(
                                    shape = RoundedCornerShape(8.dp)
                                )
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                    } else {
                        val errorMessage = recommendedProgramsUiState.errorMessage
                        if (errorMessage.isNullOrBlank()) {
                            Spacer(modifier = Modifier.weight(1f))
                            Text(
                                text = stringResource(R.string.retake_quiz),
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .animateSingleClick(
                                        indication = ripple(color = colorResource(R.color.click_effect))
                                    ) {
                                        workoutsViewModel.navigateToQuizOnboardingProgram()
                                    }
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                color = colorResource(id = R.color.new_green_primary_view),
                                style = TextStyle(
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    letterSpacing = (-0.5).sp
                                )
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                    }
                }
            }

            // The body of the recommended section is a shimmer while loading, a failure item with
            // reload when errorMessage is not blank, and the list otherwise. All three share one
            // contentType.
            if (recommendedProgramsUiState.isLoading) {
                item(
                    key = "recommended_programs_shimmer",
                    contentType = "recommended_programs"
                ) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(286.5.dp)
                            .appShimmer()
                    )
                }
            } else {
                val errorMessage = recommendedProgramsUiState.errorMessage
                if (errorMessage.isNullOrBlank().not()) {
                    item(
                        key = "load_recommended_programs_failure",
                        contentType = "recommended_programs"
                    ) {
                        LoadFailureAndReload(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            errorMessage = recommendedProgramsUiState.errorMessage,
                            maxLines = 10,
                            onReload = { workoutsViewModel.reloadRecommendedPrograms() }
                        )
                    }
                } else {
                    item(
                        key = "recommended_programs_list",
                        contentType = "recommended_programs"
                    ) {
                        // Has the same 286.5 dp height as the shimmer above, so swapping between
                        // them keeps the row height unchanged. A click forwards the program id and
                        // tags to onProgramItemPressed.
                        RecommendProgramsHorizontalList(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(286.5.dp),
                            recommendPrograms = recommendedProgramsUiState.items,
                            onItemClicked = { item ->
                                workoutsViewModel.onProgramItemPressed(
                                    programId = item.programId,
                                    programTags = item.programTags
                                )
                            }
                        )
                    }
                }
            }
        }

        // A non-blank preload error replaces both the category and featured carousels with one
        // failure item. Its reload calls preloadHomeData(true).
        val currentProgramsAndWorkoutDataErrorMessage = preloadState.errorMessage
        if (currentProgramsAndWorkoutDataErrorMessage.isNullOrBlank().not()) {
            item(
                key = "load_programs_and_workouts_data_failure",
                contentType = "load_programs_and_workouts_data_failure"
            ) {
                LoadFailureAndReload(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    errorMessage = preloadState.errorMessage,
                    maxLines = 10,
                    onReload = {
                        workoutsViewModel.preloadHomeData(true)
                    }
                )
            }
        } else {
            // Programs By Category
            item(
                key = "program_categories_header",
                contentType = "program_categories_header"
            ) {
                WorkoutsHomeCarouselHeader(
                    modifier = Modifier.padding(bottom = 8.dp),
                    textTitle = stringResource(R.string.programs_by_category),
                    onViewAllBtnPressed = {
                        workoutsViewModel.onCategoryProgramViewClicked()
                    }
                )
            }
            item(
                key = "program_categories_content",
                contentType = "program_categories_content"
            ) {
                // This row puts 16 dp spacer items at both ends instead of using content padding.
                // Keys only need to be unique inside their own LazyRow, which is why the featured
                // row can reuse featured_programs_empty_item.
                LazyRow(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    item(key = "program_categories_start_space") {
                        Spacer(modifier = Modifier.width(16.dp))
                    }

                    // While loading, a single 120 dp shimmer square stands in for the whole row.
                    if (preloadState.isLoading) {
                        item(
                            key = "program_category_shimmer",
                            contentType = "program_category_shimmer"
                        ) {
                            Spacer(modifier = Modifier.size(120.dp).appShimmer())
                        }
                    } else {
                        if (preloadState.programCategories.isEmpty()) {
                            item(
                                key = "featured_programs_empty_item",
                                contentType = "featured_programs_empty_item"
                            ) {
                                // The empty state is a box as wide as the screen minus 24 dp and
                                // 120 dp tall, with the no-data text centered in it.
                                Box(
                                    modifier = Modifier.size(
                                        width = screenWidthDp - 24.dp,
                                        height = 120.dp
                                    ),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Text(
                                        text = stringResource(R.string.no_data),
                                        modifier = Modifier.align(Alignment.Center),
                                        style = AppTypography.fontSize18LineHeight24FontWeight600.copy(
                                            color = colorResource(R.color.no_data),
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                }
                            }
                        } else {
                            // Keyed by category id, and LazyRow throws if two categories share an
                            // id. Each item is built from the whole list plus its index.
                            items(
                                count = preloadState.programCategories.size,
                                key = { index -> preloadState.programCategories[index].id },
                                contentType = {
                                    "item"
                                }
                            ) {
                                with(SectionListCarouselItem(preloadState.programCategories, workoutsViewModel)) { invoke(it) }
                            }
                        }
                    }
                    item(key = "program_categories_last_space") {
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }

            }

            // Featured Program
            item(
                key = "featured_programs_header",
                contentType = "featured_programs_header"
            ) {
                WorkoutsHomeCarouselHeader(
                    modifier = Modifier.padding(bottom = 8.dp),
                    textTitle = stringResource(R.string.featured_programs),
                    onViewAllBtnPressed = {
                        workoutsViewModel.onFeaturedProgramViewAllPressed()
                    }
                )
            }
            item(
                key = "featured_programs_content",
                contentType = "featured_programs_content"
            ) {
                LazyRow(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    item(key = "featured_program_start_space") {
                        Spacer(modifier = Modifier.width(16.dp))
                    }

                    if (preloadState.isLoading) {
                        item(
                            key = "featured_programs_shimmer",
                            contentType = "featured_programs_shimmer"
                        ) {
                            Spacer(modifier = Modifier.size(120.dp).appShimmer())
                        }
                    } else {
                        if (preloadState.featuredPrograms.isEmpty()) {
                            item(
                                key = "featured_programs_empty_item",
                                contentType = "featured_programs_empty_item"
                            ) {
                                Box(
                                    modifier = Modifier.size(
                                        (screenWidthDp - 24.dp),
                                        120.dp
                                    ),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.no_data),
                                        modifier = Modifier.align(Alignment.Center),
                                        style = AppTypography.fontSize18LineHeight24FontWeight600.copy(
                                            color = colorResource(id = R.color.no_data),
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                }
                            }
                        } else {
                            // Keyed by programId, so a repeated programId in featuredPrograms
                            // would make the row throw. The result of
                            // WorkoutsSectionList10ItemContent is invoked with this item scope and
                            // the index.
                            items(
                                count = preloadState.featuredPrograms.size,
                                key = { index ->
                                    preloadState.featuredPrograms[index].programId
                                },
                                contentType = {
                                    "featured_program_item"
                                }
                            ) {
                                WorkoutsSectionList10ItemContent(
                                    items = preloadState.featuredPrograms,
                                    workoutsViewModel = workoutsViewModel
                                )(this, it)
                            }
                        }
                    }
                    item(key = "featured_program_last_space") {
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
            }
        }


        // Create own Program Button
        item(key = "create_own_program_button") {
            // Shown in every state, between the preload carousels and the workout library
            // sections.
            WorkoutsOutlinedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 36.dp)
                    .height(50.dp),
                btnLabel = stringResource(R.string.create_own_program_button_text),
                onClicked = CreateOwnProgramClickAction(workoutsViewModel)
            )
        }

        // Workout library section
        item(key = "workout_library_section_header") {
            // A zero-height item that draws nothing; it only holds a keyed position in the list.
            Spacer(modifier = Modifier.height(0.dp))
        }

        // Reads the same preload errorMessage as the check above. On error, the style and
        // body-part sections are left out without a failure item of their own; the reload for that
        // error is the failure item shown earlier.
        val workoutsByStyleAndBodyPartErrorMessage = preloadState.errorMessage
        if (workoutsByStyleAndBodyPartErrorMessage.isNullOrBlank()) {

            item(
                key = "exercise_style_workouts_header",
                contentType = "exercise_style_workouts_header"
            ) {
                WorkoutsHomeCarouselHeader(
                    textTitle = stringResource(R.string.workouts_by_exercise_style),
                    onViewAllBtnPressed = {
                        workoutsViewModel.onExerciseStyleViewAllClicked()
                    }
                )
            }


            item(
                key = "exercise_style_content",
                contentType = "exercise_style_content"
            ) {
                // These rows use 12 dp of horizontal content padding instead of spacer items at
                // the ends.
                LazyRow(
                    modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = 12.dp)
                ) {
                    if (preloadState.isLoading) {
                        item(
                            key = "exercise_style_shimmer",
                            contentType = "exercise_style_shimmer"
                        ) {
                            Spacer(modifier = Modifier.size(120.dp).appShimmer())
                        }
                    } else {
                        if (preloadState.exerciseStyleWorkouts.isEmpty()) {
                            item(
                                key = "exercise_style_empty_item",
                                contentType = "exercise_style_empty_item"
                            ) {
                                Box(
                                    modifier = Modifier.size(
                                        (screenWidthDp - 24.dp),
                                        120.dp
                                    ),
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.no_data),
                                        modifier = Modifier.align(Alignment.Center),
                                        style = AppTypography.fontSize18LineHeight24FontWeight600.copy(
                                            color = colorResource(id = R.color.no_data),
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                }
                            }
                        } else {
                            // Keyed by workout id, so ids must be unique within this row.
                            items(
                                count = preloadState.exerciseStyleWorkouts.size,
                                key = { index ->
                                    preloadState.exerciseStyleWorkouts[index].id
                                },
                                contentType = {
                                    "featured_program_item"
                                }
                            ) {
                                // Uses the same invocation pattern as the featured row, with
                                // WorkoutsSectionList13ItemContent.
                                WorkoutsSectionList13ItemContent(
                                    items = preloadState.exerciseStyleWorkouts,
                                    workoutsViewModel = workoutsViewModel
                                )(this, it)
                            }
                        }

                    }

                }
            }


            item(
                key = "body_part_workouts_header",
                contentType = "body_part_workouts_header"
            ) {
                WorkoutsHomeCarouselHeader(
                    textTitle = stringResource(R.string.workouts_by_body_part),
                    onViewAllBtnPressed = {
                        workoutsViewModel.onBodyPartViewAllClicked()
                    }
                )
            }

            item(
                key = "body_part_workouts_content",
                contentType = "body_part_workouts_content"
            ) {
                LazyRow(
                    modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = 12.dp)
                ) {
                    if (preloadState.isLoading) {
                        item(
                            key = "body_part_shimmer",
                            contentType = "body_part_shimmer"
                        ) {
                            Spacer(modifier = Modifier.size(120.dp).appShimmer())
                        }
                    } else {
                        if (preloadState.bodyPartWorkouts.isEmpty()) {
                            item(
                                key = "body_part_empty_item",
                                contentType = "body_part_empty_item"
                            ) {
                                Box(
                                    modifier = Modifier.size(
                                        (screenWidthDp - 24.dp),
                                        120.dp
                                    ),
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.no_data),
                                        modifier = Modifier.align(Alignment.Center),
                                        style = AppTypography.fontSize18LineHeight24FontWeight600.copy(
                                            color = colorResource(id = R.color.no_data),
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                }
                            }
                        } else {
                            // No key is given, so items are identified by position. A change in
                            // order moves item state with the index rather than with the workout.
                            items(
                                count = preloadState.bodyPartWorkouts.size
                            ) {
                                // Same invocation pattern, with WorkoutsSectionList15ItemContent
                                // and the body-part list.
                                WorkoutsSectionList15ItemContent(
                                    items = preloadState.bodyPartWorkouts,
                                    workoutsViewModel = workoutsViewModel
                                )(this, it)
                            }
                        }
                    }
                }
            }
        }



        // Shown in every state, including when the preload data failed.
        item(key = "create_own_workout_button") {
            WorkoutsOutlinedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp)
                    .height(50.dp),
                btnLabel = stringResource(R.string.create_own_workout_button_text),
                onClicked = CreateOwnWorkoutClickAction(workoutsViewModel)
            )
        }


    }
}

/**
 * Shows the delete alert when showProgramDeleteConfirmationAlert is set, otherwise the reset alert
 * when showProgramResetConfirmationAlert is set. If both are set, only the delete alert shows.
 * Both alerts receive myProgramItemToResetOrDelete, and isDelete tells ShowMyProgramAlert which
 * kind to build.
 */
@Composable
private fun WorkoutsDialog(workoutsViewModel: WorkoutsViewModel) {
    val workoutsActionState by workoutsViewModel.workoutsActionState.collectAsStateWithLifecycle()
    if (workoutsActionState.showProgramDeleteConfirmationAlert) {
        ShowMyProgramAlert(
            isDelete = true,
            userProgram = workoutsActionState.myProgramItemToResetOrDelete,
            workoutsViewModel = workoutsViewModel
        )
    } else if (workoutsActionState.showProgramResetConfirmationAlert) {
        ShowMyProgramAlert(
            isDelete = false,
            userProgram = workoutsActionState.myProgramItemToResetOrDelete,
            workoutsViewModel = workoutsViewModel
        )
    }
}
