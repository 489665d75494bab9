/*
 * Renders a program's details screen in Compose from a ProgramDetailsUiState flow. The root wraps
 * everything in pull-to-refresh and picks a shimmer, an error view or the loaded body, with a back
 * bar drawn over all three. The loaded body shows category chips, the program name and, when phase
 * tabs exist, a tab row and a HorizontalPager kept in step by two effects: one pushes
 * uiState.pageIndex into the pager, the other reports the pager's settled page back through
 * onSwitchToPage. Each page shows a start button, notes, an overview and workout samples whose
 * exercise rows draw animated connector lines and dividers. In capture mode the workout headers
 * report their root y position through a MutableFloatState to a saved value in the root, which
 * then scrolls to it and calls onScrollComplete.
 */
package com.dranelia.method.ui.viewProgram.programDetails

import android.text.SpannableString
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.loading.AppPullRefresh
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.dranelia.method.utils.textStyleJumboHeader
import kotlinx.coroutines.launch
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.utils.textStylePageTitle
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import kotlinx.collections.immutable.ImmutableList
import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import androidx.compose.material.ExperimentalMaterialApi
import com.bumptech.glide.integration.compose.placeholder
import com.dranelia.method.api.ApiClient
import com.dranelia.method.utils.textStyleTitleSmall
import com.google.android.material.textview.MaterialTextView
import dev.jeziellago.compose.markdowntext.applyFontSize
import dev.jeziellago.compose.markdowntext.applyFontWeight
import kotlin.math.floor
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.width
import com.dranelia.method.ui.viewProgram.SelectedCategory
import com.dranelia.method.ui.viewProgram.UnselectedCategory
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewChip
import com.dranelia.method.utils.textStyleSmallSingleText
import com.dranelia.method.utils.textStyleSmallTitle
import dev.jeziellago.compose.markdowntext.MarkdownText
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.mutableStateListOf
import android.content.res.Resources
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalResources
import com.dranelia.method.utils.textStyleTitleSmall
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import com.dranelia.method.common.compose.theme.AppTextStyle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.graphics.Color
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.utils.textStyleLargeSubtitle
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Millisecond and dp values equal to the literals ExerciseRowV2 uses for the one-sided stick
 * animation (150), the row's vertical padding (10), the thumbnail size (56 by 100) and the label
 * circle (30). The row reads its own literals, so changing a constant here leaves the row
 * unchanged.
 */
const val DURATION_ANIM_EXERCISE_CODE_STICK = 150
const val SAMPLE_EXERCISE_ITEM_VERTICAL_PADDING = 10
const val SAMPLE_EXERCISE_VIDEO_THUMBNAIL_HEIGHT = 56
const val SAMPLE_EXERCISE_VIDEO_THUMBNAIL_WIDTH = 100
const val SIZE_CIRCULAR_EXERCISE_CODE = 30

/**
 * Entry point of the screen. It collects the state flow, owns the vertical ScrollState and a saved
 * first-workout y value (-1 until reported), and hosts the content inside AppPullRefresh. With
 * isCapture set, an effect waits for the y value, scrolls the content to it and then calls
 * onScrollComplete. Without isCapture, onScrollComplete is never called.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ProgramDetailsScreenV2(
    uiStateProvider : () -> StateFlow<ProgramDetailsUiState>,
    isCapture: Boolean = false,
    onScrollComplete: (() -> Unit)? = null,
    onReloadData: (reload: Boolean) -> Unit = {},
    onSwitchToPage: (pageIndex: Int) -> Unit = {},
    onStartPhaseBtnPressed: (phaseIndex: Int) -> Unit = {},
    onExerciseThumbnailClicked: (item: SampleExerciseUiData) -> Unit = {},
    onBackBtnClicked: () -> Unit = {},
) {
    // uiStateProvider is called on every recomposition. collectAsStateWithLifecycle collects only
    // while the lifecycle is at least STARTED (the library default), so an update that arrives
    // while stopped shows up when the screen starts again.
    val uiState = uiStateProvider().collectAsStateWithLifecycle().value
    val density     = LocalDensity.current

    // Created here rather than in the body so the capture effect below scrolls the same state the
    // body's verticalScroll modifier uses.
    val scrollState = rememberScrollState()

    // Captures the pixel Y position (within the scrollable Column) of the first
    // workout header — used to scroll the capture to just above the first workout.
    var firstWorkoutY by rememberSaveable { mutableFloatStateOf(-1f) }

    // The 32.dp top padding and the background apply to the whole refresh area. isRefreshing is
    // read through a lambda from the latest uiState. A refresh calls onReloadData(true), while the
    // error view's retry button calls it with false.
    AppPullRefresh(
        modifier = Modifier
            .background(colorResource(R.color.colorBackground))
            .fillMaxSize()
            .padding(top = 32.dp),
        isRefreshing = { uiState.isRefreshing },
        onRefresh = { onReloadData(true) },
        refreshThreshold = 50.dp,
        content = {
            ProgramDetailsScreenContent(
                uiState = uiState,
                onReloadData = onReloadData,
                state = scrollState,
                onSwitchToPage = onSwitchToPage,
                onStartPhaseBtnPressed = onStartPhaseBtnPressed,
                onExerciseThumbnailClicked = onExerciseThumbnailClicked,
                isCapture = isCapture,
                firstWorkoutY = firstWorkoutY,
                onFirstWorkoutYChanged = { firstWorkoutY = it },
                onBackBtnClicked = onBackBtnClicked,
            )
        }
    )

    // The effect exists only while isCapture is true; turning isCapture off removes it and cancels
    // a pending scroll or delay.
    if (isCapture) {
        // True only when nothing is loading or refreshing, a non-blank error message is present
        // and there are no workout samples. For example, isLoading false, isRefreshing false, a
        // message and an empty list give true. The same state with isRefreshing true gives false
        // and keeps waiting.
        val isErrorWithoutSamples = !uiState.isLoading && !uiState.isRefreshing && !uiState.errorMessage.isNullOrBlank() && uiState.workoutSamplesV2.isEmpty()
        // Scroll so the first workout starts just below the header.
        LaunchedEffect(firstWorkoutY, isErrorWithoutSamples) {

            // Skip scrolling for error state if error content is not available
            if (isErrorWithoutSamples) {
                // The error view has no workout header, so no position would ever arrive;
                // completion is reported at once and the scroll is skipped.
                onScrollComplete?.invoke()
                return@LaunchedEffect
            }

            // firstWorkoutY starts at -1f and stays there until the content reports a position.
            // The effect therefore does nothing until then. It re-runs when the saved value or
            // the error state changes.
            if (firstWorkoutY <= 0f) return@LaunchedEffect

            // Offset kept above the workout: 42.dp plus 32.dp, i.e. 74.dp. At a density of 2.0
            // that is 148 px.
            val headerHeightPx = with(density) { 42.dp.toPx() + 32.dp.toPx() }

            // Example: a reported y of 900 px with the 148 px offset gives a target of 752 px.
            // Each operand is truncated to Int before subtracting.
            val targetScroll =  firstWorkoutY.toInt() - headerHeightPx.toInt()

            // A workout closer to the top than the offset would give a negative target, e.g. 100 -
            // 148 = -48, which is raised to 0. scrollTo itself stops at the content's maximum,
            // which covers the upper end.
            scrollState.scrollTo(targetScroll.coerceAtLeast(0))

            // onScrollComplete fires no earlier than 200 ms after the scroll. If the effect
            // restarts inside that window (a new y or a new error state), the delay is cancelled
            // and the new run decides again.
            delay(200)

            // Nullable, so a caller that passes no callback still gets the scroll.
            onScrollComplete?.invoke()
        }
    }
}

/**
 * Preview-only exercises: one with a top-and-bottom stick and a divider, and one with a bottom
 * stick and no divider. Their thumbnail URLs are empty.
 */
