/*
 * Builds the Compose screen shown after a workout ends: a top bar with a close icon, then a
 * scrolling column holding a celebration header, a share section, and average perceived intensity
 * views with a paged weekly bar chart. FinishWorkoutLayout collects the view model's
 * postWorkoutData and passes that one PostWorkout snapshot down to the header and the intensity
 * section. When the program or phase is completed, the header adds a completion panel whose
 * buttons call back into FinishedWorkoutViewModel, each with a lambda that forwards the resulting
 * workout id to PostShareViewModel.submitNewProgressData. Dialogs and navigation go through the
 * hosting MainActivity, and clicks do nothing when the context does not resolve to one.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrNull
import com.dranelia.method.model.IntensityLevel
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.model.getIntensityLevelFromInt
import com.dranelia.method.ui.components.ButtonView
import com.dranelia.method.ui.workout.workoutLog.components.BarChartCustom
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.PostShareView
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.PostShareViewModel
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.PostShareStatisticUiModel
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.ShareDestination
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2.AverageIntensityBottomDialogFragment
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2.FinishedWorkoutFragmentDirections
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2.FinishedWorkoutViewModel
import com.dranelia.method.utils.textStyleFieldSubtitle
import com.dranelia.method.utils.textStyleFieldTitleCentered
import com.dranelia.method.utils.textStyleMajorTitleBold
import com.dranelia.method.utils.textStylePageTitle
import com.dranelia.method.utils.textStyleSmallerTitle
import com.dranelia.method.utils.textStyleTinyTitle
import com.dranelia.method.utils.textStyleTitleSmall

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Root of the screen. TopBar is emitted as a sibling before the Column rather than inside it, so
 * it is not part of the verticalScroll content and stays put while the caller-owned scrollState
 * moves the rest. bestSetsUiDataProvider is handed through untouched to PostShareView.
 */
@Composable
fun FinishWorkoutLayout(
    viewModel: FinishedWorkoutViewModel,
    postShareViewModel: PostShareViewModel,
    scrollState: ScrollState,
    bestSetsUiDataProvider: () -> StateFlow<PostShareStatisticUiModel>,
    onCloseClicked: () -> Unit,
    isDarkTheme: Boolean
    ) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED; each new
    // PostWorkout emitted triggers recomposition, and this value is what every child below reads.
    val viewState by viewModel.postWorkoutData.collectAsStateWithLifecycle()
    TopBar(onCloseClicked)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every completion action hands the view model the same callback shape: a lambda taking
        // the workout id that the view model produces, which forwards it to submitNewProgressData,
        // so progress is posted only after the view model supplies that id. Explore passes true as
        // its second argument; the other three pass the viewState snapshot captured at this
        // recomposition.
        GreatEffortDecoration(viewState,
            isDarkTheme,
            onExploreOtherPrograms = {
                viewModel.uploadMediaItemsAndCloseScreen({ workoutId ->
                    postShareViewModel.submitNewProgressData(workoutId)
                }, true)
            },
            onRepeatProgramBtnClick = {
                viewModel.repeatCurrentProgram({ workoutId ->
                    postShareViewModel.submitNewProgressData(workoutId)
                }, viewState)
            },
            onNextPhaseButtonClick = {
                viewModel.startNextPhase({ workoutId ->
                    postShareViewModel.submitNewProgressData(workoutId)
                }, viewState)
            },
            onRepeatPhaseButtonClick = {
                viewModel.repeatCurrentPhase({ workoutId ->
                    postShareViewModel.submitNewProgressData(workoutId)
                }, viewState)
            })
        // Share clicks are forwarded to postShareViewModel.onShareTo, and toasts go through a
        // function reference to viewModel.showBottomToast, so this view holds no share or toast
        // logic itself.
        PostShareView(
            modifier = Modifier.padding(top = 16.dp, bottom = 12.dp),
            bestSetsUiDataProvider,
            postShareViewModel,
            { destination: ShareDestination -> postShareViewModel.onShareTo(destination) },
            viewModel::showBottomToast,
            isDarkTheme)
        HorizontalDivider(
            modifier = Modifier.height(1.dp),
            color = colorResource(R.color.new_green_primary_view)
        )
        // Gets the same PostWorkout snapshot as the header, so both sections always render from
        // one emission.
        AverageIntensity(viewModel, viewState, isDarkTheme)
    }
}

