/*
 * Renders the workouts area of the home screen from a CurrentProgramUiData flow: a header, then
 * either a shimmer, a reload prompt, a choose-a-program prompt or, when a program exists, its
 * cover with a clickable title footer and a horizontal pager of week cards. Each week card lays
 * workouts out two per row and ends with an add-workout tile. Blocked weeks are drawn under a
 * cover color with a lock icon and no clicks. A per-page flag list in the pager is cleared through
 * a callback once a page's right edge first lies inside the window, and it lets completed-workout
 * check marks animate on a page's first showing. User actions leave only through callbacks, and an
 * upgrade dialog built on AppDialog is defined here as well.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import com.dranelia.method.R
import com.dranelia.method.common.compose.button.AppUi
import com.dranelia.method.common.compose.button.TextUIData
import com.dranelia.method.common.compose.dialog.AppDialog
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.calendar.workoutsHome.CurrentProgramConfigUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramWeekData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramWorkoutItem
import com.dranelia.method.utils.lightTitleStyle
import com.dranelia.method.utils.textStyleCurrentProgramTitle
import com.dranelia.method.utils.textStyleMajorTitle
import com.dranelia.method.utils.textStylePageTitle
import com.dranelia.method.utils.textStyleSmallerTitleLighter
import com.dranelia.method.utils.textStyleTinyTitle
import com.dranelia.method.video_trimmer_compressor.components.animateSelectBorderAndBg

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Entry point of the section. The flow comes through a provider lambda and is collected here. The
 * when on loadState picks one body below the shared header, and every user action is forwarded to
 * its matching callback.
 */
@Composable
fun CurrentProgramSection(
    modifier: Modifier = Modifier,
    uiStateProvider: () -> StateFlow<CurrentProgramUiData>,
    currentProgramConfigData: CurrentProgramConfigUiData,
    onShowUserProgramsSheetClicked: () -> Unit,
    onWorkoutItemClicked: (Workout) -> Unit,
    onAddWorkoutClicked: () -> Unit,
    onReloadCurrentProgramData: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // section stops following the flow in the background and shows the latest value on return.
    val uiState = uiStateProvider().collectAsStateWithLifecycle()
    val density = LocalDensity.current
    // animateContentSize with a 300 ms tween smooths the height jump when loadState switches, for
    // example from the shimmer to the taller cover and pager.
    Column(
        modifier.animateContentSize(tween(300)),
    ) {
        Spacer(Modifier.height(8.dp))
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = stringResource(R.string.workouts),
            style = textStyleMajorTitle,
            color = colorResource(R.color.workouts_header_text_color)
        )
        Spacer(Modifier.height(16.dp))
        // Read once here so every branch below works from the same snapshot of the UI data.
        val uiData = uiState.value
        when (uiData.loadState) {
            CurrentProgramLoadState.LOADING -> {
                WorkoutsCurrentProgramShimmer()
            }
            // Failure shows the error text in up to six lines and hands retrying to
            // onReloadCurrentProgramData.
            CurrentProgramLoadState.FAILURE -> {
                LoadFailureAndReload(
                    modifier =
                        Modifier
                            .align(Alignment.CenterHorizontally)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 24.dp),
                    errorMessage = uiData.errorMessage,
                    maxLines = 6,
                    onReload = onReloadCurrentProgramData,
                )
            }
            CurrentProgramLoadState.NO_PROGRAM -> {
                // Passes this Column's scope so the prompt can use ColumnScope.align to center its
                // texts.
                NoCurrentProgramComposable(this)
            }
            CurrentProgramLoadState.HAS_PROGRAM -> {
                // Box height is the cover height plus 65dp, while the footer is 80dp tall and
                // bottom aligned, so the footer overlaps the bottom 15dp of the cover. With a
                // 200dp cover the box is 265dp and the footer starts at y = 185dp.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(currentProgramConfigData.coverDpSize.height + 65.dp)
                ) {
                    // image
                    val ctx = LocalContext.current
                    // The request is sized to the pixel cover size, so Coil decodes at display
                    // size. Memory and disk caching are on, a failed load falls back to the
                    // default cover drawable, and the background color shows behind it while
                    // loading. RoundedCornersTransformation takes pixels, so 12dp is converted by
                    // density (36px at density 3) to match the 12dp rounded background.
                    AsyncImage(
                        model =
                            ImageRequest.Builder(ctx)
                                .data(uiData.coverUrl)
                                .size(currentProgramConfigData.coverPxSize)
                                .memoryCachePolicy(CachePolicy.ENABLED)
                                .diskCachePolicy(CachePolicy.ENABLED)
                                .error(R.drawable.default_own_exercise_cover)
                                .transformations(RoundedCornersTransformation(density.density * 12))
                                .crossfade(true)
                                .build(),
                        contentDescription = uiData.programName,
                        modifier =
                            Modifier
                                .align(Alignment.TopStart)
                                .padding(start = 24.dp, end = 24.dp)
                                .size(currentProgramConfigData.coverDpSize)
                                .background(colorResource(R.color.placeholder_and_error_photo), RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.Crop,
                    )

                    // footer
                    CurrentProgramImageFooterTitle(
                        modifier =
                            Modifier
                                .align(Alignment.BottomStart)
                                .fillMaxWidth()
                                .height(80.dp)
                                .padding(start = 16.dp, end = 16.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(
                                    colorResource(R.color.current_program_color),
                                    RoundedCornerShape(12.dp),
                                )
                                .singleClick(
                                    indication =
                                        ripple(
                                            color = colorResource(R.color.click_effect),
                                        ),
                                    onClick = onShowUserProgramsSheetClicked,
                                ),
                        programName = uiData.programName,
                        phaseAndWeeks = uiData.phaseAndWeeksText,
                    )
                }
                Spacer(Modifier.height(16.dp))
                // The pager gets the whole uiData: weeks, weekNumber and initialPageIndex all come
                // from it.
                CurrentProgramViewPager(
                    uiData = uiData,
                    currentProgramConfigData = currentProgramConfigData,
                    onWorkoutItemClicked = onWorkoutItemClicked,
                    onAddWorkoutClicked = onAddWorkoutClicked,
                )
            }
        }
    }
}

