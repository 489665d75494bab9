/*
 * Hosts a Compose screen for a program's details inside a fragment and turns the view model's
 * states into UI and navigation. The fragment hands its arguments to the view model in onCreate.
 * In onViewCreated it starts three collectors, one per navigation flow; each collector acts on a
 * non-null state and then calls the matching reset method on the view model. onCreateView builds a
 * ComposeView with a pull-to-refresh column whose content depends on screenState, plus a top bar
 * whose measured height sets the spacer at the top of that column. The single view model is the
 * only state shared by the collectors and the composables.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.common.compose.empty.EmptyData
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.ScreenState
import com.dranelia.method.domain.usecase.workout.createOwnWorkout.OnCreateOwnWorkoutStateModel
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.components.AnnotatedTextComposition
import com.dranelia.method.ui.components.ExpandableText
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.components.ByProgramDetailsShimmer
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.components.ByProgramDetailsTabLayout
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.components.ByProgramDetailsTopBar
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.ByProgramDetailsAddWorkoutNavStateModel
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.ByProgramDetailsNavigationState
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.ByProgramDetailsTopBarConfigData
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point in its explicit form: the class extends the generated
 * Hilt_ByProgramDetailsFragment base, which makes Hilt injection available to the fragment and its
 * view models.
 */
@AndroidEntryPoint(Fragment::class)
class ByProgramDetailsFragment : Hilt_ByProgramDetailsFragment() {

    /**
     * Scoped to this fragment through the viewModels delegate and created lazily on first access.
     * The collectors, the composables and the tab layout all use this one instance.
     */
    private val viewModel by viewModels<ByProgramDetailsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so the view model already holds the arguments when the
        // collectors and the composition start. It runs again on every fragment creation,
        // including recreation.
        viewModel.readArguments(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started in onViewCreated, when the view exists. Each call collects a separate flow, so
        // the three kinds of navigation events are handled independently.
        collectStateDetailWorkoutScreenNavState()
        collectStateAddWorkoutNavState()
        collectStateCreateOwnWorkoutNavigation()
    }

    /**
     * Handles navigation requests for opening a workout or the paywall. A null state means nothing
     * is pending and is ignored.
     */
    private fun collectStateDetailWorkoutScreenNavState() = collectFlowWithinLifeCycleSafe(
        flow = viewModel.navigationState
    ) { state: ByProgramDetailsNavigationState? ->
        if (state == null) return@collectFlowWithinLifeCycleSafe
        // Subscription opens the paywall, passing overviewProgramFragment as the afterActionId.
        // WorkoutDetails opens the start-workout screen with a bundle that carries the workout id
        // and its JSON, loggable set to false and a fixed screen type.
        when (state) {
            is ByProgramDetailsNavigationState.Subscription -> {
                (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                    targetFragmentId = R.id.payWallFragment,
                    afterActionId = R.id.overviewProgramFragment
                )
            }

            is ByProgramDetailsNavigationState.WorkoutDetails -> {
                (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                    targetFragmentId = R.id.start_workout_Fragment,
                    bundle = bundleOf(
                        "start_workout_fragment_key_input_args_workout_id" to state.workoutId,
                        "workout" to state.passedJson,
                        "loggable" to false,
                        "start_workout_fragment_key_input_args_screen_type" to 1
                    )
                )
            }
        }
        // Both branches fall through to this reset, and it is reached only after a non-null state.
        // This is how each collector marks its event as handled.
        viewModel.resetStateNavigateToDetailedWorkoutScreen()
    }

    /**
     * Handles the result of adding a workout to a program: either the paywall or a pop back to a
     * given destination.
     */
    private fun collectStateAddWorkoutNavState() = collectFlowWithinLifeCycleSafe(
        flow = viewModel.onAddWorkoutToProgramState
    ) { state: ByProgramDetailsAddWorkoutNavStateModel? ->
        if (state == null) return@collectFlowWithinLifeCycleSafe
        when (state) {
            is ByProgramDetailsAddWorkoutNavStateModel.Subscription -> {
                (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                    targetFragmentId = R.id.payWallFragment,
                    afterActionId = R.id.overviewProgramFragment
                )
            }

            is ByProgramDetailsAddWorkoutNavStateModel.BackToScreen -> {
                // Read into a local before the lambda. popBackStack(destinationNavId, true) pops
                // up to and including that destination.
                val destinationNavId = state.destinationId
                // Wrapped because popBackStack on a destination id can throw. The helper then
                // falls back to navigateUp.
                handleNavigationWithFailedAction {
                    (getSafeActivityV2() as? MainActivity)?.navController?.popBackStack(
                        destinationNavId,
                        true
                    )
                }
            }
        }
        // Same pattern as the other collectors: reset only after a non-null state has been
        // handled.
        viewModel.resetStateOnAddWorkout()
    }