/**
 * Header block: a theme-specific badge, a title chosen from the completion flags and, for a
 * completed program or phase, the matching completion panel with its two buttons.
 */
@Composable
private fun GreatEffortDecoration(
    postWorkoutData: PostWorkout,
    isDarkTheme: Boolean,
    onExploreOtherPrograms: () -> Unit,
    onRepeatProgramBtnClick: () -> Unit,
    onNextPhaseButtonClick: () -> Unit,
    onRepeatPhaseButtonClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(colorResource(R.color.light_d9f8f1_dark_48484A)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // great effort log and 4 stars
        Icon(
            painter = painterResource(
                if (isDarkTheme) R.drawable.great_effort_log_and_4_stars_dark else R.drawable.great_effort_log_and_4_stars_light
            ),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            tint = Color.Unspecified,
        )

        // great effort text
        val congratulations = when {
            // The flags are nullable, so comparing with == true treats null as false. Order
            // matters: with programCompleted = true and phaseCompleted = true the title is
            // congratulations, not fantastic_work.
            postWorkoutData.programCompleted == true -> stringResource(R.string.congratulations)
            postWorkoutData.phaseCompleted == true -> stringResource(R.string.fantastic_work)
            else -> stringResource(R.string.great_effort)
        }

        Text(
            modifier = Modifier
                .padding(top = 4.dp)
                .align(Alignment.CenterHorizontally),
            text = congratulations,
            color = colorResource(R.color.great_effort_title),
            style = textStyleMajorTitleBold,
        )

        // Same priority as the title: a completed program shows only ProgramCompletedView even if
        // the phase flag is also true; with neither flag true, no panel is drawn and the header
        // goes straight to the spacer and divider.
        if (postWorkoutData.programCompleted == true) {
            ProgramCompletedView(postWorkoutData, { onExploreOtherPrograms() }, onRepeatProgramBtnClick)
        } else if (postWorkoutData.phaseCompleted == true) {
            PhaseCompletionView(postWorkoutData, onNextPhaseButtonClick, onRepeatPhaseButtonClick)
        }

        Spacer(modifier = Modifier.height(26.dp))
        HorizontalDivider(
            modifier = Modifier.height(1.dp),
            color = colorResource(R.color.new_green_primary_view)
        )
    }
}

/**
 * Intensity section: a rounded average drives a slider image and a text pill, an info icon opens
 * an explanatory bottom sheet, a link navigates to all ratings, and a pager shows one bar chart
 * per week. The only call here passes isDarkTheme explicitly, so the isSystemInDarkTheme default
 * is not used from this screen.
 */