/**
 * Upgrade prompt: a spacer, then a text go-back button and a filled upgrade button, each handing
 * its callback to a helper run in a coroutine. visibleProvider defaults to always visible, so
 * visibility is controlled either through it or by whether this composable is in composition.
 */
@Composable
fun SubscriptionRecommendationDialog(
    visibleProvider: () -> Boolean = { true },
    message: String,
    onNegativeBtnClicked: () -> Unit,
    onPositiveBtnClicked: () -> Unit,
) {
    // This scope is tied to the dialog's composition, so a helper still running when the dialog
    // leaves composition is cancelled with it.
    val scope = rememberCoroutineScope()
    // Context is captured during composition because the positive helper takes it along with the
    // callback.
    val context = LocalContext.current
    AppDialog(
        0.8f,
        visibleProvider,
        paddingValues = PaddingValues(24.dp),
        shape = RoundedCornerShape(28.dp),
        title = stringResource(R.string.dranelia_method),
        titleStyle =
            AppTypography.m3HeadlineSmallSemiBold.copy(
                color = colorResource(R.color.m3_primary_label_light),
                textAlign = TextAlign.Start,
            ),
        message = message,
        messageStyle =
            AppTypography.m3BodyMedium.copy(
                color = Color.Black,
                textAlign = TextAlign.Start,
            ),
        buttonDataList =
            listOf(
                AppUi.Space(),
                AppUi.Button(
                    data =
                        TextUIData(
                            stringResource(R.string.go_back),
                            AppTypography.m3LabelLarge,
                            colorResource(R.color.m3_sys_light_primary),
                            TextAlign.Center,
                        ),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                    backgroundColor = Color.Transparent,
                    shape = RoundedCornerShape(16.dp),
                    weight = 0f,
                    elevation = 0.dp,
                    onClick = {
                        scope.launch {
                            // The callback is passed to the helper rather than called directly
                            // here.
                            recommendationNegativeClick(onNegativeBtnClicked)
                        }
                    },
                ),
                AppUi.Button(
                    data =
                        TextUIData(
                            stringResource(R.string.upgrade),
                            AppTypography.m3LabelLarge,
                            color = Color.White,
                            TextAlign.Center,
                        ),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                    backgroundColor = colorResource(R.color.new_green_primary_view),
                    shape = CircleShape,
                    weight = 0f,
                    elevation = 0.dp,
                    onClick = {
                        scope.launch {
                            // Same pattern as the negative button, with the composition's context
                            // added.
                            recommendationPositiveClick(onPositiveBtnClicked, context)
                        }
                    },
                ),
            ),
    )
}