    // Runs the navigation action; if it throws, falls back to navigating up.
    private fun handleNavigationWithFailedAction(actionBlock: () -> Unit) {
        // Two nested try blocks. An Exception from the action, and then any Exception from the
        // navigateUp fallback, is only logged. Neither leaves this method.
        try {
            actionBlock()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            try {
                (getSafeActivityV2() as? MainActivity)?.navController?.navigateUp()
            } catch (e1: Exception) {
                e1.printDebugStackTrace()
            }
        }
    }

    /**
     * Forwards the bundle from NavigateToCreateOwnWorkout to createOwnWorkoutFragment unchanged.
     */
    private fun collectStateCreateOwnWorkoutNavigation() = collectFlowWithinLifeCycleSafe(
        flow = viewModel.onCreateOwnWorkoutState
    ) { newState: OnCreateOwnWorkoutStateModel? ->
        if (newState == null) return@collectFlowWithinLifeCycleSafe
        when (newState) {
            is OnCreateOwnWorkoutStateModel.NavigateToCreateOwnWorkout -> {
                (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                    targetFragmentId = R.id.createOwnWorkoutFragment,
                    bundle = newState.bundle
                )
            }
        }
        // Reset after navigating, as in the other two collectors.
        viewModel.resetStateCreateOwnWorkout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when context is null, so no view is created. Otherwise it returns a
        // ComposeView.
        return context?.let {
            ComposeView(it).apply {
                // Ties disposal of the composition to the lifecycle of the view tree, not to the
                // fragment. Each onCreateView therefore gets its own composition.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // Registered with enabled = false, so it never takes system back presses. Only
                    // the top bar's onBackPressed calls popBackStackSafe.
                    BackHandler(
                        enabled = false,
                        onBack = {
                            findNavControllerOrNull()?.popBackStackSafe()
                        }
                    )
                    AppTheme {
                        ByProgramDetailsScreen(
                            onBackPressed = {
                                findNavControllerOrNull()?.popBackStackSafe()
                            }
                        )
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun ByProgramDetailsScreen(
        onBackPressed: () -> Unit
    ) {
        // Collected with lifecycle awareness. A change in value recomposes the branch chosen in
        // the when below.
        val screenStateModel = viewModel.screenState.collectAsStateWithLifecycle()
        val scrollState = rememberScrollState()
        val localDensity = LocalDensity.current
        // Computed once per composition. marginTopDp is converted to pixels with the density
        // current at first composition, so a later density change does not update it.
        val topBarConfigData = remember {
            ByProgramDetailsTopBarConfigData().run {
                copy(
                    marginTopPx = with(localDensity) { marginTopDp.toPx() }
                )
            }
        }
        // Starts at 101.dp and only grows. Example: a top bar measured at 330 px with density 3.0
        // gives 110 dp, which is more than 101, so the spacer becomes 110.dp. A later measurement
        // of 300 px (100 dp) is then ignored.
        var headerHeight by remember { mutableStateOf(101.dp) }
        // The indicator reads screenState through a lambda, so it shows only while the state is
        // REFRESHING. A pull calls reload(isRefreshing = true), which is distinct from the reload
        // on failure.
        AppPullRefresh(
            modifier = Modifier.fillMaxSize(),
            isRefreshing = { screenStateModel.value == ScreenState.REFRESHING },
            refreshThreshold = 60.dp,
            onRefresh = {
                viewModel.reload(isRefreshing = true)
            }
        ) {
            // Scrolls with scrollState, which is also passed to the top bar, so the bar sees the
            // same scroll position as the content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.nutrition_planner_color_background))
                    .verticalScroll(scrollState)
            ) {
                // Reserves the top bar's measured height so every state's content begins below the
                // bar.
                Spacer(modifier = Modifier.height(headerHeight))
                // NONE draws nothing under the spacer. LOADING and REFRESHING both show the
                // shimmer, so a pull-to-refresh replaces the loaded content with the shimmer until
                // the state changes.
                when (screenStateModel.value) {
                    ScreenState.NONE -> Unit
                    ScreenState.LOADING, ScreenState.REFRESHING -> {
                        ByProgramDetailsShimmer()
                    }

                    ScreenState.EMPTY -> {
                        // Centred inside a full-size box. Because the column scrolls vertically,
                        // the actual height of that box comes from its content.
                        Box(modifier = Modifier.fillMaxSize()) {
                            EmptyData(
                                modifier = Modifier.align(
                                    Alignment.Center
                                )
                            )
                        }
                    }

                    ScreenState.FAIL -> {
                        Box(
                            modifier = Modifier.fillMaxSize()
                        ) {
                            // Retries with isRefreshing = false, unlike the pull gesture.
                            LoadFailureAndReload(
                                modifier = Modifier.align(Alignment.Center),
                                onReload = {
                                    viewModel.reload(isRefreshing = false)
                                })
                        }
                    }

                    // The overview text is optional and renders nothing when blank. The tab layout
                    // receives the whole view model rather than separate values.
                    ScreenState.SUCCESS -> {
                        ProgramOverviewExpandableText()
                        Spacer(modifier = Modifier.height(8.dp))
                        ByProgramDetailsTabLayout(
                            viewModel = viewModel
                        )
                    }
                }
            }
            // Emitted after the column, inside the same pull-refresh content. It gets headerHeight
            // as its maximum height and the remembered config with the margin already in pixels.
            ByProgramDetailsTopBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.nutrition_planner_color_background))
                    .onGloballyPositioned { coordinates ->
                        // The content spacer only grows to match the measured top bar height.
                        val componentHeightDp = coordinates.size.height / localDensity.density
                        // Compared in dp on both sides. Because only larger values are stored, the
                        // cycle of measuring and resizing stops once the height is stable, and it
                        // cannot go back and forth between two sizes.
                        if (componentHeightDp > headerHeight.value)
                            headerHeight = componentHeightDp.dp
                    },
                scrollState = scrollState,
                topBarMaxHeightDp = headerHeight,
                configData = topBarConfigData,
                onBackPressed = onBackPressed,
                programTitleProvider = { viewModel.programTitle },
                onCreateOwnWorkoutButtonClicked = {
                    viewModel.onCreateOwnWorkoutButtonClicked()
                }
            )
        }
    }