private val previewExercises = persistentListOf(
    SampleExerciseUiData(
        code = "A1",
        stick = ExerciseCodeStick.TOP_AND_BOTTOM,
        name = "Barbell Back Squat",
        description = SpannableString("4 sets x 6 reps · 90 s rest"),
        thumbnailUrl = "",
        hasBottomDivider = true
    ),
    SampleExerciseUiData(
        code = "A2",
        stick = ExerciseCodeStick.BOTTOM,
        name = "Romanian Deadlift",
        description = SpannableString("4 sets x 8 reps · 90 s rest"),
        thumbnailUrl = "",
        hasBottomDivider = false
    ),
)

/**
 * Two preview workouts that share the same exercise list instance.
 */
private val previewWorkoutSamples = persistentListOf(
    SampleWorkoutUiData(name = "Day 1 – Lower Body", exercises = previewExercises),
    SampleWorkoutUiData(name = "Day 2 – Upper Body", exercises = previewExercises),
)

// Pull-refresh content of the details screen: hands the state and callbacks to the scaffold. In
// capture mode the scaffold reports the first workout's y position once, which is passed up.
@Composable
internal fun BoxScope.ProgramDetailsScreenContent(
    uiState: ProgramDetailsUiState,
    onReloadData: (reload: Boolean) -> Unit,
    state: ScrollState,
    onSwitchToPage: (pageIndex: Int) -> Unit,
    onStartPhaseBtnPressed: (phaseIndex: Int) -> Unit,
    onExerciseThumbnailClicked: (item: SampleExerciseUiData) -> Unit,
    isCapture: Boolean,
    firstWorkoutY: Float,
    onFirstWorkoutYChanged: (Float) -> Unit,
    onBackBtnClicked: () -> Unit,
) {
    // Local state that the scaffold writes into, seeded once from the saved value. remember has no
    // key, so a later change of firstWorkoutY does not reseed it. After a restore the seed is
    // already positive, which stops the scaffold from accepting a new position.
    val firstWorkoutYState = remember { mutableFloatStateOf(firstWorkoutY) }
    // Forwards every new value that differs from the saved one. Example: the saved value is -1 and
    // the scaffold writes 812, so the key changes. Since 812 != -1, onFirstWorkoutYChanged(812)
    // updates the saved value, which restarts the capture effect in ProgramDetailsScreenV2. On the
    // first run both values are equal and nothing is sent.
    LaunchedEffect(firstWorkoutYState.floatValue) {
        if (firstWorkoutYState.floatValue != firstWorkoutY) onFirstWorkoutYChanged(firstWorkoutYState.floatValue)
    }
    // sliderEnabled and sliderValue carry the capture flag and the local y state. The scaffold
    // writes the y state only when sliderEnabled is true.
    ProgramDetailsScaffold(
        state = uiState,
        onRetry = onReloadData,
        scrollState = state,
        onItemSelected = onExerciseThumbnailClicked,
        onTabSelected = onSwitchToPage,
        onPageSelected = onStartPhaseBtnPressed,
        sliderEnabled = isCapture,
        sliderValue = firstWorkoutYState,
        onBack = onBackBtnClicked,
    )
}

// Pull-refresh body of the details screen: lays out the loading, error and loaded states
// and the top bar above them.
@Composable
internal fun BoxScope.ProgramDetailsScaffold(
    state: ProgramDetailsUiState,
    onRetry: (force: Boolean) -> Unit,
    scrollState: ScrollState,
    onItemSelected: (item: SampleExerciseUiData) -> Unit,
    onTabSelected: (dayPosition: Int) -> Unit,
    onPageSelected: (dayIndex: Int) -> Unit,
    sliderEnabled: Boolean,
    sliderValue: MutableFloatState,
    onBack: () -> Unit,
) {
    // Loading wins over an error: a state with isLoading true and an error message shows the
    // shimmer. The error view is chosen whenever the message is not blank, even if workout samples
    // exist.
    if (state.isLoading) {
        ProgramDetailsShimmer(state)
    } else if (!state.errorMessage.isNullOrBlank()) {
        // onReload is null when showRetryButton is false, leaving LoadFailureAndReload without a
        // retry action. When present, retry passes false, unlike pull-to-refresh, which passes
        // true. The 66.dp top padding keeps the message below the 48.dp top bar.
        LoadFailureAndReload(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 66.dp)
                .padding(16.dp),
            errorMessage = state.errorMessage,
            maxLines = 20,
            onReload = if (state.showRetryButton) {
                { onRetry(false) }
            } else {
                null
            },
        )
    } else {
        // verticalScroll comes before padding(top = 66.dp), so the padding is part of the scrolled
        // content. It scrolls away under the top bar instead of staying fixed.
        ScreenBodyV2(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(top = 66.dp),
            uiState = state,
            onExerciseThumbnailClicked = { onItemSelected(it) },
            onTabIndexSwitchedByUser = { onTabSelected(it) },
            onStartPhaseClicked = onPageSelected,
            // Only the first reported value is kept.
            onTargetYPosUpdated = if (sliderEnabled) {
                { value -> if (sliderValue.floatValue <= 0f) sliderValue.floatValue = value }
            } else {
                null
            },
        )
    }

    // Drawn after the body in the same Box, so it lies on top, and its own background hides
    // content scrolled beneath it. It is shown in the loading, error and loaded states alike.
    TopBar(
        modifier = Modifier
            .align(Alignment.TopStart)
            .background(colorResource(R.color.colorBackground))
            .fillMaxWidth()
            .height(48.dp),
    ) { onBack() }
}

/**
 * Loaded body: chips, title, an optional tab row and the phase pages. It owns the PagerState and
 * keeps it in step with uiState.pageIndex in both directions. It also derives two sizes passed
 * down: the animated start-button width and the exercise row height in px and dp.
 */