/**
 * Shows one WeekPage per week with a dot indicator below. The page count comes from weekNumber
 * while page content comes from weeks, so the two can differ; indices with no week entry show a No
 * data card instead.
 */
@Composable
private fun CurrentProgramViewPager(
    uiData: CurrentProgramUiData,
    currentProgramConfigData: CurrentProgramConfigUiData,
    onWorkoutItemClicked: (Workout) -> Unit,
    onAddWorkoutClicked: () -> Unit,
) {
    // initialPage applies only when the state is first created; later changes to initialPageIndex
    // are handled by the LaunchedEffect below.
    val pagerState =
        rememberPagerState(
            initialPage = uiData.initialPageIndex,
            initialPageOffsetFraction = 0f,
            pageCount = { uiData.weekNumber },
        )
    // One flag per week, all true at first, meaning the completed-workout animation may still run
    // on that page. It is remembered without keys, so its size is set by the weekNumber of the
    // first composition. It is a plain list, not snapshot state, so writing a flag recomposes
    // nothing; the new value is read the next time the pager composes that page.
    val completedWorkoutBooleanList = remember { BooleanArray(uiData.weekNumber) { true }.toMutableList() }

    // Keyed on initialPageIndex, so it reruns when the target changes, for example from 2 to 3,
    // and animates the pager to the new page.
    LaunchedEffect(uiData.initialPageIndex) {
        // Exceptions are logged so an interrupted or failed scroll does not escape the effect.
        try {
            pagerState.animateScrollToPage(uiData.initialPageIndex)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    // The 16dp horizontal content padding lets neighboring pages show at the edges; each card then
    // takes weekPageWidth.
    HorizontalPager(
        modifier = Modifier.fillMaxWidth(),
        state = pagerState,
        verticalAlignment = Alignment.Top,
        contentPadding = PaddingValues(horizontal = 16.dp),
        pageSpacing = 0.dp,
    ) { pageIndex ->
        val weekData = uiData.weeks.getOrNull(pageIndex)

        // getOrNull guards pages past the end of weeks: weekNumber 8 with only 6 weeks leaves
        // pages 6 and 7 as No data cards.
        if (weekData != null) {
            // A page beyond the flag list gets false and never animates. The end callback clears
            // the flag, so later compositions of this page show completed checks already finished.
            WeekPage(
                modifier = Modifier.width(currentProgramConfigData.weekPageWidth),
                data = weekData,
                currentProgramConfigData = currentProgramConfigData,
                isCompletedWorkoutAnimEnabled = completedWorkoutBooleanList.getOrNull(pageIndex) ?: false,
                onWorkoutItemClicked = onWorkoutItemClicked,
                onAddWorkoutClicked = onAddWorkoutClicked,
                onCompletedWorkoutAnimEnd = {
                    // protect from Index out of bounds
                    if (pageIndex >= 0 && pageIndex < completedWorkoutBooleanList.size) {
                        // Clearing the flag does not stop an animation already running; it only
                        // makes the next composition of this page pass false.
                        completedWorkoutBooleanList[pageIndex] = false
                    }
                },
            )
        } else {
            // there is no weekData for pageIndex, do not render WeekPage
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(150.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorResource(R.color.pearl), RoundedCornerShape(12.dp))
                    .fillMaxWidth()
                    .padding(8.dp)
            ) {
                // A missing week gets a fixed 150dp card with centered text.
                Text(
                    text = "No data",
                    modifier = Modifier.align(Alignment.Center),
                    style = textStylePageTitle,
                    color = colorResource(R.color.primary_title_text_color)
                )
            }
        }
    }
    Spacer(Modifier.height(16.dp))
    // The indicator reads the same pagerState, so its dots follow both swipes and programmatic
    // scrolls.
    PagerIndicator(pagerState)
}

/**
 * One dot per page, with the current page in the selected color. Each dot takes 2dp start padding,
 * a 10dp circle and 16dp end padding, 28dp in all, and the Row centers the set.
 */
@Composable
private fun PagerIndicator(state: PagerState) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Center,
    ) {
        // pageCount and currentPage are read from PagerState during composition, so the dots
        // update as the page changes.
        val pageCount = state.pageCount
        for (i in 0 until pageCount) {
            val color =
                if (state.currentPage == i) {
                    colorResource(R.color.selected_pager_dot_color)
                } else {
                    colorResource(R.color.unselected_pager_dot_color)
                }
            Box(
                modifier =
                    Modifier
                        .padding(start = 2.dp, top = 2.dp, bottom = 2.dp, end = 16.dp)
                        .clip(CircleShape)
                        .background(color)
                        .size(10.dp),
            )
        }
    }
}