@Composable
private fun AverageIntensity(
    viewModel: FinishedWorkoutViewModel,
    workout: PostWorkout,
    isDarkTheme: Boolean = isSystemInDarkTheme()
) {
    // This is remembered with workout as its key, so a new value of workout recomputes the text.
    val dayAndWorkout: String = remember(workout) {
        // Read by the subtitle text under the average perceived intensity title.
        viewModel.getDayAndWorkout(workout)
    }
    // A null average stays null through the safe call; the resulting Int? is what both the slider
    // image and the text pill map to a level.
    val averageIntensity = workout.averagePerceivedIntensity?.roundToIntOrNull()
    // Unlike dayAndWorkout, this is not remembered, so getProgramNameAndPhase runs again on every
    // recomposition of this function.
    val programName = viewModel.getProgramNameAndPhase(workout)
    // Null when the context does not resolve to a MainActivity; the click handlers below use ?. or
    // ?.let, so they then do nothing.
    val activity = LocalContext.current.getActivityOrNull() as? MainActivity
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    // containerSize is in pixels; converting through the current density gives the window width in
    // dp, used below to position the rotated axis label.
    val screenWidth = with(density) { windowInfo.containerSize.width.toDp() }
    // workoutBlockId is treated as 1-based and mapped to a 0-based page: id 3 gives page 2, while
    // a null id becomes 0, then -1, then is clamped back to 0.
    val initialPage = (workout.workoutBlockId ?: 0).minus(1).coerceAtLeast(0)
    // pageCount is at least 1, so an empty weekly list still shows one page, and
    // getListOfIntensitiesForSelectedWeek is then called with week 0.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { workout.weeklyAveragePerceivedIntensity.size.coerceAtLeast(1) }
    )
    // rememberPagerState only uses initialPage when the state is first created, so if
    // workoutBlockId changes later this effect, keyed on initialPage, is what moves the pager to
    // the new block's page.
    LaunchedEffect(initialPage) {
        coroutineScope.launch {
            pagerState.scrollToPage(initialPage)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.post_workout_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(31.dp))
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = stringResource(R.string.average_perceived_intensity),
                    color = colorResource(R.color.primary_title_text_color),
                    style = textStylePageTitle,
                )
                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = dayAndWorkout,
                    color = colorResource(R.color.secondary_text_color),
                    style = textStyleFieldSubtitle,
                )
            }
            // Modifier order sets the touch target: clip and click come before size(50.dp) and
            // padding(17.dp), so the ripple and tap area cover the full 50dp square while the icon
            // draws in the inner 50 - 2 * 17 = 16dp.
            Icon(
                painter = painterResource(R.drawable.ic_info_new),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 14.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .animateSingleClick(
                        indication = ripple(color = colorResource(R.color.click_effect)),
                        animationDuration = 200,
                        onClick = {
                            activity?.let {
                                // Shown through the activity's supportFragmentManager with a fixed
                                // tag; the second info icon below opens the same sheet the same
                                // way.
                                AverageIntensityBottomDialogFragment().show(
                                    it.supportFragmentManager,
                                    "AverageIntensityBottomDialogFragment"
                                )
                            }
                        }
                    )
                    .size(50.dp)
                    .padding(17.dp),
                tint = colorResource(R.color.slider_post_workout_tick_color),
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Same nullable rounded average as the text pill below, so the image and the text always
        // describe one level.
        SliderImageDependingOnValueAndDarkMode(averageIntensity, isDarkTheme)
        Spacer(modifier = Modifier.height(8.dp))
        // The view model maps the same rounded average to a string resource for the pill.
        RoundedTextBoxDependingOnIntensity(viewModel, averageIntensity)
        Spacer(modifier = Modifier.height(4.dp))
        // Builds the generated navigation action and passes its actionId and arguments to
        // MainActivity.safeNavigateToId; with no MainActivity the click is ignored.
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .clip(RoundedCornerShape(4.dp))
                .animateSingleClick(
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    animationDuration = 200,
                    onClick = {
                        FinishedWorkoutFragmentDirections.actionFinishWorkoutToAllRatings()
                            .let { activity?.safeNavigateToId(it.actionId, it.arguments) }
                    }
                )
                .padding(12.dp),
            text = stringResource(R.string.all_ratings),
            color = colorResource(R.color.new_green_primary_view),
            textDecoration = TextDecoration.Underline,
            style = textStyleTitleSmall,
        )

        Spacer(modifier = Modifier.height(12.dp))
        // A 4.5dp bar separates the single-workout average above from the weekly chart below.
        HorizontalDivider(
            thickness = 4.5.dp,
            color = colorResource(R.color.average_intensity_separator_color)
        )
        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = stringResource(R.string.weekly_average_perceived_intensity),
                    color = colorResource(R.color.primary_title_text_color),
                    style = textStylePageTitle,
                )
                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = programName,
                    color = colorResource(R.color.secondary_text_color),
                    style = textStyleFieldSubtitle
                )
            }
            // Same behaviour as the first info icon but with no top padding and with a content
            // description set; the 50dp target and 16dp drawn icon come from the same size and
            // padding order.
            Icon(
                painter = painterResource(R.drawable.ic_info_new),
                contentDescription = stringResource(R.string.average_perceived_intensity),
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .animateSingleClick(
                        indication = ripple(color = colorResource(R.color.click_effect)),
                        animationDuration = 200,
                        onClick = {
                            activity?.let {
                                AverageIntensityBottomDialogFragment().show(
                                    it.supportFragmentManager,
                                    "AverageIntensityBottomDialogFragment"
                                )
                            }
                        }
                    )
                    .size(50.dp)
                    .padding(17.dp),
                tint = colorResource(R.color.slider_post_workout_tick_color),
            )
        }

        Spacer(modifier = Modifier.height(5.dp))

        // The pager state is passed as a lambda and the previous and next actions step currentPage
        // by one, launched on the composition-scoped coroutineScope so the animation outlives the
        // click handler.
        FinishWorkoutWeekNavigationButtons(
            viewModel,
            { pagerState },
            { coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) } },
            { coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) } }
        )

        Box(
            modifier = Modifier.wrapContentSize()
        ) {
            // Vertical axis label: fillMaxWidth then an end padding of screenWidth minus 51dp
            // leaves a 51dp strip at the start, so a 411dp window gives 360dp of end padding. The
            // text is laid out in that strip 100dp down and rotated -90 degrees, reading bottom to
            // top beside the chart, which the pager's 30dp start padding leaves room for.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 100.dp,
                        end = screenWidth.minus(51.dp)
                    )
                    .rotate(-90f),
                text = stringResource(R.string.intensity),
                color = colorResource(R.color.bar_chart_footer),
                textAlign = TextAlign.Center,
                style = textStyleTinyTitle,
            )
            // bar chart content
            HorizontalPager(
                pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 30.dp
                    )
            ) { selectedWeek ->
                val listOfIntensities = viewModel.getListOfIntensitiesForSelectedWeek(selectedWeek, workout)
                // Each pager page index is used as a week index; the intensities for that week are
                // fetched from the view model and drawn as one bar chart.
                BarChartCustom(viewModel, listOfIntensities)
            }
        }

        // Horizontal axis label, centred under the chart.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.workouts),
            color = colorResource(R.color.bar_chart_footer),
            textAlign = TextAlign.Center,
            style = textStyleTinyTitle,
        )

        // Extra space at the end of the scrolling content.
        Spacer(modifier = Modifier.height(50.dp))
    }
}