@Composable
private fun ScreenBodyV2(
    modifier: Modifier = Modifier,
    uiState: ProgramDetailsUiState,
    onTabIndexSwitchedByUser: (Int) -> Unit,
    onStartPhaseClicked: (Int) -> Unit,
    onExerciseThumbnailClicked: (SampleExerciseUiData) -> Unit,
    onTargetYPosUpdated: ((Float) -> Unit)? = null
) {
    // Scope for the tab row's click handler, which needs a coroutine to call scrollToPage.
    val scope = rememberCoroutineScope()
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current

    // initialPage is clamped to 0 or more and the page count to at least 1, so a state with
    // pageIndex -1 and no tabs still gets a valid one-page pager. With no tabs, PhaseTabContent
    // does not show the pager at all.
    val pagerState = rememberPagerState(
        initialPage = uiState.pageIndex.coerceAtLeast(0),
        pageCount = { uiState.phaseTabs.size.coerceAtLeast(1) }
    )

    // Sync pager state with UI state changes
    LaunchedEffect(uiState.pageIndex) {
        // Jumps without animation when the state points at another page. The check skips the call
        // when the pager is already there, e.g. after the pager itself reported the change.
        if (pagerState.currentPage != uiState.pageIndex) {
            pagerState.scrollToPage(uiState.pageIndex)
        }
    }

    // Sync UI state with pager changes (user swipe/tab click)
    LaunchedEffect(pagerState.settledPage) {
        // settledPage changes only once a swipe or jump has come to rest, so pages passed
        // mid-swipe are not reported. A tab click runs scrollToPage and the settled page changes;
        // this effect reports it and the caller updates pageIndex. The effect above then finds the
        // pager already on that page.
        if (pagerState.settledPage != uiState.pageIndex) {
            onTabIndexSwitchedByUser(pagerState.settledPage)
        }
    }

    // containerSize is in px, so dividing by density gives dp; e.g. 1080 px at density 2.625 is
    // about 411 dp.
    val windowWidthDp = windowInfo.containerSize.width / density.density
    // Target width of the start button: the whole window width when enabled, 50 dp when disabled.
    // StartPhaseButton clips the 50 dp size to a circle holding a spinner.
    val adaptivePosition = if (uiState.isStartPhaseBtnEnabled) windowWidthDp else 50f

    // Animates between those two widths over 250 ms whenever isStartPhaseBtnEnabled flips. On
    // first composition the value starts at its target, with no animation.
    val translateAnimate by animateFloatAsState(
        targetValue = adaptivePosition,
        animationSpec = tween(durationMillis = 250),
        label = "transform_start_phase_button"
    )

    // Exercise row height, computed once as 60.sp plus 20.dp in px. At density 2 and font scale 1
    // this is 120 + 40 = 160 px. remember has no key, so a later change of density or font scale
    // keeps the first value.
    val finalYButtonPosPx = remember {
        with(density) {
            60.sp.toPx() + 20.dp.toPx()
        }
    }

    // The same height converted back to dp, so rows get px for drawing and dp for layout from one
    // source; 160 px at density 2 is 80.dp.
    val finalYButtonPos = remember {
        with(density) {
            finalYButtonPosPx.toDp()
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CategoryNames(uiState.categoryChips)
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = uiState.programName,
            modifier = Modifier.padding(vertical = 0.dp, horizontal = 16.dp),
            color = colorResource(id = R.color.primary_title_text_color),
            style = textStyleJumboHeader,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The tab row is omitted when there are no tabs. Its selection follows the pager's
        // currentPage, which changes during a swipe, so the highlight moves before settledPage is
        // reported. The click lambda is remembered with scope and pagerState as keys, so the tab
        // row gets the same instance across recompositions.
        if (uiState.phaseTabs.isNotEmpty()) {
            PhaseTabRow(
                modifier = Modifier.fillMaxWidth(),
                phaseTabs = uiState.phaseTabs,
                selectedTabIndex = pagerState.currentPage,
                onTabPressed = remember(scope, pagerState) {
                    { index -> scope.launch { pagerState.scrollToPage(index) } }
                }
            )
        }
        // Gets this ColumnScope so the start button further down can use align inside the same
        // Column.
        PhaseTabContent(
            scope = this,
            modifier = Modifier.fillMaxWidth(),
            pagerState = pagerState,
            uiState = uiState,
            startPhaseBtnWidth = translateAnimate.dp,
            exerciseItemHeightPx = finalYButtonPosPx,
            exerciseItemHeightDp = finalYButtonPos,
            onStartPhaseClicked = onStartPhaseClicked,
            onExerciseThumbnailClicked = onExerciseThumbnailClicked,
            onTargetYPosUpdated = onTargetYPosUpdated
        )
    }
}

/**
 * 400 ms drives both the workout's expand/collapse size animation and the chevron turn. The
 * chevron turns between 0 and 180 degrees.
 */
private const val ANIMATION_DURATION = 400
private const val OPEN_WORKOUT_ANGLE = 180f
private const val CLOSED_WORKOUT_ANGLE = 0f

// A tappable workout header with a rotating chevron, a divider and the workout's exercises.
// With a position callback the exercises are always shown and the header reports its y position;
// otherwise the exercises are collapsible.
@Composable
private fun SampleWorkoutV2(
    workoutSampleData: SampleWorkoutUiData,
    exerciseItemHeightPx: Float,
    exerciseItemHeightDp: Dp,
    onThumbnailClicked: (SampleExerciseUiData) -> Unit,
    onWorkoutItemYPositionUpdated: ((Float) -> Unit)? = null,
) {
    // Saved open flag, starting collapsed; it is read only in the collapsible mode. Workouts are
    // not keyed in WorkoutSamplesContent, so the saved flag belongs to the list position, not to a
    // particular workout.
    val isWorkoutOpen = rememberSaveable { mutableStateOf(false) }
    // In capture mode the column reports its y in the root whenever it is placed or moves. The
    // scaffold keeps a value only while its stored one is zero or less. Otherwise,
    // animateContentSize animates the height change over 400 ms when the exercises appear or
    // disappear.
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp).then(
            if (onWorkoutItemYPositionUpdated != null) {
                Modifier.onGloballyPositioned { coordinates ->
                    onWorkoutItemYPositionUpdated.invoke(coordinates.positionInRoot().y)
                }
            } else {
                Modifier.animateContentSize(
                    animationSpec = tween(ANIMATION_DURATION)
                )
            }
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole header row is the toggle, guarded by singleClick with a 500 ms debounceTime.
        // The toggle also runs in capture mode, where it changes nothing visible: the exercises
        // are always shown and the chevron does not turn.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .singleClick(debounceTime = 500L) {
                    isWorkoutOpen.value = !isWorkoutOpen.value
                }
                .padding(
                    start = 16.dp, end = 16.dp,
                    top = 10.dp, bottom = 10.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = workoutSampleData.name,
                color = colorResource(R.color.primary_title_text_color),
                style = textStylePageTitle
            )

            // The chevron is static in capture mode. Otherwise a composed modifier holds the
            // rotation animation, which needs a composable context. It applies the rotation
            // through graphicsLayer, so turning the icon does not affect layout.
            Icon(
                modifier = if (onWorkoutItemYPositionUpdated != null) {
                    Modifier
                } else {
                    Modifier.composed {
                        val animationAngle by animateFloatAsState(
                            label = "rotated_icon",
                            targetValue = if (isWorkoutOpen.value) {
                                OPEN_WORKOUT_ANGLE
                            } else {
                                CLOSED_WORKOUT_ANGLE
                            },
                            animationSpec = tween(ANIMATION_DURATION)
                        )
                        graphicsLayer {
                            rotationZ = animationAngle
                        }
                    }
                },
                painter = painterResource(id = R.drawable.ic_expand),
                contentDescription = "",
                tint = colorResource(R.color.new_green_primary_view)
            )
        }

        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = colorResource(R.color.divider_color)
        )

        // Capture mode lists the exercises at once with isRunAnim false: sticks drawn at full
        // length, dividers in place and thumbnails loaded through Glide.
        if (onWorkoutItemYPositionUpdated != null) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                ExercisesV2(
                    sampleExerciseUiItems = workoutSampleData.exercises,
                    itemHeightPx = exerciseItemHeightPx,
                    itemHeightDp = exerciseItemHeightDp,
                    isRunAnim = false,
                    onThumbnailClicked = onThumbnailClicked
                )
            }
        } else {
            // In the collapsible mode the rows are composed only while open. Every opening creates
            // them again and replays their entry animations, which run once per composition.
            if (isWorkoutOpen.value) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    ExercisesV2(
                        sampleExerciseUiItems = workoutSampleData.exercises,
                        itemHeightPx = exerciseItemHeightPx,
                        itemHeightDp = exerciseItemHeightDp,
                        isRunAnim = true,
                        onThumbnailClicked = onThumbnailClicked
                    )
                }
            }
        }
    }
}

/**
 * Plain accessors for a MutableState<Boolean>. Writing through the extension is the same as
 * assigning value, so readers of the state recompose.
 */
private fun sampleWorkoutV2Flag(state: MutableState<Boolean>): Boolean = state.value

private fun MutableState<Boolean>.setSampleWorkoutV2Flag(value: Boolean) {
    this.value = value
}

/**
 * Lays out one ExerciseRowV2 per exercise, or a no-data box one row tall when the list is empty.
 * Each row receives both forms of the row height and the workout's animation flag unchanged.
 */
@Composable
private fun ExercisesV2(
    sampleExerciseUiItems: ImmutableList<SampleExerciseUiData>,
    itemHeightPx: Float,
    itemHeightDp: Dp,
    isRunAnim: Boolean,
    onThumbnailClicked: (SampleExerciseUiData) -> Unit
) {
    if (sampleExerciseUiItems.isEmpty()) {
        // Empty state: a centred "no data" message in a box of one item's height
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = itemHeightDp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(id = R.string.no_data),
                modifier = Modifier.align(alignment = Alignment.Center),
                style = TextStyle(
                    color = DraneliaTheme.draneliaColorScheme.divider,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = 0.41.sp,
                    lineHeight = 20.sp
                )
            )
        }
    } else {
        // The arguments after modifier are positional and must follow ExerciseRowV2's parameter
        // order. code, name and thumbnailUrl are all String, so swapping two of them would still
        // compile. Each row gets its own delayRunAnimStick, which sets when its stick starts.
        for (itFor in sampleExerciseUiItems) {
            ExerciseRowV2(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                itemHeightPx,
                itemHeightDp,
                isRunAnim,
                itFor.delayRunAnimStick,
                itFor.code,
                itFor.stick,
                itFor.name,
                itFor.description,
                itFor.thumbnailUrl,
                itFor.hasBottomDivider,
                {
                    onThumbnailClicked(itFor)
                }
            )
        }
    }
}