/**
 * Chooses between an interactive week card and a locked one. A blocked week draws its content with
 * clicks disabled, paints the cover color over it and centers a lock icon. It never passes
 * onCompletedWorkoutAnimEnd, so that page's flag stays set.
 */
@Composable
private fun WeekPage(
    modifier: Modifier = Modifier,
    data: CurrentProgramWeekData,
    currentProgramConfigData: CurrentProgramConfigUiData,
    isCompletedWorkoutAnimEnabled: Boolean,
    onWorkoutItemClicked: (Workout) -> Unit,
    onAddWorkoutClicked: () -> Unit,
    onCompletedWorkoutAnimEnd: () -> Unit,
) {
    if (data.blocked) {
        Box(modifier = modifier) {
            // week content drawn with a cover overlay
            WeekPageContent(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .composed {
                            // composed lets colorResource, a composable call, supply the color
                            // inside the modifier chain.
                            val coverColor = colorResource(R.color.current_program_blocked_week_cover)
                            drawWithContent {
                                // Content is drawn first and the rectangle after, so the cover
                                // sits on top; the earlier clip keeps the rectangle inside the
                                // 12dp corners.
                                drawContent()
                                drawRect(
                                    color = coverColor,
                                )
                            }
                        },
                data = data,
                currentProgramConfigData = currentProgramConfigData,
                enableClick = false,
                isCompletedWorkoutAnimEnabled = isCompletedWorkoutAnimEnabled,
                onWorkoutItemClicked = onWorkoutItemClicked,
                onAddWorkoutClicked = onAddWorkoutClicked,
            )
            // The lock icon is 40 by 60dp and is centered on the card by the Box.
            val width = 40.dp
            val height = 60.dp
            Image(
                painter = painterResource(R.drawable.ic_lock_fill),
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center).size(width, height),
            )
        }
    } else {
        // Unblocked weeks keep clicks on by default and forward the animation-end callback.
        WeekPageContent(
            modifier = modifier,
            data = data,
            currentProgramConfigData = currentProgramConfigData,
            isCompletedWorkoutAnimEnabled = isCompletedWorkoutAnimEnabled,
            onWorkoutItemClicked = onWorkoutItemClicked,
            onAddWorkoutClicked = onAddWorkoutClicked,
            onCompletedWorkoutAnimEnd = onCompletedWorkoutAnimEnd,
        )
    }
}