/**
 * Top bar with a close icon that calls onCloseClicked. shadow comes before background in the
 * chain, so the elevation shadow is drawn around the coloured row.
 */
@Composable
private fun TopBar(
    onCloseClicked: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 2.dp,
            )
            .background(colorResource(R.color.light_d9f8f1_dark_48484A)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The first padding offsets the icon 3dp from the corner; clip and click come next, then
        // padding(13.dp), so the rounded ripple and tap area include a 13dp margin around the
        // drawn icon.
        Icon(
            painter = painterResource(R.drawable.ic_post_workout_close),
            contentDescription = "",
            modifier = Modifier
                .padding(
                    top = 3.dp,
                    start = 3.dp
                )
                .clip(RoundedCornerShape(4.dp))
                .animateSingleClick(
                    indication = ripple(
                        color = colorResource(R.color.click_effect)
                    ),
                    animationDuration = 200,
                    onClick = { onCloseClicked() }
                )
                .padding(13.dp),
            tint = Color.Unspecified,
        )
    }
}

/**
 * Panel for a completed phase: a title with the phase name in bold, two bullet lines, and buttons
 * to start the next phase or repeat the current one.
 */
@Composable
private fun PhaseCompletionView(
    workout: PostWorkout,
    onNextPhaseButtonClick: () -> Unit,
    onRepeatPhaseButtonClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        // orEmpty turns a missing name into "", so the formatted title and button text never
        // contain the word null.
        val phaseName = workout.currentPhaseName.orEmpty()
        val programName = workout.programName.orEmpty()

        val title = stringResource(R.string.phase_completion_title, phaseName, programName)
        // The bold span covers the first occurrence of phaseName in the formatted title; for a
        // title of "Done: Base" with phaseName "Base", startIndex is 6 and the span runs from 6 to
        // 10. An empty phaseName gives a 0 to 0 span, so nothing is bold.
        val startIndex = title.indexOf(phaseName)
        val annotatedTextPhaseCompletion = AnnotatedString(
            text = title,
            spanStyles = listOf(
                AnnotatedString.Range(
                    SpanStyle(fontWeight = FontWeight.Bold),
                    start = startIndex,
                    end = startIndex + phaseName.length
                )
            )
        )
        // This padding adds to the Column's 16dp, so the title sits 32dp in from each edge.
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = annotatedTextPhaseCompletion,
            color = colorResource(R.color.primary_title_text_color),
                    style = textStyleFieldTitleCentered,
        )

        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each bullet row is a fixed 24 by 25dp icon tinted with the primary green, then a
            // 16dp gap and the line of text; the second row repeats the pattern.
            Icon(
                painter = painterResource(R.drawable.post_workout_bullet),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(25.dp),
                tint = colorResource(R.color.new_green_primary_view),
            )
            Spacer(modifier = Modifier.width(16.dp))

            Text(
                text = stringResource(R.string.phase_completion_bullet_1),
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleSmallerTitle,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(R.drawable.post_workout_bullet),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(25.dp),
                tint = colorResource(R.color.new_green_primary_view),
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = stringResource(R.string.phase_completion_bullet_2),
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleSmallerTitle,
            )
        }
        Spacer(modifier = Modifier.height(24.dp))

        // The next phase name is passed as the format argument of start_phase_arg_int; a null name
        // becomes "".
        val nextPhaseName = workout.nextPhaseName.orEmpty()
        ButtonView(
            buttonTextString = stringResource(R.string.start_phase_arg_int, nextPhaseName),
            onClick = { onNextPhaseButtonClick() },
            textColorRes = R.color.button_white_tint_color,
            backgroundColorRes = R.color.new_green_primary_view
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Secondary button: a transparent background with a green border and green text, the
        // inverse of the filled primary button above it.
        ButtonView(
            buttonTextString = stringResource(R.string.repeat_phase, phaseName),
            onClick = { onRepeatPhaseButtonClick() },
            textColorRes = R.color.new_green_primary_view,
            backgroundColorRes = R.color.transparent,
            borderStrokeRes = R.color.new_green_primary_view
        )
    }

}