/**
 * One exercise row: a circular label with an optional animated code stick, the name and
 * description, a clickable thumbnail and an optional animated bottom divider.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@SuppressLint("UseOfNonLambdaOffsetOverload")
@Composable
private fun ExerciseRowV2(
    modifier: Modifier = Modifier,
    itemHeightPx: Float,
    itemHeightDp: Dp,
    isRunAnim: Boolean,
    delayToRunAnim: Long,
    circularText: String,
    codeStick: ExerciseCodeStick = ExerciseCodeStick.NONE,
    name: String,
    description: SpannableString,
    thumbnailUrl: String,
    hasBottomDivider: Boolean,
    onThumbnailClicked: () -> Unit,
) {
    // Size of the circular label and the basis of the stick geometry; the stick's x position is
    // half of it, the circle's centre.
    val defaultExerciseCodeStickSizeDp = 30.dp
    val density = LocalDensity.current
    val colorScheme = DraneliaTheme.colorScheme
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    val coroutineScope = rememberCoroutineScope()
    // Stick draw progress from 0 to 1; read only when isRunAnim is true.
    val stickAnim = remember { Animatable(0f) }
    // Divider offset as a fraction of the row width, starting at -1, where the divider ends at x =
    // 0 and lies wholly left of the row. Animating to 0 slides it into place; at -0.5 on a 600 px
    // row it reaches x = 300.
    val bottomHolderDividerAnimVal = remember { Animatable(-1f) }
    // Keyed on Unit, so it runs once per entry into composition; a later change of isRunAnim or
    // hasBottomDivider does not restart it. The 400 ms wait equals the workout's expand duration,
    // after which the divider slides in over 300 ms.
    LaunchedEffect(key1 = Unit) {
        if (isRunAnim) {
            if (hasBottomDivider) {
                delay(400)
                bottomHolderDividerAnimVal.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(300)
                )
            }
        }
    }
    // The stick waits delayToRunAnim plus 700 ms, which is the end of the divider's 400 ms wait
    // and 300 ms slide. Linear easing over 300 ms for both halves, or 150 ms for one side, draws
    // each half at the same speed. Example: with delayToRunAnim 0, a TOP_AND_BOTTOM stick starts
    // at 700 ms and finishes at 1000 ms.
    LaunchedEffect(key1 = Unit) {
        if (isRunAnim) {
            if (codeStick != ExerciseCodeStick.NONE) {
                delay(delayToRunAnim + 400 + 300)
                stickAnim.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(
                        durationMillis = if (codeStick == ExerciseCodeStick.TOP_AND_BOTTOM) 300 else 150,
                        delayMillis = 0,
                        easing = LinearEasing,
                    )
                )
            }
        }
    }
    // The fixed height comes before drawWithContent and the vertical padding after it, so the
    // drawing area is the whole row including the padding. Lines drawn after drawContent lie over
    // the children. The horizontal padding from ExercisesV2 is applied earlier, so x = 0 here is
    // the circle's left edge.
    Row(
        modifier = modifier
            .height(itemHeightDp)
            .drawWithContent {
                drawContent()
                val holderCodeStickSizeHeightPx = defaultExerciseCodeStickSizeDp.toPx()
                // Gap between the centred 30 dp circle and the row's top or bottom edge. Example
                // at density 2: a 160 px row and a 60 px circle give (160 - 60) / 2 = 50 px. The
                // top stick then runs from 0 to 50 and the bottom stick from 110 to 160.
                val holderBottomBlankSpacePx = ((itemHeightPx - holderCodeStickSizeHeightPx) / 2f)
                // Without animation the stick is drawn at full length.
                val animVal = if (isRunAnim) {
                    stickAnim.value
                } else {
                    1f
                }
                when(codeStick){
                    ExerciseCodeStick.TOP -> {
                        val start = Offset(holderCodeStickSizeHeightPx / 2, 0f)
                        val end = Offset(holderCodeStickSizeHeightPx / 2, holderBottomBlankSpacePx *
                                animVal)
                        // Skips the call while the line has no length, e.g. at progress 0.
                        if (start.y < end.y) {
                            drawLine(
                                    colorScheme.primary,
                                    start,
                                    end,
                                    2.dp.toPx(),
                                    StrokeCap.Round
                                )
                        }
                    }
                    ExerciseCodeStick.BOTTOM -> {
                        val start = Offset(
                            holderCodeStickSizeHeightPx / 2,
                            itemHeightPx - holderBottomBlankSpacePx
                        )
                        val end = Offset(
                            holderCodeStickSizeHeightPx / 2,
                            itemHeightPx - holderBottomBlankSpacePx + (holderBottomBlankSpacePx *
                                    animVal)
                        )
                        if (start.y < end.y) {
                            drawLine(
                                colorScheme.primary,
                                start,
                                end,
                                2.dp.toPx(),
                                StrokeCap.Round
                            )
                        }
                    }
                    ExerciseCodeStick.TOP_AND_BOTTOM -> {
                        val startTop = Offset(holderCodeStickSizeHeightPx / 2, 0f)
                        // The top half uses progress 0 to 0.5 and the bottom half 0.5 to 1, each
                        // doubled. Example with a 50 px gap and progress 0.75: the top segment is
                        // 50 × 2 × 0.5 = 50 px, so it is complete. The bottom segment is 50 × 2 ×
                        // 0.25 = 25 px, from 110 to 135.
                        val endTop = Offset(holderCodeStickSizeHeightPx / 2, holderBottomBlankSpacePx *
                                2 * animVal.coerceIn(0f, 0.5f))
                        val startBottom = Offset(holderCodeStickSizeHeightPx / 2, itemHeightPx -
                                holderBottomBlankSpacePx)
                        val endBottom = Offset(
                            holderCodeStickSizeHeightPx / 2,
                            itemHeightPx - holderBottomBlankSpacePx + (holderBottomBlankSpacePx *
                                    2 * (animVal -0.5f).coerceIn(0f, 0.5f))
                        )
                        if (startTop.y < endTop.y) {
                            drawLine(
                                colorScheme.primary,
                                startTop,
                                endTop,
                                2.dp.toPx(),
                                StrokeCap.Round
                            )
                        }
                        if (startBottom.y < endBottom.y) {
                            drawLine(
                                colorScheme.primary,
                                startBottom,
                                endBottom,
                                2.dp.toPx(),
                                StrokeCap.Round
                            )
                        }
                    }
                    ExerciseCodeStick.NONE -> {}
                }
                // Drawn on the row's bottom edge; without animation the shift is 0 and the divider
                // sits in place. Its start at 46 dp is the 30 dp circle plus the 16 dp start
                // padding of the text column. This animVal is the divider's own progress and hides
                // the stick value above.
                if (hasBottomDivider) {
                    val yHeight = size.height
                    val animVal = if (isRunAnim) {
                        bottomHolderDividerAnimVal.value
                    } else {
                        0f
                    }
                    // The divider begins after the circular label and slides in from the left.
                    val dividerShiftPx = size.width * animVal
                    drawLine(
                        draneliaColorScheme.divider,
                        Offset(46.dp.toPx() + dividerShiftPx, yHeight),
                        Offset(size.width + dividerShiftPx, yHeight),
                        1.dp.toPx(),
                        StrokeCap.Round
                    )
                }
            }
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularText(
            modifier = Modifier
                .border(
                    BorderStroke(2.dp, colorScheme.primary),
                    shape = CircleShape
                )
                .size(defaultExerciseCodeStickSizeDp),
            text = circularText,
        )
        // Fixed at 56 dp, the thumbnail's height, so the name and two description lines sit in a
        // block as tall as the image.
        Column(
            modifier = Modifier
                .weight(1f)
                .height(56.dp)
                .padding(start = 16.dp, end = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier,
                text = name,
                color = colorResource(id = R.color.primary_title_text_color),
                style = textStyleTitleSmall,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // A MaterialTextView shows the description because a TextView renders the
            // SpannableString's spans directly. The factory runs once per view and sets font,
            // size, line height, two-line ellipsis and colour; update only replaces the text, so
            // those settings stay as created. Line height is 20.sp in px rounded down, e.g. 40 px
            // at density 2 and font scale 1.
            AndroidView(
                modifier = Modifier.padding(start = 4.dp),
                factory = { context ->
                    MaterialTextView(context).apply {
                        text = description
                        this.applyFontWeight(FontWeight.Normal)
                        this.applyFontSize(TextStyle(fontSize = 14.sp))
                        setLineHeight(
                            floor(
                                with(density) { 20.sp.toPx() }
                            ).toInt()
                        )
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                        setTextColor(context.getColor(R.color.secondary_text_color))
                    }
                },
                update = {
                    it.text = description
                }
            )
        }
        // Thumbnail slot of 100 by 56 dp with 8 dp corners, clickable through singleClick with a
        // ripple in the click-effect colour. The click launches a coroutine in this row's scope
        // that calls onThumbnailClicked.
        Box(
            modifier = Modifier
                .size(100.dp, 56.dp)
                .clip(RoundedCornerShape(8.dp))
                .singleClick(
                    indication = ripple(
                        color = draneliaColorScheme.clickEffect
                    ),
                    onClick = {
                        coroutineScope.launch {
                            onThumbnailClicked()
                        }
                    }
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The animated, collapsible mode loads the raw URL with Coil, with disk cache on and
            // crossfade. Capture mode loads through Glide with the model from
            // ApiClient.getUrlWithHeaders. Both use the same background and the same placeholder
            // drawable on failure.
            if (isRunAnim) {
                val context = LocalContext.current
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(thumbnailUrl)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                        .crossfade(true)
                        .build(),
                    contentDescription = name,
                    modifier = Modifier
                        .size(100.dp, 56.dp)
                        .background(color = colorResource(id = R.color.placeholder_and_error_photo)),
                    contentScale = ContentScale.Crop
                )
            } else {
                GlideImage(
                    model = ApiClient.getUrlWithHeaders(thumbnailUrl),
                    contentDescription = name,
                    modifier = Modifier
                        .size(100.dp, 56.dp)
                        .background(color = colorResource(id = R.color.placeholder_and_error_photo)),
                    contentScale = ContentScale.Crop,
                    failure = placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp),
                )
            }
            // Declared last, so the 32 dp play icon is drawn over the image, centred by the Box.
            Image(
                modifier = Modifier.size(32.dp),
                painter = painterResource(id = R.drawable.ic_play),
                contentDescription = ""
            )
        }
    }
}

/**
 * Centres a short text in a box whose size, shape and border come from the caller's modifier;
 * ExerciseRowV2 passes a 30 dp circle with a 2 dp border.
 */