/**
 * Draws the week title, then workouts two per row, then an add-workout tile that is paired with
 * the last workout when the count is odd or placed on its own line when it is even. With 3
 * workouts the rows are (0,1) and (2, add); with 4 they are (0,1), (2,3) and a lone add tile; with
 * 0 only the add tile shows.
 */
@Composable
private fun WeekPageContent(
    modifier: Modifier = Modifier,
    data: CurrentProgramWeekData,
    currentProgramConfigData: CurrentProgramConfigUiData,
    enableClick: Boolean = true,
    isCompletedWorkoutAnimEnabled: Boolean = true,
    onWorkoutItemClicked: (Workout) -> Unit,
    onAddWorkoutClicked: () -> Unit,
    onCompletedWorkoutAnimEnd: () -> Unit = {},
) {
    // Window info supplies containerSize, the window size in pixels, which is compared below with
    // this card's window bounds.
    val layoutMaxRight = LocalWindowInfo.current
    // Per-instance flag that resets whenever this content leaves and re-enters composition, for
    // example when a pager page is disposed and recreated. It is state, so setting it recomposes
    // the cells with the animation allowed.
    val completedWorkoutAnimDone =
        remember {
            mutableStateOf(false)
        }

    Column(
        modifier =
            modifier
                .onGloballyPositioned {
                    // Fires once the card's top-right x is left of the window width, meaning its
                    // right edge is on screen. In a 1080px window, a card on the next page with
                    // its right edge at 1900px waits; after a swipe puts it at 1040px the block
                    // runs, and only once because of the flag.
                    if (!completedWorkoutAnimDone.value &&
                        it.boundsInWindow().topRight.x < layoutMaxRight.containerSize.width
                    ) {
                        // notify ui what animations can be started for completed workouts
                        onCompletedWorkoutAnimEnd()
                        // Set after the callback so later layout passes skip this block.
                        completedWorkoutAnimDone.value = true
                    }
                }.background(
                    colorResource(R.color.pearl),
                    RoundedCornerShape(12.dp),
                ).padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = data.weekNumberText,
            style = textStylePageTitle,
            color = colorResource(R.color.primary_title_text_color),
        )

        // workouts are laid out in rows of two
        for (index in 0..data.workouts.size - 1 step 2) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // index stays at or below size - 1, so item1 always exists, while item2 is missing
                // only on the last row of an odd count.
                val item1 = data.workouts[index]
                val item2 = data.workouts.getOrNull(index + 1)
                if (item2 != null) {
                    // Each cell animates a completion check only while the page flag is still set
                    // and this card has reached the screen.
                    WorkoutCell(
                        modifier = Modifier.size(currentProgramConfigData.workoutItemDpSize),
                        item = item1,
                        enableClick = enableClick,
                        isRunAnimIfWorkoutCompleted = isCompletedWorkoutAnimEnabled && completedWorkoutAnimDone.value,
                        onWorkoutClicked = {
                            onWorkoutItemClicked.invoke(item1.data)
                        },
                    )
                    WorkoutCell(
                        modifier = Modifier.size(currentProgramConfigData.workoutItemDpSize),
                        item = item2,
                        enableClick = enableClick,
                        isRunAnimIfWorkoutCompleted = isCompletedWorkoutAnimEnabled && completedWorkoutAnimDone.value,
                        onWorkoutClicked = {
                            onWorkoutItemClicked.invoke(item2.data)
                        },
                    )
                } else {
                    WorkoutCell(
                        modifier = Modifier.size(currentProgramConfigData.workoutItemDpSize),
                        item = item1,
                        enableClick = enableClick,
                        isRunAnimIfWorkoutCompleted = isCompletedWorkoutAnimEnabled && completedWorkoutAnimDone.value,
                        onWorkoutClicked = {
                            onWorkoutItemClicked.invoke(item1.data)
                        },
                    )
                    // Odd count: the add tile fills the empty second slot of the last row.
                    AddWorkoutButton(
                        modifier = Modifier.size(currentProgramConfigData.workoutItemDpSize),
                        enableClick = enableClick,
                        onAddWorkoutClicked = onAddWorkoutClicked,
                    )
                }
            }
        }
        // An even count, zero included, leaves no empty slot, so the add tile gets its own line at
        // item size below the rows.
        if (data.workouts.size % 2 == 0) {
            AddWorkoutButton(
                modifier = Modifier.size(currentProgramConfigData.workoutItemDpSize),
                enableClick = enableClick,
                onAddWorkoutClicked = onAddWorkoutClicked,
            )
        }
    }
}

