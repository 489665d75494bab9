/*
 * Shows the exercise library as a Compose screen inside a fragment, where the user searches,
 * filters and picks exercises to add or switch, and then hands the outcome back to the previous
 * screen. All screen data comes from ExerciseLibraryViewModel: the composables read its
 * StateFlows, and user actions call straight back into it. The fragment collects two one-shot
 * flows, navState and subRecommendation, and acts on each value, then calls the matching reset
 * method. Results coming from the create-exercise screen and from the paywall trigger
 * viewModel.reload(). Listeners are registered in onCreateView, and onViewCreated then starts the
 * collectors before handing the arguments to the ViewModel.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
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
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.CreateExerciseAction
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components.AddExerciseFilters
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components.AddExerciseHeader
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components.AddExerciseSearchField
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components.AddSwitchExerciseDialog
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components.ExerciseLibraryListView
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseButtonState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseListUiState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseNavState
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogEvent
import com.dranelia.method.utils.passResultToPreviousScreenInAppModule
import com.dranelia.method.utils.player.PlayerActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects this fragment through the generated Hilt_ExerciseLibraryFragment base class, which
 * is why it extends that class instead of Fragment.
 */
@AndroidEntryPoint(Fragment::class)
class ExerciseLibraryFragment : Hilt_ExerciseLibraryFragment() {
    private val viewModel: ExerciseLibraryViewModel by viewModels()

    /**
     * Argument keys are read from the incoming bundle by processArgsAndLoadDataIfNeeded. The
     * RESULT_ keys name the Boolean results that collectStates passes back to the previous screen.
     */
    companion object {
        const val KEY_BUNDLE_CURRENT_EXERCISE_NAME = "KEY_BUNDLE_CURRENT_EXERCISE_NAME"
        const val KEY_BUNDLE_OPTION_SELECT_SINGLE_EXERCISE = "singleSelection"
        const val KEY_BUNDLE_SHOW_PROGRESSION_WARNING = "KEY_BUNDLE_SHOW_PROGRESSION_WARNING"
        const val KEY_BUNDLE_SHOW_TRANSFER_NOTES = "KEY_BUNDLE_SHOW_TRANSFER_NOTES"
        const val KEY_BUNDLE_ADDED_EXERCISE_NUMBER = "KEY_BUNDLE_ADDED_EXERCISE_NUMBER"
        const val KEY_BUNDLE_LIMIT_ADD_EXERCISES = "KEY_BUNDLE_LIMIT_ADD_EXERCISES"
        const val KEY_BUNDLE_TITLE = "customActionTitle"
        const val RESULT_IS_SWITCHED = "RESULT_IS_SWITCHED"
        const val RESULT_IS_TRANSFER_NOTES = "RESULT_IS_TRANSFER_NOTES"
        const val RESULT_IS_ADDED = "RESULT_IS_ADDED"
    }

