/*
 * Hosts the exercise library as a Compose screen: the user can search, filter and select
 * exercises, then add them or switch to one, with all state held in ExerciseLibraryViewModel.
 * onCreateView registers result listeners and returns a ComposeView. onViewCreated then starts the
 * flow collectors and only after that passes the fragment arguments to the view model. Navigation
 * and upgrade-prompt values from the view model are acted on once and then reset. Close requests
 * send boolean results back to the previous screen. The composables read the view model's state
 * flows, and the bottom submit button animates its selected-count suffix.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.SizeTransform
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.dialog.showAlertDialog
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.androidHelper.extensions.viewLifecycleOwnerOrNull
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.ui.workout.workoutLog.addExercise.components.AddExerciseFilters
import com.dranelia.method.ui.workout.workoutLog.addExercise.components.AddExerciseHeader
import com.dranelia.method.ui.workout.workoutLog.addExercise.components.AddExerciseSearchField
import com.dranelia.method.ui.workout.workoutLog.addExercise.components.AddSwitchExerciseDialog
import com.dranelia.method.ui.workout.workoutLog.addExercise.components.ExerciseLibraryListView
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseButtonState
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseListUiState
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseNavState
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.CreateExerciseAction
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogEvent
import com.dranelia.method.utils.passResultToPreviousScreenInAppModule
import com.dranelia.method.utils.player.PlayerActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt-injected fragment that owns no screen state of its own; every composable below reads from
 * or calls into the single viewModel field.
 */