/**
 * A tile with a label, the workout name and a trailing icon; the colors switch to the completed
 * set when item.data.complete is true. A completed workout shows a check that either animates in
 * or is drawn finished, depending on isRunAnimIfWorkoutCompleted, and any other workout shows a
 * play icon.
 */
@Composable
private fun WorkoutCell(
    modifier: Modifier = Modifier,
    item: CurrentProgramWorkoutItem,
    enableClick: Boolean = true,
    isRunAnimIfWorkoutCompleted: Boolean = true,
    onWorkoutClicked: () -> Unit,
) {
    val workoutComplete = item.data.complete
    // Stroke, background and label tint all depend on the same complete flag.
    val strokeColor = if (workoutComplete) R.color.new_green_primary_view else R.color.divider_color
    val bgColor = if (workoutComplete) R.color.workout_complete_bg else R.color.current_workout_tile_bg

    Row(
        modifier =
            modifier
                .onGloballyPositioned {
                    val topRight = it.boundsInWindow().topRight
                }
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(bgColor), RoundedCornerShape(8.dp))
                .border(1.dp, colorResource(strokeColor), RoundedCornerShape(8.dp))
                .then(
                    if (enableClick) {
                        // Clicks are attached only when enabled, and the clip earlier in the chain
                        // keeps the ripple inside the 8dp corners.
                        Modifier
                            .singleClick(
                                indication =
                                    ripple(
                                        color = colorResource(R.color.click_effect),
                                    ),
                                onClick = onWorkoutClicked,
                            )
                    } else {
                        // When disabled, the empty Modifier leaves the tile with no click
                        // handling.
                        Modifier
                    },
                )
                .padding(horizontal = 8.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Animation needs both the caller's permission and a completed workout.
        val enableCompleteIconAnim = isRunAnimIfWorkoutCompleted && workoutComplete
        val tint =
            if (workoutComplete) {
                R.color.new_green_primary_view
            } else {
                R.color.workout_page_workout_week_title_text_color
            }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.label,
                color = colorResource(tint),
                style = textStyleSmallerTitleLighter,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(Modifier.height(2.dp))
            // A null workoutName shows as an empty line.
            Text(
                text = item.data.workoutName.orEmpty(),
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleSmallerTitleLighter,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // Animated branch: the painter starts at the first frame, and once atEnd flips after 100
        // ms the vector animates to its end.
        if (workoutComplete && enableCompleteIconAnim) {
            val image = AnimatedImageVector.animatedVectorResource(R.drawable.anim_vector_ic_check_white)
            // Remembered inside this branch, so it starts false each time the branch enters
            // composition.
            var atEnd by remember { mutableStateOf(false) }
            // short pause before the check animation starts
            LaunchedEffect(Unit) {
                delay(100)
                // LaunchedEffect(Unit) runs once per entry into composition, so the check plays
                // once per appearance.
                atEnd = true
            }
            Image(
                painter = rememberAnimatedVectorPainter(image, atEnd = atEnd),
                contentDescription = "",
                modifier =
                    Modifier.size(24.dp).clip(CircleShape)
                        .animateSelectBorderAndBg(true, isSystemInDarkTheme())
                        .padding(4.dp),
            )
        } else if (workoutComplete) {
            // Completed but not animating: the same vector is drawn at its end frame, so it looks
            // the same as a finished animation.
            val image = AnimatedImageVector.animatedVectorResource(R.drawable.anim_vector_ic_check_white)
            Image(
                painter = rememberAnimatedVectorPainter(image, atEnd = true),
                contentDescription = "",
                modifier =
                    Modifier.size(24.dp).clip(CircleShape)
                        .animateSelectBorderAndBg(true, isSystemInDarkTheme())
                        .padding(4.dp),
            )
        } else {
            // Incomplete workout: a static play icon.
            Icon(
                painter = painterResource(R.drawable.ic_play_workout),
                tint = colorResource(R.color.primary_title_text_color),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
            )
        }
    }
}

/**
 * A tile with the add-extra-workout text and a plus icon, styled like an unfinished workout tile.
 * It clips only in the clickable branch; the background and border already draw with the 8dp
 * shape.
 */
@Composable
private fun AddWorkoutButton(
    modifier: Modifier = Modifier,
    enableClick: Boolean = true,
    onAddWorkoutClicked: () -> Unit,
) {
    Row(
        modifier =
            modifier
                .background(colorResource(R.color.current_workout_tile_bg), RoundedCornerShape(8.dp))
                .border(1.dp, colorResource(R.color.divider_color), RoundedCornerShape(8.dp))
                .then(
                    if (enableClick) {
                        // The clip comes before singleClick so the ripple keeps the rounded
                        // corners.
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .singleClick(
                                indication =
                                    ripple(
                                        color = colorResource(R.color.click_effect),
                                    ),
                                onClick = onAddWorkoutClicked,
                            )
                    } else {
                        Modifier
                    },
                )
                .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text the width left after the icon, cut to one line with an
        // ellipsis.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.add_extra_workout),
            color = colorResource(R.color.add_extra_workout_text_color),
            style = textStyleSmallerTitleLighter,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Icon(
            painter = painterResource(R.drawable.ic_add_workout),
            contentDescription = "",
            tint = colorResource(R.color.primary_title_text_color),
        )
    }
}

/**
 * The caller supplies the clipped, colored, clickable modifier; this only lays out three stacked
 * texts in a weighted column and an expand icon at the right end.
 */
@Composable
private fun CurrentProgramImageFooterTitle(
    modifier: Modifier = Modifier,
    programName: String,
    phaseAndWeeks: String,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            Modifier
                .weight(1f)
                .padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.current_program),
                style = textStyleTinyTitle,
                color = colorResource(R.color.current_program_title_color),
            )
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = programName,
                style = textStyleCurrentProgramTitle,
                color = Color.White,
            )
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = phaseAndWeeks,
                style = lightTitleStyle,
                color = colorResource(R.color.divider_color_no_night),
            )
        }
        // The icon box is 48 by 32dp, and the 16dp end padding inside it leaves the glyph 32dp
        // wide.
        Icon(
            painter = painterResource(R.drawable.ic_expand),
            contentDescription = "",
            modifier = Modifier.height(32.dp).width(48.dp).padding(end = 16.dp),
            tint = colorResource(R.color.new_green_primary_view),
        )
    }
}

/**
 * Takes ColumnScope explicitly because align(Alignment.CenterHorizontally) exists only in that
 * scope; with(scope) brings it into reach.
 */
@Composable
private fun NoCurrentProgramComposable(scope: ColumnScope) {
    with(scope) {
        // The outer 16dp padding before the background insets the colored pill from the screen
        // edges, and the padding after it spaces the text inside the pill.
        Text(
            modifier =
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(colorResource(R.color.light_00aa8f_dark_2c2c2e), RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            text = stringResource(R.string.choose_a_program_below),
            style = SfProTextTypography.fontSize20LineHeight25FontWeight600,
            color = colorResource(R.color.white),
            textAlign = TextAlign.Center,
        )
        // A centered separator text, with extra top padding below the pill.
        Text(
            text = stringResource(R.string.or_cap),
            color = Color.White,
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600,
            modifier =
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 26.dp, top = 16.dp, end = 26.dp),
        )
    }
}