@Composable
fun CircularText(
    modifier: Modifier = Modifier,
    text: String
) {
    Box(modifier = modifier) {
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(id = R.color.new_green_primary_view),
            style = textStyleSmallSingleText
        )
    }
}

/**
 * Composes nothing for a null or blank value. Otherwise it shows a title, the notes rendered as
 * Markdown indented 30 dp, and 24 dp of space.
 */
@Composable
private fun ProgramNotes(
    notes: String?
) {
    if (notes.isNullOrBlank()) return
    Text(
        text = stringResource(R.string.program_notes_header),
        style = textStylePageTitle,
        color = colorResource(id = R.color.primary_title_text_color),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp)
    )
    MarkdownText(
        markdown = notes,
        style = textStyleSmallTitle.copy(
            color = colorResource(id = R.color.secondary_text_color),
            lineHeight = 20.sp
        ),
        modifier = Modifier
            .padding(horizontal = 30.dp, vertical = 2.dp)
    )
    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * Same pattern as ProgramNotes for the phase overview, but as plain text at a 16 dp indent,
 * followed by 35 dp of space.
 */
@Composable
private fun PhaseOverview(
    notes: String?
) {
    if (notes.isNullOrBlank()) return
    Text(
        text = stringResource(id = R.string.phase_overview),
        style = textStylePageTitle,
        color = colorResource(id = R.color.primary_title_text_color),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp)
    )
    Text(
        text = notes,
        style = textStyleSmallTitle,
        color = colorResource(id = R.color.secondary_text_color),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp)
    )
    Spacer(modifier = Modifier.height(35.dp))
}

/**
 * Chips in a horizontally scrolling row; the 16 dp spacers are inside the scroll, so the end gaps
 * scroll with the chips. Rolling chips get the team label and background, Program chips
 * SelectedCategory's defaults, and Other chips their own text in the unselected style.
 */