/**
 * Panel for a completed program: a title with the program name in bold, three bullet lines, and
 * buttons to explore other programs or repeat the current one.
 */
@Composable
fun ProgramCompletedView(
    postWorkoutData: PostWorkout,
    onExploreButtonClick: () -> Unit,
    onRepeatProgramBtnClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        val programName = postWorkoutData.programName.orEmpty()
        val title = stringResource(R.string.program_completion_title, programName)
        // Same bolding as in PhaseCompletionView: the span covers the first occurrence of
        // programName, and an empty name yields an empty span.
        val startIndex = title.indexOf(programName)
        val annotatedTextProgramCompletion = AnnotatedString(
            text = title,
            spanStyles = listOf(
                AnnotatedString.Range(
                    SpanStyle(fontWeight = FontWeight.Bold),
                    start = startIndex,
                    end = startIndex + programName.length
                )
            )
        )
        // As in the phase panel, this padding stacks with the Column's, giving a 32dp inset.
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = annotatedTextProgramCompletion,
            color = colorResource(R.color.primary_title_text_color),
            style = textStyleFieldTitleCentered,
        )

        // points list
        Spacer(modifier = Modifier.height(32.dp))
        // Three bullet rows follow, each built like the phase panel's: icon, 16dp gap, text.
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(R.drawable.post_workout_bullet),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(25.dp),
                tint = colorResource(R.color.new_green_primary_view),
            )
            Spacer(modifier = Modifier.width(16.dp))

            Text(
                text = stringResource(R.string.program_completion_bullet_1),
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleSmallerTitle,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(R.drawable.post_workout_bullet),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(25.dp),
                tint = colorResource(R.color.new_green_primary_view),
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = stringResource(R.string.program_completion_bullet_2),
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleSmallerTitle,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(R.drawable.post_workout_bullet),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(25.dp),
                tint = colorResource(R.color.new_green_primary_view),
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = stringResource(R.string.program_completion_bullet_3),
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleSmallerTitle,
            )
        }
        Spacer(modifier = Modifier.height(24.dp))

        val nextPhaseName = postWorkoutData.nextPhaseName.orEmpty()
        // nextPhaseName is passed as a format argument to explore_other_programs, and null becomes
        // "".
        ButtonView(
            buttonTextString = stringResource(R.string.explore_other_programs, nextPhaseName),
            onClick = { onExploreButtonClick() },
            textColorRes = R.color.button_white_tint_color,
            backgroundColorRes = R.color.new_green_primary_view
        )

        Spacer(modifier = Modifier.height(16.dp))

        val currentPhase = postWorkoutData.currentPhaseName.orEmpty()
        // The repeat button's format argument is currentPhaseName, not programName; its callback
        // reaches repeatCurrentProgram through GreatEffortDecoration.
        ButtonView(
            buttonTextString = stringResource(R.string.repeat_current_program, currentPhase),
            onClick = { onRepeatProgramBtnClick() },
            textColorRes = R.color.new_green_primary_view,
            backgroundColorRes = R.color.transparent,
            borderStrokeRes = R.color.new_green_primary_view
        )
    }
}