@AndroidEntryPoint(Fragment::class)
class ExerciseLibraryFragment : Hilt_ExerciseLibraryFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the instance survives configuration changes and
     * is shared by all the composables and collectors below.
     */
    private val viewModel: ExerciseLibraryViewModel by viewModels()

    /**
     * Runs on every return to the foreground, so the system bar color is applied again after
     * another screen or activity has changed it.
     */
    override fun onResume() {
        super.onResume()
        dimSystemBarColors(R.color.normal_background)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The bundle is ignored: any result posted under this key reloads the list. This is
        // registered in onCreateView, so a recreated view registers again and replaces the earlier
        // listener for the same key.
        setFragmentResultListener("CREATE_EXERCISE_RESULT_KEY") { _, _ ->
            viewModel.reload()
        }
        // Called here rather than in onViewCreated, alongside the create-exercise listener above.
        setFragmentResultListeners()
        // Returns a null view when the fragment has no context.
        return context?.let { safeContext ->
            ComposeView(safeContext).apply {
                // Ties disposal of the composition to the fragment's view lifecycle rather than to
                // window detachment, so the composition is released when the view is destroyed,
                // for example while the fragment sits on the back stack.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {

                    AppTheme {
                        ExerciseLibraryScreen()
                    }
                }
            }
        }
    }

    /**
     * Listens on the activity's supportFragmentManager, not on this fragment's manager, so it
     * receives results set at activity level under this key. Because the view lifecycle owner is
     * passed, the listener is only active while the view exists. If either lookup gives null,
     * nothing is registered and paywall results are not observed.
     */
    private fun setFragmentResultListeners() {
        val viewSafeLifecycleOwner = viewLifecycleOwnerOrNull ?: return

        val activity = safeActivityV2 ?: return
        activity.supportFragmentManager.setFragmentResultListener(
            "KEY_FRAGMENT_RESULT_PAYWALL_TO_OTHERS",
            viewSafeLifecycleOwner
        ) { _, bundle ->

            val resultResPaywall = bundle.getInt("KEY_RESULT_PURCHASE", 0)
            // Only the values 1 and 2 trigger a reload. A missing key reads as 0 and is ignored,
            // as is any other value.
            if (resultResPaywall == 1
                || resultResPaywall == 2
            ) {
                // reload exercise list
                viewModel.reload()
            }
        }
    }

    /**
     * Order matters: the collectors are attached before processArgsAndLoadDataIfNeeded runs, so
     * the fragment is already observing navigation and recommendation values when argument
     * processing starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectStates()
        viewModel.processArgsAndLoadDataIfNeeded(arguments)
    }

    private fun collectStates() {
        // Each handled branch ends with resetStateNavigation, so a navigation value is acted on
        // once. A null value is skipped without any reset.
        collectFlowWithinLifeCycleSafe(viewModel.navState) { state ->
            when {
                state == null -> {
                    return@collectFlowWithinLifeCycleSafe
                }

                state is AddExerciseNavState.CloseScreen -> {
                    // The notes-transfer flag is sent only for a switch, and it goes out before
                    // the switch or add result.
                    if (state.isSwitched) {
                        passResultToPreviousScreenInAppModule(
                            this,
                            RESULT_IS_TRANSFER_NOTES,
                            state.isTransferNotes
                        )
                    }

                    when {
                        // Switched takes precedence over added. For example, isSwitched=true with
                        // isIgnoreSwitch=false sends RESULT_IS_SWITCHED=false. isSwitched=false
                        // with isAdded=true sends RESULT_IS_ADDED=true. If both are false, no
                        // result is sent, but the screen still navigates up.
                        state.isSwitched -> {
                            Pair(RESULT_IS_SWITCHED, state.isIgnoreSwitch)
                        }

                        state.isAdded -> {
                            Pair(RESULT_IS_ADDED, true)
                        }

                        else -> {
                            Pair(null, null)
                        }
                    }.also { pair ->
                        val key = pair.first
                        val value = pair.second
                        // value == true turns the nullable Boolean into a plain Boolean, and no
                        // key means no result is sent.
                        if (key != null) {
                            passResultToPreviousScreenInAppModule(
                                this,
                                key,
                                value == true
                            )
                        }
                    }

                    // Results are passed before navigating up and the state is reset afterwards,
                    // so the previous screen's results are set by the time it returns.
                    findNavControllerOrNull().navigateUpSafe()

                    // reset state
                    viewModel.resetStateNavigation()
                }

                // Opens the player for the state's video URL, then clears the state so it does not
                // reopen on the next collection.
                state is AddExerciseNavState.ToVideoScreen -> {
                    PlayerActivity.open(context, state.videoUrl)
                    viewModel.resetStateNavigation()
                }

                // Opens the create screen in its one-step mode and passes the current custom
                // exercise count. A result under CREATE_EXERCISE_RESULT_KEY, handled in
                // onCreateView, reloads this list.
                state is AddExerciseNavState.ToCreateExerciseScreen -> {
                    (safeActivityV2 as? MainActivity)?.safeNavigateToId(
                        R.id.createExerciseFragment, bundleOf(
                            "actionType" to CreateExerciseAction.CREATE_EXERCISE_ONE_STEP.type,
                            "KEY_BUNDLE_NUMBER_OF_CUSTOM_EXERCISES" to state.customExercisesNumber
                        )
                    )

                    viewModel.resetStateNavigation()
                }
            }
        }

        // The recommendation collector is started from here, so it always runs alongside the
        // navigation collector.
        collectStateSubRecommendation()
    }

    private fun collectStateSubRecommendation() {
        // Null or blank messages are ignored with no reset. A non-blank message shows a dialog
        // whose upgrade action opens the paywall, and the value is reset even when there is no
        // activity, in which case that message is dropped without being shown.
        collectFlowWithinLifeCycleSafe(viewModel.subRecommendation) { subRec ->
            if (subRec.isNullOrBlank()) return@collectFlowWithinLifeCycleSafe

            safeActivityV2?.let { activity ->
                activity.showAlertDialog(
                    getString(R.string.dranelia_method),
                    R.drawable.circle_logo,
                    subRec,
                    getString(R.string.upgrade),
                    getString(R.string.cancel),
                    {
                        (safeActivityV2 as? MainActivity)
                            ?.safeNavigateToId(R.id.payWallFragment)
                    }
                )
            }

            // reset state
            viewModel.resetStateSubRecommendation()
        }
    }

    /**
     * The opt-in is needed for the pull-refresh APIs from the older material package used here.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun ExerciseLibraryScreen() {
        // The load state is read once per recomposition and drives both the refresh indicator and
        // the pull gesture.
        val uiState = viewModel.exercisesLoadState.collectAsStateWithLifecycle().value
        // True only for Loading with its refresh flag set. Any other state, including Loading with
        // the flag false, hides the indicator.
        val refreshing = uiState.isRefreshing()
        // While refreshing, the indicator rests 140dp from the top. A pull gesture calls
        // viewModel.refresh.
        val pullRefreshState = rememberPullRefreshState(
            refreshing = refreshing,
            onRefresh = viewModel::refresh,
            refreshingOffset = 140.dp
        )
        val focusManager = LocalFocusManager.current

        // A tap on empty background drops focus from the search field, debounced to 400ms and
        // without a ripple. pullRefresh sits on this outer Box so that the list's scrolling can
        // feed the pull gesture.
        Box(
            modifier = Modifier
                .background(colorResource(R.color.normal_background))
                .fillMaxSize()
                .singleClick(
                    debounceTime = 400L,
                    showRipple = false,
                    onClick = { focusManager.clearFocus() }
                )
                .pullRefresh(pullRefreshState),
            contentAlignment = Alignment.TopStart
        ) {
            // Header, search field and filters are stacked with 16dp gaps above the list. The list
            // receives function references rather than values, so it reads each state itself.
            Column(Modifier.fillMaxSize()) {
                ScreenHeader()
                Spacer(modifier = Modifier.height(16.dp))
                SearchField()
                Spacer(modifier = Modifier.height(16.dp))
                Filters()

                ExerciseLibraryListView(
                    getLoadState = viewModel::exercisesLoadState,
                    getDataState = viewModel::exercisesDataState,
                    getIndexesState = viewModel::indexesDataState,
                    onRefresh = viewModel::refresh,
                    onExerciseThumbnailClicked = viewModel::onExerciseThumbnailClicked,
                    onExerciseItemTapped = viewModel::onExerciseItemTapped,
                )
            }

            // Declared after the Column so it is drawn over the bottom of the list. The indicator
            // comes last so it is drawn on top of everything.
            SubmitButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
            )
            PullRefreshIndicator(
                refreshing,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter),
            )
        }

        // Sits outside the Box and reads its own state through a function reference. Both
        // onDialogDismiss and the OnDismissed event lead to the same view model call.
        AddSwitchExerciseDialog(
            getDialogState = viewModel::dialogState,
            onPayWall = {
                (safeActivityV2 as? MainActivity)
                    ?.safeNavigateToId(R.id.payWallFragment)
            },
            onDialogDismiss = viewModel::onDialogDismiss,
            onDialogEvent = { event ->
                when (event) {
                    // Each dialog event maps one-to-one onto a view model handler. ScopeSelected
                    // carries the chosen scope through to the view model.
                    SwitchExerciseDialogEvent.OnDismissed -> viewModel.onDialogDismiss()
                    SwitchExerciseDialogEvent.Proceed -> viewModel.onSwitchProceed()
                    SwitchExerciseDialogEvent.TransferNotesToggled -> viewModel.onTransferNotesToggled()
                    is SwitchExerciseDialogEvent.ScopeSelected -> {
                        viewModel.onScopeSelected(event.scope)
                    }

                }
            }

        )
    }

    /**
     * Collects the title here so that a title change recomposes only the header. The create button
     * state is read by the header through the reference passed in.
     */
    @Composable
    private fun ScreenHeader() {
        val title = viewModel.screenTitleState.collectAsStateWithLifecycle()
        AddExerciseHeader(
            title = title.value,
            getCreateState = viewModel::createExerciseBtnState,
            onBack = viewModel::onBackScreenPressed,
            onCreate = viewModel::onCreateExerciseBtnClicked,
        )
    }

    /**
     * The field gets a lambda rather than the value, so it reads the current search state itself.
     * Pressing enter notifies the view model first and then clears focus.
     */
    @Composable
    private fun SearchField() {
        val searchState = viewModel.searchFieldState.collectAsStateWithLifecycle()
        val focusManager = LocalFocusManager.current
        AddExerciseSearchField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            getSearchState = { searchState.value },
            onValueChanged = viewModel::onSearchFieldValueChanged,
            onEnter = {
                viewModel.onSearchFieldEnter()
                focusManager.clearFocus()
            },
        )
    }

    /**
     * Collects two separate flows for the filters: one for the enum selection state and one for
     * the filter data. Both are handed over as lambdas.
     */
    @Composable
    private fun Filters() {
        val filterEnumState = viewModel.filtersUiState.collectAsStateWithLifecycle()
        val filtersDataState = viewModel.filtersDataState.collectAsStateWithLifecycle()

        AddExerciseFilters(
            getEnumState = { filterEnumState.value },
            getFiltersState = { filtersDataState.value },
            onBodyPartSelected = viewModel::onBodyPartFilterItemSelected,
            onExerciseTypeSelected = viewModel::onExerciseTypeFilterItemSelected,
        )
    }

    /**
     * Pressing the button sets isClicked, which animates buttonElevation from 10dp to 0dp over
     * 100ms. When that finishes, finishedListener resets isClicked, which animates it back to
     * 10dp. The value is used as padding, not as a shadow: at rest the row has 15dp top and 10dp
     * bottom padding, while pressed it has 5dp and 0dp, so the button briefly shrinks by 20dp.
     */
    @Composable
    private fun SubmitButton(modifier: Modifier = Modifier) {
        val addButtonVisibleState = viewModel.visibleAddButton.collectAsStateWithLifecycle()
        val addButtonState = viewModel.addButtonState.collectAsStateWithLifecycle()
        val resources = LocalResources.current
        // Remembered across recompositions so the press survives until the elevation animation
        // finishes.
        var isClicked by remember { mutableStateOf(false) }
        val buttonElevation by animateDpAsState(
            targetValue = if (isClicked) 0.dp else 10.dp,
            animationSpec = tween(100),
            label = "click_animation",
            finishedListener = {
                if (isClicked) isClicked = false
            }
        )
        val isVisible = addButtonVisibleState.value

        // Shown or hidden by visibleAddButton. It fades and slides in from fully below, or out to
        // fully below, over 300ms.
        AnimatedVisibility(
            visible = isVisible,
            modifier = modifier,
            enter = submitEnterAnim(),
            exit = submitExitAnim(),
            label = "transform_add_exercise_button"

        ) {
            // clip comes before background and the click modifier, so both the green fill and the
            // ripple follow the 32dp top corners. The padding comes after the click modifier, so
            // the 15dp bottom padding is still clickable.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            topStart = 32.dp, topEnd = 32.dp
                        )
                    )
                    .background(colorResource(R.color.new_green_primary_view))
                    .singleClick(
                        indication = ripple(
                            color = colorResource(R.color.click_effect)
                        ),
                        onClick = {
                            isClicked = true
                            viewModel.onSubmit()
                        },
                    )
                    .padding(
                        bottom = 15.dp
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Horizontal padding is fixed at 10dp, while vertical padding follows
                // buttonElevation for the press effect.
                Row(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(
                            start = 10.dp,
                            end = 10.dp,
                            top = 5.dp + buttonElevation,
                            bottom = buttonElevation
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // An invisible copy of the count, placed on the left to balance the visible
                    // count on the right, so the label stays centered. For example, with 3
                    // selected it reserves the width of "(3) " against the trailing " (3)".
                    HideHeadText()
                    Text(
                        modifier = Modifier,
                        text = addButtonState.value.text.ifNullOrBlank {
                            resources.getString(R.string.add_exercise_add_button)
                        },
                        style =
                            SfProTextTypography.fontSize15LineHeight20FontWeight600
                                .copy(
                                    color = colorResource(R.color.on_primary),
                                    letterSpacing = (-0.5).sp
                                )
                    )
                    // Renders nothing when shownNumber is false.
                    AnimatedAddButtonTrailCount(addButtonState.value)
                }
            }
        }
    }

    /**
     * The slide offset is the full content height, so the button rises from completely below its
     * final position.
     */
    private fun submitEnterAnim(): EnterTransition {
        return fadeIn(
            animationSpec = tween(300)
        ) + slideInVertically(animationSpec = tween(300)) { it }
    }

    /**
     * The mirror of submitEnterAnim: the button fades while sliding down by its full height.
     */
    private fun submitExitAnim(): ExitTransition {
        return fadeOut(
            animationSpec = tween(300)
        ) + slideOutVertically(animationSpec = tween(300)) { it }
    }

    /**
     * Mirrors the shownNumber check in AnimatedAddButtonTrailCount, so the invisible copy on the
     * left exists exactly when the visible count does.
     */
    @Composable
    private fun HideHeadText() {
        val addButtonVisibleState = viewModel.addButtonState.collectAsStateWithLifecycle()
        if (!addButtonVisibleState.value.shownNumber) return

        Text(
            text = "(${addButtonVisibleState.value.selectedCount}) ",
            style =
                SfProTextTypography.fontSize15LineHeight20FontWeight600
                    .copy(
                        color = Color.Transparent,
                        letterSpacing = (-0.5).sp
                    )
        )
    }

    /**
     * Draws " (", the count and ")" as three separately animated pieces. With a count of 0 they
     * are all transparent but still take up space, so the label width does not jump when the first
     * exercise is selected.
     */
    @Composable
    private fun AnimatedAddButtonTrailCount(state: AddExerciseButtonState) {
        if (!state.shownNumber) return
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Keyed on whether the count is above zero, so the bracket only animates when the
            // count crosses zero. For example, going from 0 to 1 slides a visible " (" in from the
            // left while the transparent one slides out to the left.
            AnimatedContent(
                state.selectedCount > 0,
                transitionSpec = {
                    (slideFromLeft() togetherWith slideToLeft()).using(
                        SizeTransform(clip = false)
                    )
                },
                label = "transform_trail_of_add_button"
            ) {
                Text(
                    text = " (",
                    style =
                        SfProTextTypography.fontSize15LineHeight20FontWeight600
                            .copy(
                                color = getTextColor(it),
                                letterSpacing = (-0.5).sp
                            )
                )
            }
            // The direction comes from selectedCount versus prevCount in the captured state, not
            // from the transition's own states. Going from 2 to 3 slides the new digit up from
            // half its height below; going from 3 to 2 drops it in from above.
            AnimatedContent(
                targetState = state.selectedCount,
                transitionSpec = {
                    if (state.selectedCount > state.prevCount) {
                        (slideFromBottom() togetherWith slideToTop())
                            .using(
                                SizeTransform(clip = false)
                            )
                    } else {
                        (slideFromTop() togetherWith slideToBottom())
                            .using(
                                SizeTransform(clip = false)
                            )
                    }
                },
                label = "transform_trail_of_add_button"
            ) {
                Text(
                    text = it.toString(),
                    style =
                        SfProTextTypography.fontSize15LineHeight20FontWeight600
                            .copy(
                                color = getTextColor(it > 0),
                                letterSpacing = (-0.5).sp
                            )
                )
            }
            // Like the opening bracket, but sliding from and to the right. It only animates when
            // the count crosses zero.
            AnimatedContent(
                targetState = state.selectedCount > 0,
                transitionSpec = {
                    (slideFromRight() togetherWith slideToRight())
                        .using(
                            SizeTransform(clip = false)
                        )
                },
                label = "transform_trail_of_add_button"
            ) {
                Text(
                    text = ")",
                    style =
                        SfProTextTypography.fontSize15LineHeight20FontWeight600
                            .copy(
                                color = getTextColor(it),
                                letterSpacing = (-0.5).sp
                            )
                )
            }
        }
    }

    /**
     * The horizontal helpers shift by half the content width. A negative offset starts or ends on
     * the left, and every fade and slide lasts 300ms.
     */
    private fun slideFromLeft(): EnterTransition {
        return fadeIn(
            animationSpec = tween(300)
        ) + slideInHorizontally(animationSpec = tween(300)) { -it / 2 }
    }

    private fun slideToLeft(): ExitTransition {
        return fadeOut(
            animationSpec = tween(300)
        ) + slideOutHorizontally(animationSpec = tween(300)) { -it / 2 }
    }

    private fun slideFromRight(): EnterTransition {
        return fadeIn(
            animationSpec = tween(300)
        ) + slideInHorizontally(animationSpec = tween(300)) { it / 2 }
    }

    private fun slideToRight(): ExitTransition {
        return fadeOut(
            animationSpec = tween(300)
        ) + slideOutHorizontally(animationSpec = tween(300)) { it / 2 }
    }

    /**
     * The vertical helpers shift by half the content height. A positive offset starts or ends
     * below the final position, and a negative one above it.
     */
    private fun slideFromBottom(): EnterTransition {
        return fadeIn(
            animationSpec = tween(300)
        ) + slideInVertically(animationSpec = tween(300)) { it / 2 }
    }

    private fun slideToBottom(): ExitTransition {
        return fadeOut(
            animationSpec = tween(300)
        ) + slideOutVertically(animationSpec = tween(300)) { it / 2 }
    }

    private fun slideFromTop(): EnterTransition {
        return fadeIn(
            animationSpec = tween(300)
        ) + slideInVertically(animationSpec = tween(300)) { -it / 2 }
    }

    private fun slideToTop(): ExitTransition {
        return fadeOut(
            animationSpec = tween(300)
        ) + slideOutVertically(animationSpec = tween(300)) { -it / 2 }
    }


    /**
     * Composable because colorResource reads resources. False gives transparent text that still
     * keeps its layout width.
     */
    @Composable
    private fun getTextColor(it: Boolean) =
        if (it) colorResource(R.color.on_primary) else Color.Transparent

    /**
     * Combines the type check with the Loading flag, so the pull indicator only spins for a
     * refresh and not for other loading.
     */
    private fun AddExerciseListUiState.isRefreshing(): Boolean {
        return this is AddExerciseListUiState.Loading && isRefreshing
    }

    /**
     * Keys for the arguments bundle given to this screen; this class itself does not read them.
     * Two of them, the single-selection key and the title key, have string values that differ from
     * their constant names, and callers must use the string value.
     */
    companion object {
        const val KEY_BUNDLE_LIMIT_ADD_EXERCISES = "KEY_BUNDLE_LIMIT_ADD_EXERCISES"
        const val KEY_BUNDLE_ADDED_EXERCISE_NUMBER = "KEY_BUNDLE_ADDED_EXERCISE_NUMBER"
        const val KEY_BUNDLE_OPTION_SELECT_SINGLE_EXERCISE = "singleSelection"
        const val KEY_BUNDLE_SHOW_TRANSFER_NOTES = "KEY_BUNDLE_SHOW_TRANSFER_NOTES"
        const val KEY_BUNDLE_CURRENT_EXERCISE_NAME = "KEY_BUNDLE_CURRENT_EXERCISE_NAME"
        const val KEY_BUNDLE_TITLE = "customActionTitle"
        const val KEY_BUNDLE_SHOW_PROGRESSION_WARNING = "KEY_BUNDLE_SHOW_PROGRESSION_WARNING"

        /**
         * Result keys that collectStates passes back to the previous screen. Each carries a
         * Boolean.
         */
        const val RESULT_IS_ADDED = "RESULT_IS_ADDED"
        const val RESULT_IS_SWITCHED = "RESULT_IS_SWITCHED"
        const val RESULT_IS_TRANSFER_NOTES = "RESULT_IS_TRANSFER_NOTES"
    }
}
