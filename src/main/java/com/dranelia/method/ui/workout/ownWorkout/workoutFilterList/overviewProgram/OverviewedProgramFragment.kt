/*
 * Shows a training program's overview in Compose and turns navigation events from the view model
 * into navigation calls on MainActivity. onCreate gives the fragment arguments to the view model.
 * onViewCreated then starts three flow collectors. Each collector skips null, acts on a real
 * event, and then calls a reset method on the view model so the event is consumed. The Compose
 * screen cross-fades between shimmer, empty, failure and content views according to the view
 * model's screenState. The content view shows a sliding title, an optional expandable overview,
 * and a tab layout that reads the same view model.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.onBackPressedSafe
import com.dranelia.method.common.compose.empty.EmptyData
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.ScreenState
import com.dranelia.method.domain.workout.common.createOwnWorkout.OnCreateOwnWorkoutStateModel
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.components.AnnotatedTextComposition
import com.dranelia.method.ui.components.ExpandableText
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.components.OverviewedProgramScreenHeader
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.components.OverviewedProgramShimmer
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.components.OverviewedProgramTabLayout
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewProgramNavigationState
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewedProgramAddWorkoutNavStateModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects into this fragment through the Hilt_OverviewedProgramFragment superclass that this
 * annotation form names.
 */