@Composable
private fun CategoryNames(chips: ImmutableList<ProgramOverviewChip>) {
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Spacer(modifier = Modifier.width(16.dp))

        chips.forEach { chip ->
            when (chip) {
                is ProgramOverviewChip.Rolling -> {
                    SelectedCategory(
                        text = stringResource(R.string.training_team),
                        bgColor = colorResource(R.color.tag_team_program_bg)
                    )
                }
                is ProgramOverviewChip.Program -> {
                    SelectedCategory()
                }
                is ProgramOverviewChip.Other -> {
                    UnselectedCategory(chip.text)
                }

            }
        }

        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Picks one of three tab layouts from measured label widths. A fixed TabRow is used when every tab
 * fits an equal slot, and a custom row with content-relative widths when the tabs fit in total but
 * some exceed a slot. Otherwise a scrollable row is used, including before the widths are known.
 * Nothing is composed when selectedTabIndex is outside the tabs.
 */
@Composable
private fun PhaseTabRow(
    modifier: Modifier = Modifier,
    phaseTabs: ImmutableList<PhaseTabType>,
    selectedTabIndex: Int,
    onTabPressed: (Int) -> Unit
) {
    // One width per tab, 0 dp until that tab's content reports it; the list is recreated when the
    // tab count changes. The first frame therefore always uses the scrollable row, and each
    // reported width recomposes the row, which may switch layouts.
    val tabWidths = remember(phaseTabs.size) {
        mutableStateListOf<Dp>().apply { repeat(phaseTabs.size) { add(0.dp) } }
    }
    if (selectedTabIndex !in phaseTabs.indices) return

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // A tab's minimum width is its content width plus 32.dp, or 50.dp for a Live tab. For
        // example, 60.dp of content in a Standard tab needs 92.dp.
        val minimumTabWidths = tabWidths.indices.map { index ->
            val historyPadding = if (phaseTabs.getOrNull(index) is PhaseTabType.Live) 50.dp else 32.dp
            tabWidths[index] + historyPadding
        }
        // Example: content widths of 60, 70 and 80 dp on Standard tabs give minimums of 92, 102
        // and 112 dp, 306 dp in total.
        val minimumScrollableContentWidth = minimumTabWidths.fold(0.dp) { total, width -> total + width }
        val areTabWidthsMeasured = tabWidths.all { width -> width > 0.dp }
        // Example: a 360 dp window minus 32 dp of padding gives a 328 dp maxWidth, so with three
        // tabs each slot is about 109.3 dp. The divisor is at least 1 for an empty list.
        val equalSlotWidth = maxWidth / phaseTabs.size.coerceAtLeast(1)
        // With the example, 306 < 328 means the tabs fit, and 112 > 109.3 calls for relative
        // widths. Three 92 dp tabs would fit their slots and take the fixed TabRow.
        val canFitWithoutScrolling = areTabWidthsMeasured &&
            minimumScrollableContentWidth < maxWidth
        val requiresRelativeWidths = canFitWithoutScrolling &&
            minimumTabWidths.any { width -> width > equalSlotWidth }
        val useFixedTabRow = canFitWithoutScrolling && !requiresRelativeWidths

        // Tabs shared by the fixed and scrollable rows. Each reports the width of its inner Row
        // into tabWidths: the label alone, without the Tab's own padding.
        val tabs: @Composable () -> Unit = {
            phaseTabs.forEachIndexed { index, type ->
                Tab(
                    selected = selectedTabIndex == index,
                    onClick = { onTabPressed(index) },
                    content = {
                        val density = LocalDensity.current
                        Row(
                            modifier = Modifier.onGloballyPositioned { coordinates ->
                                tabWidths[index] = with(density) { coordinates.size.width.toDp() }
                            },
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // The Live dot and its spacer add 16 dp to the measured width.
                            if (type is PhaseTabType.Live) {
                                Box(
                                    modifier = Modifier
                                        .size(8.dp)
                                        .clip(CircleShape)
                                        .background(LocalContentColor.current)
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                            // Live and Standard tabs show the phase string with its first letter
                            // in upper case, not their own phaseTitle. Upcoming uses its
                            // phaseTitle and NextPhase a fixed string resource.
                            val phaseTitle = when (type) {
                                is PhaseTabType.Live,
                                is PhaseTabType.Standard -> stringResource(R.string.phase).replaceFirstChar { it.uppercase() }
                                is PhaseTabType.Upcoming -> type.phaseTitle
                                is PhaseTabType.NextPhase -> stringResource(R.string.next_phase)
                            }
                            // The number is the tab's position in the whole list, so any Upcoming
                            // or NextPhase tab placed before the phases shifts the phase numbering.
                            val label = when (type) {
                                is PhaseTabType.Live,
                                is PhaseTabType.Standard -> "$phaseTitle ${index + 1}"
                                is PhaseTabType.Upcoming,
                                is PhaseTabType.NextPhase -> phaseTitle
                            }
                            Text(label)
                        }
                    },
                    selectedContentColor = colorResource(R.color.new_green_primary_view),
                    unselectedContentColor = colorResource(R.color.secondary_text_color)
                )
            }
        }

        // Fixed row when the measured tabs fit equal slots, content-relative widths when some
        // tab is wider than its slot, otherwise a scrollable row.
        when {
            // The indicator is offset only when the selected index has a tab position; otherwise
            // it is drawn without an offset.
            useFixedTabRow -> TabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier.fillMaxWidth(),
                containerColor = colorResource(R.color.transparent),
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier
                            .then(
                                if (selectedTabIndex in tabPositions.indices) {
                                    with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]) }
                                } else Modifier
                            )
                            .height(2.dp),
                        color = colorResource(R.color.new_green_primary_view)
                    )
                },
                tabs = tabs
            )

            requiresRelativeWidths -> {
                // Wide tabs keep their minimum width and the remaining space is split evenly among
                // the rest. Example: 328 dp with minimums 92, 102 and 112 and a 109.3 dp slot
                // gives one wide tab of 112. The two compact tabs get (328 - 112) / 2 = 108 each,
                // so the tabs are 108, 108 and 112 dp and fill the row.
                val relativeWidth = equalSlotWidth
                val wideTabsWidth = minimumTabWidths
                    .filter { width -> width > relativeWidth }
                    .fold(0.dp) { total, width -> total + width }
                val compactTabCount = minimumTabWidths.count { width -> width <= relativeWidth }
                // Guards the division when no tab is compact.
                val elasticTabWidth = if (compactTabCount == 0) {
                    0.dp
                } else {
                    (maxWidth - wideTabsWidth) / compactTabCount
                }
                val displayedTabWidths = minimumTabWidths.map { width ->
                    if (width <= relativeWidth) elasticTabWidth else width
                }
                // The indicator's x is the animated sum of the displayed widths before the
                // selected tab; with the example and tab 2 selected it moves to 216 dp.
                val animatedIndicatorOffset by animateDpAsState(
                    targetValue = displayedTabWidths.take(selectedTabIndex).fold(0.dp) { total, width -> total + width },
                    label = "phaseTabIndicatorOffset"
                )
                // Width of the selected tab, or 0 dp if the index has no width.
                val animatedIndicatorWidth by animateDpAsState(
                    targetValue = displayedTabWidths.getOrElse(selectedTabIndex) { 0.dp },
                    label = "phaseTabIndicatorWidth"
                )

                // A Box, so the indicator can be laid over the bottom edge of the tab row.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Same tab content as the shared lambda, but with an explicit width per
                        // tab. It writes the same tabWidths entries, so a label change belongs in
                        // both places.
                        phaseTabs.forEachIndexed { index, type ->
                            Tab(
                                selected = selectedTabIndex == index,
                                onClick = { onTabPressed(index) },
                                modifier = if (index in displayedTabWidths.indices) {
                                    Modifier.width(displayedTabWidths[index])
                                } else Modifier,
                                content = {
                                    val density = LocalDensity.current
                                    Row(
                                        modifier = Modifier.onGloballyPositioned { coordinates ->
                                            tabWidths[index] = with(density) { coordinates.size.width.toDp() }
                                        },
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Center
                                    ) {
                                        if (type is PhaseTabType.Live) {
                                            Box(
                                                modifier = Modifier
                                                    .size(8.dp)
                                                    .clip(CircleShape)
                                                    .background(LocalContentColor.current)
                                            )
                                            Spacer(modifier = Modifier.width(8.dp))
                                        }
                                        val phaseTitle = when (type) {
                                            is PhaseTabType.Live,
                                            is PhaseTabType.Standard -> stringResource(R.string.phase).replaceFirstChar { it.uppercase() }
                                            is PhaseTabType.Upcoming -> type.phaseTitle
                                            is PhaseTabType.NextPhase -> stringResource(R.string.next_phase)
                                        }
                                        val label = when (type) {
                                            is PhaseTabType.Live,
                                            is PhaseTabType.Standard -> "$phaseTitle ${index + 1}"
                                            is PhaseTabType.Upcoming,
                                            is PhaseTabType.NextPhase -> phaseTitle
                                        }
                                        Text(label)
                                    }
                                },
                                selectedContentColor = colorResource(R.color.new_green_primary_view),
                                unselectedContentColor = colorResource(R.color.secondary_text_color)
                            )
                        }
                    }
                    // Aligned to the bottom start and shifted by the animated offset, so it slides
                    // between tabs while its width animates to the selected tab's.
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .offset(x = animatedIndicatorOffset, y = 0.dp)
                            .width(animatedIndicatorWidth)
                            .height(2.dp),
                        color = colorResource(R.color.new_green_primary_view)
                    )
                }
            }

            else -> SecondaryScrollableTabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier.fillMaxWidth(),
                containerColor = colorResource(R.color.transparent),
                edgePadding = 0.dp,
                indicator = {
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier
                            .tabIndicatorOffset(selectedTabIndex, matchContentSize = false)
                            .height(2.dp),
                        color = colorResource(R.color.new_green_primary_view)
                    )
                },
                divider = {},
                tabs = tabs
            )
        }
    }
}

/**
 * Scrollable tab row in surface colours that writes each label's measured text width into
 * indicatorOffsets, ignoring indexes the list has no slot for. Labels come from
 * PhaseTabItemContent.
 */
@Composable
private fun ColumnScope.PhaseTabRow(
    tabs: List<PhaseTabType>,
    selectedIndex: Int,
    indicatorOffsets: SnapshotStateList<Dp>,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    ScrollableTabRow(
        modifier = modifier,
        selectedTabIndex = selectedIndex,
        edgePadding = 0.dp,
        containerColor = MaterialTheme.colorScheme.surface
    ) {
        tabs.forEachIndexed { index, type ->
            Tab(
                selected = selectedIndex == index,
                onClick = { onTabSelected(index) },
                selectedContentColor = MaterialTheme.colorScheme.onSurface,
                unselectedContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
            ) {
                // Stores the measured label width of this tab, if the index is in range.
                PhaseTabItemContent(type) { width ->
                    if (index in indicatorOffsets.indices) {
                        indicatorOffsets[index] = width
                    }
                }
            }
        }
    }
}

/**
 * Label for one tab from toLabel, padded 16 by 10 dp; a Live tab adds a 14 dp radio icon and a 4
 * dp gap. onWidth receives only the text's laid-out width, on every text layout, without the
 * padding or the icon.
 */