/**
 * Chooses a slider illustration from the intensity level and theme. getIntensityLevelFromInt maps
 * the nullable Int to an IntensityLevel, and because this when has no else branch, its six cases
 * cover every IntensityLevel.
 */
@Composable
fun SliderImageDependingOnValueAndDarkMode(
    intensityLevel: Int?,
    isDarkTheme: Boolean
) {
    val resId = when (getIntensityLevelFromInt(intensityLevel)) {
        IntensityLevel.TOO_HARD -> {
            if (isDarkTheme) R.drawable.too_hard_dark else R.drawable.too_hard_light
        }
        IntensityLevel.HARD -> {
            if (isDarkTheme) R.drawable.hard_dark else R.drawable.hard_light
        }
        IntensityLevel.JUST_RIGHT -> {
            if (isDarkTheme) R.drawable.just_right_dark else R.drawable.just_right_light
        }
        IntensityLevel.EASY -> {
            if (isDarkTheme) R.drawable.easy_dark else R.drawable.easy_light
        }
        IntensityLevel.TOO_EASY -> {
            if (isDarkTheme) R.drawable.too_easy_dark else R.drawable.too_easy_light
        }
        // Level UNKNOWN shows the error illustration in the matching theme.
        IntensityLevel.UNKNOWN -> {
            if (isDarkTheme) R.drawable.error_dark else R.drawable.error_light
        }
    }
    // The image fills the width minus 12dp at the end.
    Image(
        painter = painterResource(resId),
        contentDescription = stringResource(R.string.average_perceived_intensity),
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 12.dp)
    )
}

/**
 * Pill-shaped text box describing the intensity level, whose text resource comes from the view
 * model.
 */
@Composable
private fun RoundedTextBoxDependingOnIntensity(
    viewModel: FinishedWorkoutViewModel,
    intensityLevel: Int?
) {
    // Holds a string resource id, or -1 when the view model has no text for this level.
    val resId = viewModel.getTextForIntensityLevel(intensityLevel)
    // background comes after the horizontal padding, so the pill is inset 18dp on each side; a
    // 106dp corner radius is more than half the pill's height, which rounds the ends fully.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(horizontal = 18.dp)
            .background(
                colorResource(R.color.average_intensity_text_box_bg),
                shape = RoundedCornerShape(106.dp)
            )
    ) {
        // -1 means there is no text for this intensity level
        val text = if (resId == -1) "" else stringResource(resId)
        // wrapContentWidth and wrapContentHeight size the text to its content; the 16dp horizontal
        // and 8dp vertical padding set the space between the text and the pill's edge.
        Text(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(
                    vertical = 8.dp,
                    horizontal = 16.dp
                ),
            text = text,
            color = colorResource(R.color.primary_title_text_color),
            textAlign = TextAlign.Center,
            style = textStyleFieldSubtitle,
        )
    }
}
