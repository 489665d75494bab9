/*
 * Hosts a Compose screen for picking exercises to add or to switch. It renders state that
 * AddExerciseViewModel exposes as flows and forwards user actions back to it. onCreateView
 * registers fragment result listeners that call viewModel.reload() and returns a ComposeView.
 * onViewCreated then starts collecting the navigation and upgrade-message states before passing
 * the fragment arguments to the view model. Each of those states is reset on the view model right
 * after it is handled. Every composable reads its own slice of view-model state, and the bottom
 * add button animates its label together with a selected count.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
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
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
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
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.getViewLifecycleOwnerOrNull
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.ui.workout.workoutLog.addExercise.components.AddExerciseFilters
import com.dranelia.method.ui.workout.workoutLog.addExercise.components.AddExerciseHeader
import com.dranelia.method.ui.workout.workoutLog.addExercise.components.AddExerciseListView
import com.dranelia.method.ui.workout.workoutLog.addExercise.components.AddExerciseSearchField
import com.dranelia.method.ui.workout.workoutLog.addExercise.components.AddSwitchExerciseDialog
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseButtonState
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseListUiState
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseNavState
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.CreateExerciseAction
import com.dranelia.method.utils.passResultToPreviousScreenInAppModule
import com.dranelia.method.utils.player.PlayerActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class AddSwitchExerciseFragment : Hilt_AddSwitchExerciseFragment() {

    /**
     * Bundle argument and result keys for screens that open this one. A Bundle matches on the
     * string values, not on the constant names, so a screen reading these results must use the
     * same strings.
     */
    companion object {
        const val KEY_BUNDLE_TITLE = "customActionTitle"
        const val KEY_BUNDLE_LIMIT_ADD_EXERCISES = "KEY_BUNDLE_LIMIT_ADD_EXERCISES"

        const val KEY_BUNDLE_ADDED_EXERCISE_NUMBER = "KEY_BUNDLE_ADDED_EXERCISE_NUMBER"
        const val KEY_RESULT_SWITCH_EXERCISE = "KEY_RESULT_SWITCH_EXERCISE"

        // Allow select one single exercise
        const val KEY_BUNDLE_OPTION_SELECT_SINGLE_EXERCISE = "singleSelection"

        const val KEY_RESULT_ADDED_EXERCISES = "KEY_RESULT_SELECTED_EXERCISES"
    }

    /**
     * Scoped to this fragment through viewModels(), so reload, refresh and every UI callback below
     * act on the same instance the composables observe.
     */
    private val viewModel: AddExerciseViewModel by viewModels()

    /**
     * Runs on every resume, not only the first, so the system bar color is reapplied each time
     * this screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        dimSystemBarColors(R.color.normal_background)
    }

    /**
     * Listener registration happens here, before the view exists. If the fragment has no context,
     * the let yields null and no view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Observe result from other screens
        setFragmentResultListener("requestKey") { _, _ ->
            viewModel.reload()
        }

        // Registers the paywall listener on the activity's fragment manager. It is tied to the
        // view lifecycle owner when one is returned and is skipped otherwise.
        setFragmentResultListeners()

        // The composition is owned by the ComposeView, and all screen content comes from
        // AddSwitchExerciseScreen.
        return context?.let {
            ComposeView(it).apply {
                // Dispose of the Composition when the view's LifecycleOwner is destroyed
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )

                setContent {
                    AddSwitchExerciseScreen()
                }
            }
        }
    }

    /**
     * Listens on the activity-level supportFragmentManager, not on this fragment's parent manager,
     * so it receives results posted there under the paywall key. Nothing is registered if either
     * the view lifecycle owner or the activity lookup returns null.
     */
    private fun setFragmentResultListeners() {
        getViewLifecycleOwnerOrNull()?.let { lifecycleOwner ->
            getSafeActivityV2()?.also { fragActivity ->
                fragActivity.supportFragmentManager.setFragmentResultListener(
                    "KEY_FRAGMENT_RESULT_PAYWALL_TO_OTHERS",
                    lifecycleOwner
                ) { _, result ->
                    // Reload once a purchase has been made on the paywall
                    when (result.getInt("KEY_RESULT_PURCHASE", 0)) {
                        // Only purchase values 1 and 2 reload the data. A missing key reads as the
                        // default 0 and, like any other value, is ignored.
                        1,
                        2
                        -> {
                            viewModel.reload()
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // States are collected before the arguments are processed, so any navigation or message
        // state the load sets is picked up by collectors that already exist.
        super.onViewCreated(view, savedInstanceState)
        collectStates()
        viewModel.processArgsAndLoadDataIfNeeded(arguments)
    }

    /**
     * Each navigation case is handled once and then cleared with resetStateNavigation, so
     * collecting the same state again does not repeat the navigation. A null state means there is
     * nothing to do.
     */
    private fun collectStates() {
        collectFlowWithinLifeCycleSafe(viewModel.navState) { navigation ->
            navigation ?: return@collectFlowWithinLifeCycleSafe
            when (navigation) {
                is AddExerciseNavState.ToVideoScreen -> {
                    // Opens the video in a separate activity and leaves this fragment on the back
                    // stack.
                    PlayerActivity.open(context, navigation.videoUrl)
                    viewModel.resetStateNavigation()
                }

                is AddExerciseNavState.CloseScreen -> {
                    // The selected exercises are handed back as JSON under the key chosen by the
                    // view model. This happens before navigateUpSafe, while this fragment is still
                    // the current destination.
                    passResultToPreviousScreenInAppModule(
                        this,
                        navigation.keyOfResult,
                        navigation.selectedExercisesJson
                    )

                    // Both calls are null-tolerant, so a missing nav controller silently skips
                    // leaving the screen.
                    findNavControllerOrNull().navigateUpSafe()

                    viewModel.resetStateNavigation()
                }

                is AddExerciseNavState.ToCreateExerciseScreen -> {
                    // Navigation only happens when the host is MainActivity. With any other host
                    // the state is still reset below, so the request is dropped.
                    getSafeActivityV2()?.also { activity ->
                        (activity as? MainActivity)?.apply {
                            safeNavigateToId(
                                R.id.createExerciseFragment,
                                args = bundleOf(
                                    "actionType" to CreateExerciseAction.CREATE_EXERCISE_ONE_STEP.type,
                                    "KEY_BUNDLE_NUMBER_OF_CUSTOM_EXERCISES" to navigation.customExercisesNumber,
                                )
                            )
                        }
                    }
                    // Reset in all cases so a dropped or completed navigation is not replayed.
                    viewModel.resetStateNavigation()
                }
            }
        }

        collectStateSubRecommendation()
    }

    /**
     * A null or blank message shows nothing. Otherwise a dialog is shown whose Upgrade button
     * opens the paywall. The paywall result is then caught by the listener registered in
     * setFragmentResultListeners.
     */
    private fun collectStateSubRecommendation() {
        collectFlowWithinLifeCycleSafe(viewModel.subRecommendation) { messages ->
            if (!messages.isNullOrBlank()) {
                getSafeActivityV2()?.also { fragmentActivity ->
                    fragmentActivity.showAlertDialog(
                        title = getString(R.string.dranelia_method),
                        iconId = R.drawable.circle_logo,
                        message = messages,
                        labelPos = getString(R.string.upgrade),
                        labelNeg = getString(R.string.cancel),
                        onPositive = {
                            getSafeActivityV2()?.also { fragmentActivity ->
                                (fragmentActivity as? MainActivity)?.apply {
                                    safeNavigateToId(R.id.payWallFragment)
                                }
                            }
                        }
                    )
                }
                // Cleared even when no activity was available to show the dialog, so each message
                // is offered at most once.
                viewModel.resetStateSubRecommendation()
            }
        }
    }

    /**
     * The screen is a full-size Box. It stacks header, search field, filters and list in a Column,
     * overlays the add button at the bottom and the refresh indicator at the top, and shows the
     * dialog alongside.
     */
    @Composable
    private fun AddSwitchExerciseScreen() {
        val listState by viewModel.exercisesLoadState.collectAsStateWithLifecycle()
        // The spinner shows only for a Loading state that is flagged as refreshing. Any other
        // state, including a Loading state without the flag, hides it.
        val isRefreshing = (listState as? AddExerciseListUiState.Loading)?.isRefreshing == true
        val state =
            rememberPullRefreshState(isRefreshing, { viewModel.refresh() }, 140.dp)
        val focusManager = LocalFocusManager.current
        // A tap on an empty area clears focus, for example from the search field. The 400 ms
        // debounce and hidden ripple keep this tap invisible and from repeating.
        Box(
            modifier = Modifier
                .background(colorResource(R.color.normal_background))
                .fillMaxSize()
                .singleClick(debounceTime = 400L, showRipple = false) { focusManager.clearFocus() }
                .pullRefresh(state),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ScreenHeader()

                Spacer(modifier = Modifier.height(16.dp))

                SearchField()

                Spacer(modifier = Modifier.height(16.dp))

                Filters()

                ListExercisesAndIndexes()
            }

            // Declared after the Column, so the button draws over the bottom of the list instead
            // of taking layout space.
            VisibilityAddExerciseButton(Modifier.align(Alignment.BottomCenter).fillMaxWidth())

            // Declared last in the Box, so the indicator draws above both the list and the button.
            PullRefreshIndicator(
                isRefreshing,
                state,
                Modifier.align(Alignment.TopCenter)
            )
        }

        // The dialog state is passed as a lambda, so it is read when the dialog composes rather
        // than captured here.
        AddSwitchExerciseDialog(
            getDialogState = { viewModel.dialogState },
            onPositiveSubscribeDialog = {
                getSafeActivityV2()?.also { fragmentActivity ->
                    (fragmentActivity as? MainActivity)?.apply {
                        safeNavigateToId(R.id.payWallFragment)
                    }
                }
            },
            onDismiss = { viewModel.onDialogDismiss() }
        )
    }

    /**
     * The title is collected as state, while the create-button state is read lazily through a
     * lambda that AddExerciseHeader calls.
     */
    @Composable
    private fun ScreenHeader() {
        val screenTitle by viewModel.screenTitleState.collectAsStateWithLifecycle()
        AddExerciseHeader(
            screenTitle,
            getCreateExerciseButtonState = { viewModel.createExerciseBtnState },
            onBackButtonClicked = {
                viewModel.onBackScreenPressed()
            },
            onCreateExerciseButtonClicked = {
                viewModel.onCreateExerciseBtnClicked()
            }
        )
    }

    /**
     * Pressing Enter first runs the search on the view model and then clears focus.
     */
    @Composable
    private fun SearchField() {
        val searchFieldState by viewModel.searchFieldState.collectAsStateWithLifecycle()
        val focusManager = LocalFocusManager.current
        AddExerciseSearchField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            getFieldState = { searchFieldState },
            onFieldValueChanged = { data ->
                viewModel.onSearchFieldValueChanged(data)
            },
            onFieldEnterPressed = {
                viewModel.onSearchFieldEnter()
                focusManager.clearFocus()
            }
        )
    }

    /**
     * UI state and data state are collected separately and passed as getters. Each selection
     * callback forwards the tapped index together with its filter item.
     */
    @Composable
    private fun Filters() {
        val filtersUi by viewModel.filtersUiState.collectAsStateWithLifecycle()
        val filtersData by viewModel.filtersDataState.collectAsStateWithLifecycle()
        AddExerciseFilters(
            getFiltersUiState = { filtersUi },
            getFiltersDataState = { filtersData },
            onBodyPartSelected = { index, filterData ->
                viewModel.onBodyPartFilterItemSelected(index, filterData)
            },
            onExerciseTypeSelected = { index, filterData ->
                viewModel.onExerciseTypeFilterItemSelected(index, filterData)
            }
        )
    }

    /**
     * Reuses exercisesLoadState, which AddSwitchExerciseScreen also collects, together with the
     * list data and the index data. Pull-to-refresh inside the list goes to the same
     * viewModel.refresh().
     */
    @Composable
    private fun ListExercisesAndIndexes() {
        val listState by viewModel.exercisesLoadState.collectAsStateWithLifecycle()
        val data by viewModel.exercisesDataState.collectAsStateWithLifecycle()
        val indexes by viewModel.indexesDataState.collectAsStateWithLifecycle()
        AddExerciseListView(
            modifier = Modifier.fillMaxWidth(),
            listState,
            getViewData = { data },
            getIndexesData = { indexes },
            onRefreshRequested = { viewModel.refresh() },
            onThumbnailClick = { item ->
                viewModel.onExerciseThumbnailClicked(item)
            },
            onItemClick = { item ->
                viewModel.onExerciseItemTapped(item)
            }
        )
    }

    /**
     * Visibility comes from visibleAddButton, and the label and count come from addButtonState.
     */
    @Composable
    private fun VisibilityAddExerciseButton(modifier: Modifier = Modifier) {
        val visible by viewModel.visibleAddButton.collectAsStateWithLifecycle()
        val state by viewModel.addButtonState.collectAsStateWithLifecycle()
        val context = LocalContext.current
        // The button fades in over 300 ms while sliding up from one full height below its resting
        // place. The exit runs the same path in reverse.
        val enter = fadeIn(tween(300)) + slideInVertically(tween(300)) { height -> height }
        val exit = fadeOut(tween(300)) + slideOutVertically(tween(300)) { height -> height }
        AnimatedVisibility(
            visible = visible,
            modifier = modifier,
            enter = enter,
            exit = exit,
            label = "transform_add_exercise_button",
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(
                        shape = RoundedCornerShape(
                            topStart = 32.dp,
                            topEnd = 32.dp,
                        )
                    )
                    .background(colorResource(R.color.new_green_primary_view))
                    .singleClick(indication = ripple(color = colorResource(R.color.click_effect))) {
                        viewModel.onAddExerciseButtonClicked()
                    }
                    .padding(bottom = 15.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Row(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 5.dp)
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // hide this text to align text center and num selected on right
                    HideHeadText()

                    // A null or blank label falls back to the default add-button string.
                    Text(
                        text = state.text.ifNullOrBlank { context.getString(R.string.add_exercise_add_button) },
                        style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                            color = colorResource(R.color.on_primary),
                            letterSpacing = (-0.5).sp,
                        )
                    )

                    AnimatedAddButtonTrailCount(state)
                }
            }
        }
    }

    /**
     * Nothing is drawn unless the count is shown. When it is, this text is a transparent copy
     * matching the trailing count's width. For example, with 3 selected, the invisible "(3) " on
     * the left balances the " (3)" on the right, since both are four characters.
     */
    @Composable
    private fun HideHeadText() {
        val state by viewModel.addButtonState.collectAsStateWithLifecycle()
        if (state.shownNumber.not()) return

        Text(
            text = "(${state.selectedCount}) ",
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                // hide the text
                color = Color.Transparent,
                letterSpacing = (-0.5).sp,
            )
        )
    }

    /**
     * Nothing is drawn unless the count is shown. The parentheses and the number always keep their
     * layout space. At count 0 they are colored transparent, so the label does not shift when the
     * count appears.
     */
    @Composable
    private fun AnimatedAddButtonTrailCount(state: AddExerciseButtonState) {
        if (state.shownNumber.not()) return

        // The parentheses are visible only when at least one exercise is selected. Going from 0 to
        // 1 flips this flag and runs their slide.
        val visible = (state.selectedCount > 0)
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When visibility flips, the opening parenthesis fades in from half its width to the
            // left. SizeTransform without clipping lets it draw outside its bounds while
            // animating.
            AnimatedContent(
                targetState = visible,
                transitionSpec = {
                    (slideFromLeft() togetherWith slideToLeft())
                        .using(SizeTransform(clip = false))
                },
                label = "transform_trail_of_add_button"
            ) { targetAlpha ->
                Text(
                    text = " (",
                    style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                        color = getTextColor(targetAlpha),
                        letterSpacing = (-0.5).sp,
                    )
                )
            }

            // The number slides by comparing selectedCount with prevCount. For example, going from
            // 2 to 3 brings 3 up from below while 2 leaves upward. Going from 3 to 2, or staying
            // equal, runs the downward direction.
            AnimatedContent(
                targetState = state.selectedCount,
                transitionSpec = {
                    if (state.selectedCount > state.prevCount) {
                        (slideFromBottom() togetherWith slideToTop())
                            .using(SizeTransform(clip = false))
                    } else {
                        (slideFromTop() togetherWith slideToBottom())
                            .using(SizeTransform(clip = false))
                    }
                },
                label = "transform_trail_of_add_button"
            ) { targetCount ->
                Text(
                    text = targetCount.toString(),
                    style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                        color = getTextColor(targetCount > 0),
                        letterSpacing = (-0.5).sp,
                    )
                )
            }

            // The mirror of the opening parenthesis, sliding from half its width to the right.
            AnimatedContent(
                targetState = visible,
                transitionSpec = {
                    (slideFromRight() togetherWith slideToRight())
                        .using(SizeTransform(clip = false))
                },
                label = "transform_trail_of_add_button"
            ) { targetAlpha ->
                Text(
                    text = ")",
                    style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                        color = getTextColor(targetAlpha),
                        letterSpacing = (-0.5).sp,
                    )
                )
            }
        }
    }

    /**
     * Hides text by making it transparent instead of removing it, so the width it occupies stays
     * the same.
     */
    @Composable
    private fun getTextColor(visible: Boolean) = if (visible)
        colorResource(R.color.on_primary)
    else
        Color.Transparent

    /**
     * The slide helpers fade over 300 ms while moving half of the content's size. For example, a
     * 20 px wide element enters from -10 px.
     */
    private fun slideFromLeft(): EnterTransition {
        return fadeIn(
            animationSpec = tween(300)
        ) +
            slideInHorizontally(
                animationSpec = tween(300)
            ) { width -> -width / 2 }
    }

    private fun slideFromRight(): EnterTransition {
        return fadeIn(
            animationSpec = tween(300)
        ) +
            slideInHorizontally(
                animationSpec = tween(300)
            ) { width -> width / 2 }
    }

    private fun slideToRight(): ExitTransition {
        return fadeOut(
            animationSpec = tween(300)
        ) +
            slideOutHorizontally(
                animationSpec = tween(300)
            ) { width -> width / 2 }
    }

    private fun slideToLeft(): ExitTransition {
        return fadeOut(
            animationSpec = tween(300)
        ) +
            slideOutHorizontally(
                animationSpec = tween(300)
            ) { width -> -width / 2 }
    }

    /**
     * Vertical counterparts: a negative half height means above, and a positive half height means
     * below.
     */
    private fun slideFromTop(): EnterTransition {
        return fadeIn(
            animationSpec = tween(300)
        ) +
            slideInVertically(
                animationSpec = tween(300)
            ) { height -> -height / 2 }
    }

    private fun slideToBottom(): ExitTransition {
        return fadeOut(
            animationSpec = tween(300)
        ) +
            slideOutVertically(
                animationSpec = tween(300)
            ) { height -> height / 2 }
    }

    private fun slideFromBottom(): EnterTransition {
        return fadeIn(
            animationSpec = tween(300)
        ) +
            slideInVertically(
                animationSpec = tween(300)
            ) { height -> height / 2 }
    }

    private fun slideToTop(): ExitTransition {
        return fadeOut(
            animationSpec = tween(300)
        ) +
            slideOutVertically(
                animationSpec = tween(300)
            ) { height -> -height / 2 }
    }
}