@Composable
private fun PhaseTabItemContent(type: PhaseTabType, onWidth: (Dp) -> Unit) {
    val density = LocalDensity.current
    val resources = LocalResources.current
    when(type) {
        is PhaseTabType.Live -> {
            Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(R.drawable.ic_radio_button),
                    contentDescription = stringResource(R.string.live_phase),
                    modifier = Modifier.size(14.dp)
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = type.toLabel(resources),
                    onTextLayout = { st -> onWidth(with(density) { st.size.width.toDp() }) },
                    style = textStyleTitleSmall
                )
            }
        }
        else -> {
            val text = type.toLabel(resources)
            Text(
                text = text,
                onTextLayout = { st -> onWidth(with(density) { st.size.width.toDp() }) },
                style = textStyleTitleSmall,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
            )
        }
    }
}

/**
 * Shows one pager page per tab when tabs exist. Without tabs but with samples, it shows the phase
 * body directly in the outer Column. With neither, only the trailing 100 dp space remains.
 */
@Composable
private fun PhaseTabContent(
    scope: ColumnScope,
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    uiState: ProgramDetailsUiState,
    startPhaseBtnWidth: Dp,
    exerciseItemHeightPx: Float,
    exerciseItemHeightDp: Dp,
    onStartPhaseClicked: (Int) -> Unit,
    onExerciseThumbnailClicked: (SampleExerciseUiData) -> Unit,
    onTargetYPosUpdated: ((Float) -> Unit)?,
) {
    if(uiState.phaseTabs.isNotEmpty()) {
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            pageSpacing = 8.dp,
            verticalAlignment = Alignment.Top
        ) { page ->
            val tabData = uiState.phaseTabs.getOrNull(page) ?: return@HorizontalPager
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(24.dp))

                // Upcoming tabs show a disabled button with their live start date in the text, and
                // NextPhase tabs one with the coming_soon string. Other pages show the body only
                // on the state's current page, because the body reads phase data from uiState, not
                // from the tab. Neighbouring pages show a waiting text until the settled page is
                // reported and pageIndex updated.
                if (tabData is PhaseTabType.Upcoming) {
                    DisabledStatusButton(
                        stringResource(
                            R.string.new_training_drops,
                            tabData.liveStartDate
                        )
                    )
                } else if (tabData is PhaseTabType.NextPhase) {
                    DisabledStatusButton(stringResource(R.string.coming_soon))
                } else if (uiState.pageIndex == page) {
                    // Only the currently selected page renders the full phase body
                    PhaseBodyContent(
                        scope = this,
                        uiState = uiState,
                        exerciseItemHeightPx = exerciseItemHeightPx,
                        exerciseItemHeightDp = exerciseItemHeightDp,
                        onExerciseThumbnailClicked = onExerciseThumbnailClicked,
                        onTargetYPosUpdated = onTargetYPosUpdated,
                        onStartPhaseClicked = onStartPhaseClicked,
                        startPhaseBtnWidth = startPhaseBtnWidth
                    )
                } else {
                    Text(
                        text = stringResource(R.string.waiting_3_dots),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = colorResource(R.color.primary_title_text_color),
                        style = AppTextStyle.dialogContent
                    )
                }
            }
        }
    } else if(uiState.workoutSamplesV2.isNotEmpty()) {
        // No tab row: the body goes into the caller's Column scope.
        PhaseBodyContent(
            scope = scope,
            uiState = uiState,
            exerciseItemHeightPx = exerciseItemHeightPx,
            exerciseItemHeightDp = exerciseItemHeightDp,
            onExerciseThumbnailClicked = onExerciseThumbnailClicked,
            onTargetYPosUpdated = onTargetYPosUpdated,
            onStartPhaseClicked = onStartPhaseClicked,
            startPhaseBtnWidth = startPhaseBtnWidth
        )
    }

    // Always added after the pager or body, as bottom space.
    Spacer(modifier = Modifier.height(100.dp))
}

/**
 * Phase body in this order: start button, 24 dp of space, notes, overview and workout samples. The
 * start button reports uiState.pageIndex, not the page it sits on; inside the pager the two are
 * equal wherever the body is shown.
 */
@Composable
private fun PhaseBodyContent(
    scope: ColumnScope,
    uiState: ProgramDetailsUiState,
    exerciseItemHeightPx: Float,
    exerciseItemHeightDp: Dp,
    onExerciseThumbnailClicked: (SampleExerciseUiData) -> Unit,
    startPhaseBtnWidth: Dp,
    onStartPhaseClicked: (Int) -> Unit,
    onTargetYPosUpdated: ((Float) -> Unit)?,
) {
    // Gives the start button access to ColumnScope.align for horizontal centring.
    with(scope) {
        StartPhaseButton(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            phase = uiState.startPhase,
            isEnabled = uiState.isStartPhaseBtnEnabled,
            width = startPhaseBtnWidth
        ) { onStartPhaseClicked(uiState.pageIndex) }
        Spacer(modifier = Modifier.height(24.dp))
        ProgramNotes(uiState.notes)
    }
    PhaseOverview(uiState.phaseOverview)
    WorkoutSamplesContent(
        uiState = uiState,
        exerciseItemHeightPx = exerciseItemHeightPx,
        exerciseItemHeightDp = exerciseItemHeightDp,
        onExerciseThumbnailClicked = onExerciseThumbnailClicked,
        onTargetYPosUpdated = onTargetYPosUpdated
    )
}

// Circular pill button: shows a spinner while disabled and an icon with the
// phase label when enabled.

//region Start button (disabled / active)
@Composable
private fun StartPhaseButton(
    modifier: Modifier = Modifier,
    phase: String,
    isEnabled: Boolean,
    width: Dp,
    onClick: () -> Unit,
) {
    // size sets the width from the caller's animated value and a 50 dp height, and the circle clip
    // turns that into a pill, or into a circle at 50 dp. Clicks are attached only when enabled,
    // through animateSingleClick with a 400 ms debounceTime.
    Box(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .size(width = width, height = 50.dp)
            .clip(CircleShape)
            .then(
                if (isEnabled) Modifier
                    .fillMaxWidth()
                    .animateSingleClick(debounceTime = 400, onClick = { onClick() })
                else Modifier.width(50.dp),
            )
            .background(DraneliaTheme.colorScheme.primary),
    ) {
        if (isEnabled) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(R.drawable.start_phase_icon),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = colorResource(R.color.add_program_lock_icon_tint),
                )
                Spacer(Modifier.width(10.dp))
                // Uses the phase-number string with the phase value when it is not blank,
                // otherwise the start-program string.
                Text(
                    text = if (phase.isNotBlank()) stringResource(R.string.start_phase_number, phase) else stringResource(R.string.start_program),
                    modifier = Modifier.padding(top = 2.dp),
                    style = TextStyle(
                        color = colorResource(R.color.add_program_lock_icon_tint),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = (-0.41).sp,
                        lineHeight = 22.sp,
                    ),
                )
            }
        } else {
            // The disabled state shows a white 24 dp spinner instead of text.
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(24.dp),
                color = Color.White,
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Round,
            )
        }
    }
}
//endregion

// Clickable-looking button whose click does nothing.
@Composable
private fun DisabledStatusButton(text: String) {
    // The ripple colour equals the background and onClick is empty, so a tap gives only the
    // ripple.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(50.dp)
            .clip(CircleShape)
            .singleClick(
                indication = ripple(color = colorResource(R.color.disabled_start_phase_button_bg)),
                onClick = {}
            )
            .background(colorResource(R.color.disabled_start_phase_button_bg))
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = text,
            style = TextStyle(
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight(600),
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp,
            )
        )
    }
}

/**
 * Shows a 100 dp no-data box for an empty list, then one SampleWorkoutV2 per sample with the
 * position callback passed on unchanged. The loop adds nothing when the list is empty.
 */