    @Composable
    private fun ProgramOverviewExpandableText() {
        // Collected separately from screenState, so a change in the overview text recomposes only
        // this part.
        val overViewState = viewModel.programOverview.collectAsStateWithLifecycle()
        // A null or blank overview hides both the subtitle and the body.
        if (!overViewState.value.isNullOrBlank()) {
            Text(
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 8.dp
                ),
                text = stringResource(id = R.string.program_overview_sub_title),
                style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                    color = colorResource(id = R.color.overviewed_program_workout_program_overview_title),
                    letterSpacing = (-0.5).sp,
                    textAlign = TextAlign.Start
                )
            )
            // The !! relies on the isNullOrBlank check above, which reads the same state value
            // within this composition. The "..." and green " more" pieces are passed as
            // showMoreTextCompositions, and the green " less" piece as showLessTextCompositions,
            // all in the 13 sp W500 SF Pro style.
            ExpandableText(
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 2.dp
                ),
                text = overViewState.value!!,
                style = SfProTextTypography.fontSize13LineHeight18FontWeight500.copy(
                    color = colorResource(id = R.color.overviewed_program_workout_program_overview_content),
                    textAlign = TextAlign.Start
                ),
                showMoreTextCompositions = listOf(
                    AnnotatedTextComposition("..."),
                    AnnotatedTextComposition(
                        " more",
                        style = SpanStyle(
                            color = colorResource(id = R.color.new_green_primary_view),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.W500,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
                        )
                    )
                ),
                showLessTextCompositions = listOf(
                    AnnotatedTextComposition(
                        " less",
                        style = SpanStyle(
                            color = colorResource(id = R.color.new_green_primary_view),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.W500,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
                        )
                    )
                )
            )
        }
    }

}