@AndroidEntryPoint(Fragment::class)
class OverviewedProgramFragment : Hilt_OverviewedProgramFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so the collectors, the composables and
     * the tab layout all share one instance, and that instance outlives configuration changes.
     */
    private val viewModel: OverviewProgramViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments may be null. onCreate runs again whenever the fragment is recreated, so
        // handleInputArguments is called again on the retained view-model instance. Calling it
        // here, before any view exists, gives the view model its input before the collectors and
        // the composition read its state.
        viewModel.handleInputArguments(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three collectors start only once a view exists, and they start again each time the
        // view is recreated.
        this.collectStateDetailWorkoutScreenNavState()
        this.collectStateAddWorkoutNavState()
        this.collectStateCreateOwnWorkoutNavigation()
    }

    private fun collectStateDetailWorkoutScreenNavState() {
        this.collectFlowWithinLifeCycleSafe(viewModel.navigationState) {
            // Null means no pending navigation and is skipped. After a real event is handled, the
            // reset call at the end tells the view model the event has been used.
            it ?: return@collectFlowWithinLifeCycleSafe
            when (it) {
                is OverviewProgramNavigationState.WorkoutDetails -> {
                    // These keys and literal values form the input contract of the start-workout
                    // destination. They must match what that screen reads.
                    val bundle = bundleOf(
                        "start_workout_fragment_key_input_args_workout_id" to it.workoutId,
                        "workout" to it.passedJson,
                        "loggable" to false,
                        "start_workout_fragment_key_input_args_screen_type" to 1,
                    )
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        resId = R.id.start_workout_Fragment,
                        args = bundle,
                    )
                }

                is OverviewProgramNavigationState.Subscription -> {
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        R.id.payWallFragment,
                        popUpToDestinationId = R.id.overviewProgramFragment,
                        errorMessage = context?.getString(R.string.error_could_not_open_subscription_screen)
                    )
                }
            }
            // This reset runs after either branch, even when the MainActivity cast gave null and
            // nothing navigated. A failed cast therefore drops the event instead of retrying it.
            viewModel.resetStateNavigateToDetailedWorkoutScreen()
        }
    }

    private fun collectStateAddWorkoutNavState() {
        this.collectFlowWithinLifeCycleSafe(viewModel.onAddWorkoutToProgramState) {
            it ?: return@collectFlowWithinLifeCycleSafe
            when (it) {
                is OverviewedProgramAddWorkoutNavStateModel.BackToScreen -> {
                    // popBackStack with inclusive set to false pops screens until destinationId is
                    // on top and keeps that destination.
                    val destinationId = it.destinationId
                    // Only the pop-back branch is wrapped. The subscription branch relies on
                    // safeNavigateToId and the error message it is given.
                    this.handleNavigationWithFailedAction {
                        (getSafeActivityV2() as? MainActivity)?.navController?.popBackStack(destinationId, false)
                    }
                }
                is OverviewedProgramAddWorkoutNavStateModel.Subscription -> {
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        R.id.payWallFragment,
                        popUpToDestinationId = R.id.overviewProgramFragment,
                        errorMessage = context?.getString(R.string.error_could_not_open_subscription_screen)
                    )
                }
            }
            // The reset follows both add-workout branches, in the same way as the navigation
            // collector above.
            viewModel.resetStateOnAddWorkout()
        }
    }

    // Runs the navigation action and falls back to navigating up if it fails
    private fun handleNavigationWithFailedAction(actionBlock: () -> Unit) {
        try {
            actionBlock()
        } catch (e: Exception) {
            printDebugStackTrace(e)
            // The fallback is guarded too. If both calls fail, the two exceptions are only logged,
            // so no navigation exception escapes into the collector.
            try {
                (getSafeActivityV2() as? MainActivity)?.navController?.navigateUp()
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
        }
    }

    private fun collectStateCreateOwnWorkoutNavigation() {
        this.collectFlowWithinLifeCycleSafe(viewModel.onCreateOwnWorkoutState) {
            // Same pattern: skip null, navigate with the bundle the view model built, then reset.
            it ?: return@collectFlowWithinLifeCycleSafe
            when (it) {
                is OnCreateOwnWorkoutStateModel.NavigateToCreateOwnWorkout -> {
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        resId = R.id.createOwnWorkoutFragment,
                        args = it.bundle,
                    )
                }
            }
            // Without this reset, the create-own-workout event would stay pending in the view
            // model after it was handled.
            viewModel.resetStateCreateOwnWorkout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no context attached, onCreateView returns null and the fragment has no view, so
        // onViewCreated and its collectors never run.
        return context?.let {
            ComposeView(it).apply {
                // This strategy disposes the composition when the fragment's view lifecycle is
                // destroyed. The composition is rebuilt with each new view rather than kept while
                // the fragment sits on the back stack.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    OverviewedProgramScreen()
                }
            }
        }
    }

    @Composable
    private fun OverviewedProgramScreen() {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. It
        // recomposes the screen when screenState changes.
        val screenState by viewModel.screenState.collectAsStateWithLifecycle()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.workout_library_screen_background))
        ) {
            OverviewedProgramScreenHeader(
                modifier = Modifier
                    .padding(top = 28.dp)
                    .fillMaxWidth(),
                onBackButtonClicked = {
                    onBackPressedSafe()
                },
                onSuggestionButtonClicked = {
                    viewModel.onCreateOwnWorkoutButtonClicked()
                }
            )
            // AnimatedContent keys on screenState. Every state change fades the old content out
            // and the new content in, both over 400 ms, while the header above stays in place.
            AnimatedContent(
                targetState = screenState,
                modifier = Modifier.fillMaxSize(),
                transitionSpec = {
                    fadeIn(animationSpec = tween(400)) togetherWith fadeOut(animationSpec = tween(400))
                },
                label = "transform_screen_state",
            ) {
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    when (it) {
                        // NONE draws nothing below the header.
                        ScreenState.NONE -> {

                        }

                        // Refreshing shows the same shimmer as the first load.
                        ScreenState.LOADING,
                        ScreenState.REFRESHING -> {
                            OverviewedProgramShimmer(
                            )
                        }

                        ScreenState.EMPTY -> {
                            Box(Modifier.fillMaxSize()) {
                                EmptyData(Modifier.align(Alignment.Center))
                            }
                        }

                        ScreenState.FAIL -> {
                            Box(Modifier.fillMaxSize()) {
                                LoadFailureAndReload(Modifier.align(Alignment.Center)) {
                                    // The retry button asks the view model to load again. The
                                    // transition back through loading then happens through
                                    // screenState.
                                    viewModel.reload(false)
                                }
                            }
                        }

                        ScreenState.SUCCESS -> {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                ProgramTitle(Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp).fillMaxWidth()) {
                                    // The title is collected inside the provider lambda.
                                    // ProgramTitle calls that lambda twice: once for the text and
                                    // once for the slide target.
                                    val programTitle by viewModel.programTitle.collectAsStateWithLifecycle()
                                    programTitle
                                }
                                // This draws nothing when the overview is null or blank, so the
                                // spacer then sits directly under the title.
                                ProgramOverviewExpandableText()
                                Spacer(Modifier.height(8.dp))
                                OverviewedProgramTabLayout(viewModel = viewModel)
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun ProgramTitle(
        modifier: Modifier = Modifier,
        programTitleProvider: @Composable () -> String?
    ) {
        // While the title is null, the Text shows an empty string and stays pushed off-screen by
        // the offset below.
        Text(
            text = programTitleProvider() ?: "",
            modifier = modifier
                // Slides the title in from the right once it is available
                .composed {
                    // composed gives the modifier a composable scope, so it can read the screen
                    // configuration and keep its own animation state.
                    val configuration = LocalConfiguration.current
                    val animatedXOffset by animateDpAsState(
                        targetValue = if (programTitleProvider() != null) 0.dp else configuration.screenWidthDp.dp,
                        animationSpec = tween(
                            durationMillis = 400
                        ),
                        label = "slide_in_from_right"
                    )
                    // Example: on a screen 360 dp wide, a null title sits at x = 360 dp. Once the
                    // title arrives, the target becomes 0 dp, and the text slides left into place
                    // over 400 ms.
                    offset(x = animatedXOffset)
                },
            overflow = TextOverflow.Ellipsis,
            maxLines = 10,
            style = SfProTextTypography.fontSize34LineHeight41FontWeight600.copy(
                color = colorResource(id = R.color.primary_title_text_color),
                letterSpacing = -0.41.sp,
                textAlign = TextAlign.Start
            )
        )
    }

    @Composable
    private fun ProgramOverviewExpandableText() {
        val programOverview by viewModel.programOverview.collectAsStateWithLifecycle()
        // When the overview is null or blank, both the "Program overview" heading and the text are
        // left out.
        if (programOverview.isNullOrBlank()) return
        Text(
            text = "Program overview",
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp),
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                color = colorResource(id = R.color.overviewed_program_workout_program_overview_title),
                letterSpacing = -0.5.sp,
                textAlign = TextAlign.Start
            )
        )
        // The "..." and " more" pieces, and the " less" piece, are passed as ExpandableText's
        // show-more and show-less texts. Their green span is set to the body's 13 sp W500 font so
        // the added words blend into the paragraph.
        ExpandableText(
            Modifier
                .padding(start = 16.dp, top = 2.dp, end = 16.dp),
            text = programOverview,
            textStyle = SfProTextTypography.fontSize13LineHeight18FontWeight500.copy(
                color = colorResource(R.color.overviewed_program_workout_program_overview_content),
                textAlign = TextAlign.Start
            ),
            showMoreTexts = listOf(
                AnnotatedTextComposition("..."),
                AnnotatedTextComposition(
                    " more",
                    SpanStyle(
                        color = colorResource(id = R.color.new_green_primary_view),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W500,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
                    )
                )
            ),
            showLessTexts = listOf(
                AnnotatedTextComposition(
                    " less",
                    SpanStyle(
                        color = colorResource(id = R.color.new_green_primary_view),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W500,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
                    )
                )
            ),
        )
    }

    override fun onResume() {
        super.onResume()
        // The status bar is left unchanged if no activity is available.
        val activity = getSafeActivityV2() ?: return
        // The status bar color is set again on every resume. Coming back from a screen that
        // changed the color restores this screen's background color.
        activity.window?.statusBarColor = ContextCompat.getColor(activity, R.color.normal_background)
    }

    companion object {
        /**
         * TAG holds the class name as a constant and is not read anywhere else in this class.
         */
        const val TAG = "OverviewedProgramFragment"

    }
}