@Composable
private fun WorkoutSamplesContent(
    uiState: ProgramDetailsUiState,
    exerciseItemHeightPx: Float,
    exerciseItemHeightDp: Dp,
    onExerciseThumbnailClicked: (SampleExerciseUiData) -> Unit,
    onTargetYPosUpdated: ((Float) -> Unit)?,
) {
    if (uiState.workoutSamplesV2.isEmpty()) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(horizontal = 16.dp)
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.no_data),
                style = TextStyle(
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    fontWeight = FontWeight(500),
                    fontSize = 15.sp,
                    lineHeight = 22.sp,
                    letterSpacing = 0.41.sp,
                ),
                color = DraneliaTheme.draneliaColorScheme.divider
            )
        }
    }
    uiState.workoutSamplesV2.forEach { sample ->
        SampleWorkoutV2(
            sample,
            exerciseItemHeightPx,
            exerciseItemHeightDp,
            onExerciseThumbnailClicked,
            onTargetYPosUpdated,
        )
    }
}

/**
 * Live, Upcoming and Standard tabs give their own phaseTitle. NextPhase, matched by equality
 * rather than by type, gives a string resource. The main PhaseTabRow builds its labels
 * differently.
 */
private fun PhaseTabType.toLabel(resources: Resources) = when (this) {
    is PhaseTabType.Live -> phaseTitle
    is PhaseTabType.Upcoming -> phaseTitle
    is PhaseTabType.Standard -> phaseTitle
    PhaseTabType.NextPhase -> resources.getString(R.string.next_phase)
}

/**
 * Back icon and screen title in a row. The icon is clipped, then made clickable, then padded, so
 * the 16 dp padding is part of the touch area. Clicks pass through animateSingleClick with a 200
 * ms debounceTime.
 */
@Composable
private fun TopBar(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_back_round),
            contentDescription = stringResource(R.string.back_button),
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .animateSingleClick(debounceTime = 200) { onBackClick() }
                .padding(16.dp),
            tint = colorResource(R.color.secondary_text_color)
        )

        Text(
            text = stringResource(R.string.program_details),
            modifier = Modifier
                .fillMaxWidth(),
            color = colorResource(R.color.dark_text_color),
            style = textStyleLargeSubtitle
        )
    }
}

/**
 * Loading placeholder laid out from the same 66 dp top offset as the loaded body. It shows the
 * real program name, which may be empty, and shimmer blocks. These are a 48 dp bar, a 50 dp pill
 * as tall as the start button, a notes title and an indented notes block, an overview title and
 * block, and three 44 dp rows 10 dp apart.
 */
@Composable
private fun ProgramDetailsShimmer(state: ProgramDetailsUiState) {
    AppShimmer {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 66.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            SelectedCategory(modifier = Modifier.padding(start = 16.dp))

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = state.programName,
                style = textStyleJumboHeader,
                color = colorResource(R.color.primary_title_text_color),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
            )

            Spacer(modifier = Modifier.height(16.dp))

            Spacer(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .shimmerAnimationWith(8.dp)

            )

            Spacer(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .shimmerAnimationWithShape(CircleShape)
            )

            Spacer(modifier = Modifier.height(24.dp))

            Spacer(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 2.dp)
                    .size(width = 118.dp, height = 24.dp)
                    .shimmerAnimationWith(8.dp)
            )

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, end = 16.dp, top = 2.dp, bottom = 2.dp)
                    .height(80.dp)
                    .shimmerAnimationWith(8.dp)
            )

            Spacer(modifier = Modifier.height(24.dp))

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 2.dp)
                    .size(width = 120.dp, height = 24.dp)
                    .shimmerAnimationWith(8.dp)
            )

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 2.dp)
                    .height(80.dp)
                    .shimmerAnimationWith(8.dp)
            )

            Spacer(modifier = Modifier.height(35.dp))

            repeat(3) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .height(44.dp)
                        .shimmerAnimationWith(8.dp)
                )
                Spacer(modifier = Modifier.height(10.dp))
            }

            Spacer(modifier = Modifier.height(36.dp))
        }
    }
}

/**
 * Preview with three Standard tabs on page 0 and blank notes, so ProgramNotes composes nothing.
 */
@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun PreviewProgramDetailsScreenThreePhases() {
    val state = ProgramDetailsUiState(
        categoryChips = persistentListOf(
            ProgramOverviewChip.Program,
            ProgramOverviewChip.Other("Hypertrophy"),
            ProgramOverviewChip.Other("Intermediate")
        ),
        programName = "12-Week Hypertrophy",
        phaseOverview = "Higher volume block targeting muscle growth.",
        notes = "",
        workoutSamplesV2 = previewWorkoutSamples,
        pageIndex = 0,
        isStartPhaseBtnEnabled = true,
        isLoading = false,
        isRefreshing = false,
        startPhase = "Phase 1",
        phaseTabs = persistentListOf(
            PhaseTabType.Standard("Phase 1"),
            PhaseTabType.Standard("Phase 2"),
            PhaseTabType.Standard("Phase 3"),
        ),
    )
    DraneliaTheme {
        com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsScreenV2(uiStateProvider = 
remember(state) { { MutableStateFlow(state) } })
    }
}

/**
 * The same state with ten Standard tabs, for viewing how the tab row handles many phases.
 */
@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun PreviewProgramDetailsScreenTenPhases() {
    val state = ProgramDetailsUiState(
        categoryChips = persistentListOf(
            ProgramOverviewChip.Program,
            ProgramOverviewChip.Other("Hypertrophy"),
            ProgramOverviewChip.Other("Intermediate")
        ),
        programName = "12-Week Hypertrophy",
        phaseOverview = "Higher volume block targeting muscle growth.",
        notes = "",
        workoutSamplesV2 = previewWorkoutSamples,
        pageIndex = 0,
        isStartPhaseBtnEnabled = true,
        isLoading = false,
        isRefreshing = false,
        startPhase = "Phase 1",
        phaseTabs = persistentListOf(
            PhaseTabType.Standard("Phase 1"),
            PhaseTabType.Standard("Phase 2"),
            PhaseTabType.Standard("Phase 3"),
            PhaseTabType.Standard("Phase 4"),
            PhaseTabType.Standard("Phase 5"),
            PhaseTabType.Standard("Phase 6"),
            PhaseTabType.Standard("Phase 7"),
            PhaseTabType.Standard("Phase 8"),
            PhaseTabType.Standard("Phase 9"),
            PhaseTabType.Standard("Phase 10"),
        ),
    )
    DraneliaTheme {
        com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsScreenV2(uiStateProvider = 
remember(state) { { MutableStateFlow(state) } })
    }
}

/**
 * No phase tabs, so PhaseTabContent shows the body without a pager; the notes are set, so
 * ProgramNotes appears.
 */
@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun PreviewProgramDetailsScreenLoaded() {
    val state = ProgramDetailsUiState(
        categoryChips = persistentListOf(
            ProgramOverviewChip.Program,
            ProgramOverviewChip.Other("Strength"),
            ProgramOverviewChip.Other("Beginner")
        ),
        programName = "Strength Foundation",
        phaseOverview = "Focus on building a solid foundation with compound lifts.",
        notes = "Rest at least 48 h between sessions.",
        workoutSamplesV2 = previewWorkoutSamples,
        isStartPhaseBtnEnabled = true,
        isLoading = false,
        isRefreshing = false,
        startPhase = "Phase 1",
    )
    DraneliaTheme {
        com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsScreenV2(uiStateProvider = 
remember(state) { { MutableStateFlow(state) } })
    }
}

/**
 * isLoading is true, so the scaffold shows the shimmer with an empty program name.
 */
@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun PreviewProgramDetailsScreenLoading() {
    val state = ProgramDetailsUiState(
        programName = "",
        isLoading = true,
    )
    DraneliaTheme {
        com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsScreenV2(uiStateProvider = 
remember { { MutableStateFlow(state) } })
    }
}

/**
 * An error with showRetryButton set, so the error view gets a retry action.
 */
@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun PreviewProgramDetailsScreenError() {
    val state = ProgramDetailsUiState(
        isLoading = false,
        showRetryButton = true,
        errorMessage = "Failed to load program details. Please try again.",
    )
    DraneliaTheme {
        com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsScreenV2(uiStateProvider = 
remember { { MutableStateFlow(state) } })
    }
}