    /**
     * Re-applies the normal_background system bar colour on every resume, so the bars match the
     * screen again after returning from another screen or activity.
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
        // Registered on this fragment's own fragment manager. Any result under this key triggers a
        // reload and the bundle is ignored, so a newly created exercise appears in the list.
        setFragmentResultListener("CREATE_EXERCISE_RESULT_KEY") { _, _ ->
            viewModel.reload()
        }
        // Also registers the activity-level paywall listener, so a purchase made elsewhere
        // refreshes the list.
        setFragmentResultListeners()
        // Returns null when the fragment has no context. Otherwise it returns a ComposeView whose
        // whole UI is ExerciseLibraryScreen inside AppTheme.
        return context?.let {
            ComposeView(it, null).apply {
                // Dispose the Composition when viewLifecycleOwner is destroyed
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    AppTheme {
                        ExerciseLibraryScreen()
                    }
                }
            }
        }
    }

    /**
     * Listens on the activity's supportFragmentManager rather than this fragment's, because the
     * paywall result is published there. Nothing is registered when no view lifecycle owner or
     * activity is available. The listener is tied to the view lifecycle, so it stops with the
     * view.
     */
    private fun setFragmentResultListeners() {
        viewLifecycleOwnerOrNull()?.let { lifecycleOwner ->
            safeActivityV2?.apply {
                supportFragmentManager.setFragmentResultListener(
                    "KEY_FRAGMENT_RESULT_PAYWALL_TO_OTHERS",
                    lifecycleOwner
                ) { _, bundle ->
                    val result = bundle.getInt("KEY_RESULT_PURCHASE", 0)
                    // A missing KEY_RESULT_PURCHASE reads as 0 and is ignored. Only the values 1
                    // and 2 reload, and every other value does nothing.
                    return@setFragmentResultListener when(result) {
                        1, 2 -> viewModel.reload()
                        else -> {}
                    }
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Collectors are started before the arguments are processed. Any navigation or dialog
        // state produced while the arguments are handled is therefore observed by this fragment.
        // The arguments may be null and are passed on as they are.
        super.onViewCreated(view, savedInstanceState)
        collectStates()
        viewModel.processArgsAndLoadDataIfNeeded(arguments)
    }

    /**
     * Consumes the ViewModel's navigation state. Each handled branch performs its navigation and
     * then calls resetStateNavigation. A null state means there is nothing to do.
     */
    private fun collectStates() {
        collectFlowWithinLifeCycleSafe(viewModel.navState) { state ->
            val nonNullState = state ?: return@collectFlowWithinLifeCycleSafe
            when (nonNullState) {
                is AddExerciseNavState.CloseScreen -> {
                    // The transfer-notes flag is sent only for a switch. For a plain add,
                    // RESULT_IS_TRANSFER_NOTES is never set.
                    if (nonNullState.isSwitched) {
                        passResultToPreviousScreenInAppModule(
                            RESULT_IS_TRANSFER_NOTES,
                            nonNullState.isTransferNotes
                        )
                    }
                    // A switch takes priority over an add. For example, isSwitched=true with
                    // isIgnoreSwitch=false sends RESULT_IS_SWITCHED=false. isAdded alone sends
                    // RESULT_IS_ADDED=true. When neither flag is set, no result is sent and the
                    // screen only navigates up.
                    val (key, value) = when {
                        // The value sent under RESULT_IS_SWITCHED is isIgnoreSwitch, not
                        // isSwitched itself.
                        nonNullState.isSwitched -> RESULT_IS_SWITCHED to (nonNullState.isIgnoreSwitch)
                        nonNullState.isAdded -> RESULT_IS_ADDED to true
                        else -> null to null
                    }
                    // The comparison value == true turns the nullable value into a plain Boolean,
                    // where null becomes false.
                    if (key != null) {
                        passResultToPreviousScreenInAppModule(
                            key,
                            value == true
                        )
                    }
                    // Results are passed before navigating up, so they are already in place when
                    // the previous screen becomes active.
                    findNavControllerOrNull().navigateUpSafe()
                    viewModel.resetStateNavigation()
                }

                is AddExerciseNavState.ToCreateExerciseScreen -> {
                    (safeActivityV2 as? MainActivity)?.safeNavigateToId(
                        targetFragmentId = R.id.createExerciseFragment,
                        bundle = bundleOf(
                            "actionType" to CreateExerciseAction.CREATE_EXERCISE_ONE_STEP.type,
                            "KEY_BUNDLE_NUMBER_OF_CUSTOM_EXERCISES" to nonNullState.customExercisesNumber
                        )
                    )
                    // The new exercise count is sent under KEY_BUNDLE_NUMBER_OF_CUSTOM_EXERCISES
                    // together with the one-step create action type. The navigation state is reset
                    // whether or not the activity is a MainActivity.
                    viewModel.resetStateNavigation()
                }

                is AddExerciseNavState.ToVideoScreen -> {
                    // Opens the video in a separate player activity and then clears the navigation
                    // state.
                    PlayerActivity.open(context, nonNullState.videoUrl)
                    viewModel.resetStateNavigation()
                }
            }
        }
        collectStateSubRecommendation()
    }

    /**
     * Shows an upgrade prompt for each non-blank message the ViewModel emits. Upgrade navigates to
     * the paywall, whose result is handled by setFragmentResultListeners.
     */
    private fun collectStateSubRecommendation() {
        collectFlowWithinLifeCycleSafe(viewModel.subRecommendation) { state ->
            if (state.isNullOrBlank()) return@collectFlowWithinLifeCycleSafe
            safeActivityV2?.let {
                it.showAlertDialog(
                    title = getString(R.string.dranelia_method),
                    iconResId = R.drawable.circle_logo,
                    message = state,
                    positiveBtnText = getString(R.string.upgrade),
                    negativeBtnText = getString(R.string.cancel),
                    onPositiveBtnClicked = {
                        (safeActivityV2 as? MainActivity)?.safeNavigateToId(
                            targetFragmentId = R.id.payWallFragment,
                        )
                    }
                )
            }
            // Reset runs even when no activity was available to show the dialog, so that message
            // is dropped rather than shown later.
            viewModel.resetStateSubRecommendation()
        }
    }

    /**
     * The Box layers three things: the scrolling Column, the submit button pinned to the bottom
     * over the list, and the refresh indicator at the top. The switch dialog is composed outside
     * the Box, so it sits beside the layout instead of inside it.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun ExerciseLibraryScreen() {
        val exercisesState by viewModel.exercisesLoadState.collectAsStateWithLifecycle()

        // Refreshing only while a Loading state reports a refresh
        fun isRefreshing(): Boolean =
            (exercisesState as? AddExerciseListUiState.Loading)?.isRefreshing == true

        // A pull must travel 140.dp to trigger viewModel.refresh. The spinner reflects the
        // ViewModel's Loading state rather than the gesture, so it stops only when that state
        // changes.
        val pullRefreshState =
            rememberPullRefreshState(
                refreshing = isRefreshing(),
                onRefresh = viewModel::refresh,
                refreshThreshold = 140.dp
            )

        val focusManager = LocalFocusManager.current
        // A tap anywhere on the background clears focus, closing the keyboard. The tap is
        // debounced to 400 ms and shows no ripple.
        Box(
            modifier = Modifier
                .background(colorResource(R.color.normal_background))
                .fillMaxSize()
                .singleClick(debounceTime = 400L, showRipple = false) { focusManager.clearFocus() }
                .pullRefresh(pullRefreshState),
            contentAlignment = Alignment.TopStart,
        ) {

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ScreenHeader()
                Spacer(modifier = Modifier.height(16.dp))
                SearchField()
                Spacer(modifier = Modifier.height(16.dp))
                Filters()
                // The list receives lambdas rather than values, so it reads the ViewModel state
                // itself. Both reload and refresh requests go to viewModel.refresh.
                ExerciseLibraryListView(
                    uiStateProvider = { viewModel.exercisesLoadState },
                    exerciseDataProvider = { viewModel.exercisesDataState },
                    indexesDataProvider = { viewModel.indexesDataState },
                    onReloadData = { viewModel.refresh() },
                    onThumbnailClicked = { item ->
                        viewModel.onExerciseThumbnailClicked(item)
                    },
                    onItemClick = { item ->
                        viewModel.onExerciseItemTapped(item)
                    }
                )
            }
            // The button is declared after the Column, so it is drawn on top of the list's bottom
            // edge.
            SubmitButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
            )
            // Declared last, so the indicator draws above both the list and the button.
            PullRefreshIndicator(
                refreshing = isRefreshing(),
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }

        // The dialog reads its own state through stateProvider. It sends paywall navigation to
        // MainActivity and forwards every dialog event to the matching ViewModel call.
        AddSwitchExerciseDialog(
            stateProvider = { viewModel.dialogState },
            onNavigatePayWallScreen = {
                (safeActivityV2 as? MainActivity)?.safeNavigateToId(R.id.payWallFragment)
            },
            onDismiss = viewModel::onDialogDismiss,
            onEvent = { event ->
                when (event) {
                    is SwitchExerciseDialogEvent.ScopeSelected ->
                        viewModel.onScopeSelected(event.scope)

                    SwitchExerciseDialogEvent.TransferNotesToggled ->
                        viewModel.onTransferNotesToggled()

                    SwitchExerciseDialogEvent.Proceed ->
                        viewModel.onSwitchProceed()

                    // Dismissal arrives both as this event and through onDismiss. Both paths call
                    // onDialogDismiss.
                    SwitchExerciseDialogEvent.OnDismissed ->
                        viewModel.onDialogDismiss()
                }
            }
        )
    }

    /**
     * The title comes from screenTitleState. Back and create-exercise taps go to the ViewModel,
     * which reports any resulting navigation through navState.
     */
    @Composable
    private fun ScreenHeader() {
        val screenTitle by viewModel.screenTitleState.collectAsStateWithLifecycle()

        AddExerciseHeader(
            title = screenTitle,
            createExerciseBtnState = { viewModel.createExerciseBtnState },
            onBackPressed = viewModel::onBackScreenPressed,
            onAddExerciseClicked = viewModel::onCreateExerciseBtnClicked,
        )
    }

    /**
     * The search field is padded 16.dp on each side. Pressing the keyboard search action submits
     * the query and then clears focus.
     */
    @Composable
    private fun SearchField() {
        val state by viewModel.searchFieldState.collectAsStateWithLifecycle()
        val focusManager = LocalFocusManager.current

        AddExerciseSearchField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp),
            stateProvider = { state },
            onTextFieldChanged = { viewModel.onSearchFieldValueChanged(it) },
            onSearch = {
                viewModel.onSearchFieldEnter()
                focusManager.clearFocus()
            },
        )
    }


    /**
     * The arguments are positional: UI state, data, the body-part handler and then the
     * exercise-type handler. wasEqualIndex is passed through to the ViewModel unchanged.
     */
    @Composable
    private fun Filters() {
        val filters by viewModel.filtersUiState.collectAsStateWithLifecycle()
        val filtersData by viewModel.filtersDataState.collectAsStateWithLifecycle()

        AddExerciseFilters(
            { filters },
            { filtersData },
            { wasEqualIndex, bodyPart -> viewModel.onBodyPartFilterItemSelected(wasEqualIndex, bodyPart) },
            { wasEqualIndex, exerciseType -> viewModel.onExerciseTypeFilterItemSelected(wasEqualIndex, exerciseType) },
        )
    }

    /**
     * The press effect works through paddingAnimate. A click sets isClicked, which animates the
     * padding from 10.dp to 0.dp over 100 ms. When that animation finishes, the flag is reset and
     * the padding animates back to 10.dp. At rest the row has 15.dp of top padding and 10.dp of
     * bottom padding. Fully pressed it has 5.dp and 0.dp, so the content shifts up.
     */
    @Composable
    private fun SubmitButton(
        modifier: Modifier = Modifier,
    ) {
        val visible by viewModel.visibleAddButton.collectAsStateWithLifecycle()
        val buttonState by viewModel.addButtonState.collectAsStateWithLifecycle()
        val resources = LocalResources.current
        val isClicked = remember { mutableStateOf(false) }
        // The finishedListener also runs after the return animation, but isClicked is already
        // false then, so nothing changes.
        val paddingAnimate by animateDpAsState(
            targetValue = if (isClicked.value) 0.dp else 10.dp,
            animationSpec = tween(durationMillis = 100),
            label = "click_animation",
            finishedListener = { if (isClicked.value) isClicked.value = false })

        // The button slides up from below its own height and fades in when visibleAddButton
        // becomes true. It slides back down and fades out when the value becomes false.
        AnimatedVisibility(
            visible = visible,
            modifier = modifier,
            enter = enterAnim(),
            exit = exitAnim(),
            label = "transform_add_exercise_button",
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp))
                    .background(colorResource(R.color.new_green_primary_view))
                    .singleClick(indication = ripple(color = colorResource(R.color.click_effect))) {
                        isClicked.value = true
                        // The press animation starts before the submit is handed to the ViewModel.
                        viewModel.onSubmit()
                    }
                    .padding(bottom = 15.dp),
            ) {
                // The Row only wraps its content and is centred by align(TopCenter), so the
                // invisible prefix from HideHeadText balances the visible count on the right.
                Row(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(start = 10.dp, top = 5.dp + paddingAnimate, end = 10.dp, bottom = paddingAnimate),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    HideHeadText()
                    // Uses the default add-exercise label when buttonState.text is null or blank.
                    Text(
                        buttonState.text.ifNullOrBlank { resources.getString(R.string.add_exercise_add_button) },
                        style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                            color = colorResource(R.color.on_primary),
                            letterSpacing = (-0.5).sp
                        )
                    )
                    AnimatedAddButtonTrailCount(buttonState)
                }
            }
        }
    }

    /**
     * Draws a transparent copy of "(n) " in front of the label, the same width as the " (n)" count
     * after it, so the label stays visually centred. Nothing is drawn when shownNumber is false.
     */
    @Composable
    private fun HideHeadText() {
        val buttonState by viewModel.addButtonState.collectAsStateWithLifecycle()
        if (!buttonState.shownNumber) return
        Text(
            "(${buttonState.selectedCount}) ",
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(color = Color.Transparent, letterSpacing = (-0.5).sp)
        )
    }

    /**
     * Animates the " (", the number and the ")" separately. When the count is 0, all three are
     * transparent but still take up their space, so the button width does not jump.
     */
    @Composable
    private fun AnimatedAddButtonTrailCount(button: AddExerciseButtonState) {
        if (!button.shownNumber) return
        Row(verticalAlignment = Alignment.CenterVertically) {
            val isVisible = button.selectedCount > 0
            // The opening bracket slides in from, and out to, the left whenever the count changes
            // between zero and non-zero.
            AnimatedContent(
                targetState = isVisible,
                transitionSpec = {
                    slideFromLeft() togetherWith slideToLeft() using SizeTransform(clip = false)
                },
                label = "transform_trail_of_add_button",
            ) { targetState ->
                Text(
                    text = " (",
                    style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                        color = getTextColor(targetState),
                        letterSpacing = (-0.5).sp
                    )
                )
            }
            AnimatedContent(
                targetState = button.selectedCount,
                transitionSpec = {
                    if (button.selectedCount > button.prevCount) {
                        slideFromBottom() togetherWith slideToTop() using SizeTransform(clip = false)
                    } else {
                        slideFromTop() togetherWith slideToBottom() using SizeTransform(clip = false)
                    }
                },
                label = "transform_trail_of_add_button",
            ) { targetState ->
                Text(
                    text = targetState.toString(),
                    style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                        color = getTextColor(targetState > 0),
                        letterSpacing = (-0.5).sp
                    )
                )
            }
            // The closing bracket mirrors the opening one by moving to and from the right.
            AnimatedContent(
                targetState = isVisible,
                transitionSpec = {
                    slideFromRight() togetherWith slideToRight() using SizeTransform(clip = false)
                },
                label = "transform_trail_of_add_button",
            ) { targetState ->
                Text(
                    text = ")",
                    style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                        color = getTextColor(targetState),
                        letterSpacing = (-0.5).sp
                    )
                )
            }
        }
    }

    /**
     * Both use the full height as the offset, so the button moves entirely out of its own slot in
     * 300 ms.
     */
    private fun enterAnim() = fadeIn(tween(300)) + slideInVertically(
        animationSpec = tween(300),
        initialOffsetY = { height -> height })

    private fun exitAnim() = fadeOut(tween(300)) + slideOutVertically(
        animationSpec = tween(300),
        targetOffsetY = { height -> height })

    /**
     * These horizontal helpers pair a 300 ms fade with a slide of half the content width. Negative
     * offsets start or end to the left, and positive offsets to the right.
     */
    private fun slideFromLeft(): EnterTransition {
        return fadeIn(tween(300)) + slideInHorizontally(animationSpec = tween(300)) { width ->
            -width / 2
        }
    }

    private fun slideToLeft(): ExitTransition {
        return fadeOut(tween(300)) + slideOutHorizontally(animationSpec = tween(300)) { width ->
            -width / 2
        }
    }

    private fun slideFromRight(): EnterTransition {
        return fadeIn(tween(300)) + slideInHorizontally(animationSpec = tween(300)) { width ->
            width / 2
        }
    }

    private fun slideToRight(): ExitTransition {
        return fadeOut(tween(300)) + slideOutHorizontally(animationSpec = tween(300)) { width ->
            width / 2
        }
    }

    /**
     * These vertical helpers pair a 300 ms fade with a slide of half the content height. A
     * positive offset is below the slot and a negative offset is above it.
     */
    private fun slideFromBottom(): EnterTransition {
        return fadeIn(tween(300)) + slideInVertically(animationSpec = tween(300)) { height ->
            height / 2
        }
    }

    private fun slideToBottom(): ExitTransition {
        return fadeOut(tween(300)) + slideOutVertically(animationSpec = tween(300)) { height ->
            height / 2
        }
    }

    private fun slideFromTop(): EnterTransition {
        return fadeIn(tween(300)) + slideInVertically(animationSpec = tween(300)) { height ->
            -height / 2
        }
    }

    private fun slideToTop(): ExitTransition {
        return fadeOut(tween(300)) + slideOutVertically(animationSpec = tween(300)) { height ->
            -height / 2
        }
    }

    /**
     * Returns on_primary for visible text and Transparent otherwise. Because hidden text keeps its
     * layout space, appearing and disappearing causes no size change.
     */
    @Composable
    private fun getTextColor(isVisible: Boolean): Color {
        return when(isVisible) {
            true -> colorResource(R.color.on_primary)
            else -> Color.Transparent
        }
    }
}
