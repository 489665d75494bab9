/*
 * Shows a program's workouts as a row of tabs over a horizontal pager, and swaps that view for a
 * centered "processing" spinner while the view model reports the PROCESSING load state. The top
 * composable collects the view model's tab-layout state and creates one PagerState, whose page
 * count follows the number of tab names, and gives it to both the tab row and the pager so they
 * move together. Selection travels three ways: the view model's selected index scrolls the pager,
 * a tab click scrolls the pager and reports the index, and every page change is reported back to
 * the view model. Each page lists workout rows with a thumbnail, a name, an Add button and a View
 * button, and WEEK programs also get pull-to-refresh, which reloads with loading shown.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.empty.EmptyData
import com.dranelia.method.common.compose.image.AnimatedLoadImage
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.bottomShadow
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.data.entities.ProgramType
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.OverviewProgramViewModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewProgramLoadState
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewProgramTabLayoutUiModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewProgramWorkoutUiData
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun OverviewedProgramTabLayout(
    viewModel: OverviewProgramViewModel,
) {
    // State is read through uiState.value inside the lambdas below, so the pager's page count and
    // the transition spec always see the latest collected value.
    val uiState = viewModel.tabLayoutUiState.collectAsStateWithLifecycle()

    // The pageCount lambda is evaluated again on each read, so adding or removing tab names
    // changes the page count without a new PagerState. Because the state is remembered outside
    // AnimatedContent, the current page survives a trip through PROCESSING and back.
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = {
            uiState.value.tabNames.size
        }
    )

    // The spec is picked by the load state being shown next, and every part lasts 250 ms. The
    // slide lambdas receive the full width, so -it starts or ends the content one width to the
    // left and it does so one width to the right.
    AnimatedContent(
        targetState = uiState.value.loadState,
        label = "transform_pager_state",
        transitionSpec = {
            when (uiState.value.loadState) {
                // Entering INITIAL only fades in, while the outgoing content fades and slides off
                // to the left.
                OverviewProgramLoadState.INITIAL -> {
                    fadeIn(animationSpec = tween(250)) togetherWith
                        (fadeOut(animationSpec = tween(250)) + slideOutHorizontally(animationSpec = tween(250)) {
                            -it
                        })
                }
                // Entering CONTENT slides in from the left while the processing view leaves to the
                // right, which reverses the PROCESSING transition.
                OverviewProgramLoadState.CONTENT -> {
                    (fadeIn(animationSpec = tween(250)) + slideInHorizontally(animationSpec = tween(250)) {
                        -it
                    }).togetherWith(
                        (fadeOut(animationSpec = tween(250)) + slideOutHorizontally(animationSpec = tween(250)) {
                            it
                        })
                    )
                }
                // Entering PROCESSING slides in from the right and pushes the old content out to
                // the left.
                OverviewProgramLoadState.PROCESSING -> {
                    (fadeIn(animationSpec = tween(250)) + slideInHorizontally(animationSpec = tween(250)) {
                        it
                    }).togetherWith(
                        (fadeOut(animationSpec = tween(250)) + slideOutHorizontally(animationSpec = tween(250)) {
                            -it
                        })
                    )
                }
            }
        }
    ) { currentLoadState ->
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // INITIAL and CONTENT render the same tabs and pager, so the two differ only in the
            // transition that brings them in.
            when (currentLoadState) {
                OverviewProgramLoadState.INITIAL,
                OverviewProgramLoadState.CONTENT -> {
                    // The tab row reports each selected index to the view model, both from clicks
                    // and from swipes.
                    ProgramTabRows(
                        model = uiState.value,
                        pagerState = pagerState,
                        onTabItemClicked = { index ->
                            viewModel.onTabIndexSelected(index)
                        }
                    )
                    // Pull-to-refresh calls reload with showLoading = true, which is separate from
                    // the spinner shown by the PROCESSING state.
                    ProgramTabLayoutContents(
                        model = uiState.value,
                        pagerState = pagerState,
                        onOverviewWorkoutDetail = { workoutId, inputDataJsonOfDetailWorkoutScreen ->
                            viewModel.onOverviewWorkoutDetail(
                                workoutId = workoutId,
                                inputDataJsonOfDetailWorkoutScreen = inputDataJsonOfDetailWorkoutScreen
                            )
                        },
                        onAddWorkout = { workout ->
                            viewModel.onAddWorkout(workout)
                        },
                        onReloadScreenData = {
                            viewModel.reload(showLoading = true)
                        }
                    )
                }
                OverviewProgramLoadState.PROCESSING -> {
                    // The full-size Box gives the spinner row the whole area, so the row is
                    // centered on screen and not at the top of the column.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        Row(
                            modifier = Modifier.align(Alignment.Center),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(28.dp),
                                color = colorResource(R.color.new_green_primary_view),
                                strokeWidth = 2.dp,
                                strokeCap = StrokeCap.Round
                            )

                            Spacer(modifier = Modifier.width(8.dp))

                            Text(
                                text = stringResource(R.string.processing_3_dots),
                                style = TextStyle(
                                    color = colorResource(R.color.workout_library_program_name),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal,
                                    letterSpacing = (-0.41).sp,
                                    textAlign = TextAlign.Start
                                ),
                            )
                        }

                    }
                }
            }

        }
    }

}

@Composable
private fun ProgramTabRows(
    model: OverviewProgramTabLayoutUiModel,
    pagerState: PagerState,
    onTabItemClicked: (index: Int) -> Unit
) {
    // The window info and density are only read when widthOfTab is computed.
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // This is a local copy of the selection that the tab row and the indicator read. It is seeded
    // once from the model and afterwards changes only through the two effects below.
    val selectedTabIndex = remember {
        mutableIntStateOf(model.selectedTabIndex)
    }
    // containerSize is in pixels, so dividing by density gives dp. That width is split across the
    // tabs, with a divisor of at least 1 for an empty list and a floor of 130 dp. For example,
    // 1080 px at density 2.625 is about 411 dp: 2 tabs get about 206 dp each, while 4 tabs would
    // get about 103 dp, which is raised to 130 dp, so the row scrolls. The value is recomputed
    // only when the tab count changes.
    val widthOfTab: Dp = remember(model.tabNames.size) {
        val containWidth = windowInfo.containerSize.width / density.density
        (containWidth / model.tabNames.size.coerceAtLeast(1)).coerceAtLeast(130F).dp
    }

    // Runs whenever the view model's selected index changes. A negative index means there is no
    // selection, so nothing scrolls. animateScrollToPage suspends until the scroll ends, so the
    // local index and the indicator update only after the pager arrives.
    LaunchedEffect(model.selectedTabIndex) {
        if (model.selectedTabIndex < 0) {
            return@LaunchedEffect
        }

        pagerState.animateScrollToPage(
            page = model.selectedTabIndex
        )
        selectedTabIndex.intValue = model.selectedTabIndex
    }

    // Runs on first composition and on every change of the current page, whether from a swipe, a
    // tab click or the effect above. The page is reported to the view model and mirrored locally,
    // so a swipe moves the indicator with no model round trip.
    LaunchedEffect(pagerState.currentPage) {
        onTabItemClicked.invoke(pagerState.currentPage)
        selectedTabIndex.intValue = pagerState.currentPage
    }

    // edgePadding is 0 and the divider is empty, so tabs start flush at the edge and only the
    // bottomShadow modifier separates the row from the pager.
    ScrollableTabRow(
        selectedTabIndex = selectedTabIndex.intValue,
        modifier = Modifier.bottomShadow(),
        containerColor = colorResource(R.color.workout_library_screen_background),
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (selectedTabIndex.intValue >= 0 && selectedTabIndex.intValue < tabPositions.size) {
                            // The offset is applied only while the index is inside tabPositions.
                            // Otherwise, for example with -1 or with a stale index after the tab
                            // list shrinks, the indicator stays at the start without an offset.
                            with(TabRowDefaults) {
                                Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex.intValue])
                            }
                        } else {
                            Modifier
                        }
                    ),
            ) {
                // The visible indicator is a 2 dp bar with rounded corners, as wide as one tab, so
                // it covers the whole tab it sits under.
                Spacer(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .width(widthOfTab)
                        .height(2.dp)
                        .background(colorResource(R.color.workout_library_primary))
                )
            }
        },
        divider = {}
    ) {
        model.tabNames.forEachIndexed { index, tabName ->
            val isSelected = index == selectedTabIndex.intValue
            // A click starts the scroll in the background and reports the index at once. The
            // page-change effect then reports the same index again once currentPage reaches it.
            Tab(
                selected = isSelected,
                onClick = {
                    scope.launch {
                        pagerState.animateScrollToPage(index)
                    }
                    onTabItemClicked.invoke(index)
                },
                modifier = Modifier
                    .width(widthOfTab)
                    .background(Color.Transparent),
                text = {
                    AnimatedColorTabText(tabName, index == selectedTabIndex.intValue)
                }
            )
        }
    }
}

@Composable
fun AnimatedColorTabText(
    tabName: String,
    isSelected: Boolean
) {
    // The text color animates over 400 ms between the primary and secondary colors whenever the
    // selection flips.
    val color by animateColorAsState(
        if (isSelected) {
            colorResource(R.color.workout_library_primary)
        } else {
            colorResource(R.color.workout_library_secondary)
        },
        label = "animation_change_tab_text_color",
        animationSpec = tween(
            durationMillis = 400,
        )
    )

    Box(
        modifier = Modifier.padding(
            vertical = 10.dp
        )
    ) {
        Text(
            modifier = Modifier.composed {
                val scale by animateFloatAsState(
                    targetValue = if (isSelected) 1.1F else 1.0F,
                    label = "scale_tab_text",
                    animationSpec = tween(
                        durationMillis = 400
                    )
                )
                this.graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                }
            },
            text = tabName,
            style = TextStyle(
                color = color,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Center
            ),
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ProgramTabLayoutContents(
    model: OverviewProgramTabLayoutUiModel,
    pagerState: PagerState,
    onOverviewWorkoutDetail: (workoutId: String?, inputDataJsonOfDetailWorkoutScreen: String) -> Unit,
    onAddWorkout: (workout: OverviewProgramWorkoutUiData) -> Unit,
    onReloadScreenData: () -> Unit,
) {
    // Passed to AppPullRefresh as a lambda so the refresh indicator reads the current value at
    // each use.
    val isRefreshing = remember {
        mutableStateOf(value = false)
    }
    val configuration = LocalConfiguration.current
    // Thumbnail keeps a 152:74 aspect ratio
    val thumbnailSize = remember {
        // The width is half of the screen width minus 42 dp, which is the row's 16 dp padding on
        // each side plus the 10 dp gap before the text column. This leaves two thumbnail-width
        // columns that fill the screen. For example, a 411 dp screen gives (411 - 42) / 2 = 184 dp
        // with integer division.
        val thumbnailWidth = (configuration.screenWidthDp - 42) / 2
        // Continuing the example, 184 * 74 / 152 is about 89.58, which rounds to 90 dp. Both sizes
        // are computed once and kept for this composition.
        val thumbnailHeight = (thumbnailWidth * 74F / 152).roundToInt()
        IntSize(
            width = thumbnailWidth,
            height = thumbnailHeight
        )

    }
    // Page n shows model.workoutList[n]. If that list is missing, getOrNull yields an empty list,
    // so the page shows the empty-state view and does not crash.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth(),
    ) { currentPage ->
        val workoutListInPage = model.workoutList.getOrNull(currentPage) ?: emptyList()
        // Only WEEK programs can be refreshed by pulling, with a 60 dp threshold, while PHASE
        // pages sit in a plain Box. Either way the page content needs a BoxScope parent to align
        // itself.
        when (model.programType) {
            ProgramType.WEEK -> {
                AppPullRefresh(
                    modifier = Modifier.fillMaxWidth(),
                    isRefreshing = { isRefreshing.value },
                    refreshThreshold = 60.dp,
                    onRefresh = {
                        onReloadScreenData.invoke()
                    }
                ) {
                    TabPageContent(
                        workoutListInPage = workoutListInPage,
                        thumbnailSize = thumbnailSize,
                        onOverviewWorkoutDetail = onOverviewWorkoutDetail,
                        onAddWorkout = { workout ->
                            onAddWorkout.invoke(workout)
                        }
                    )

                }
            }

            ProgramType.PHASE -> {
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    TabPageContent(
                        workoutListInPage = workoutListInPage,
                        thumbnailSize = thumbnailSize,
                        onOverviewWorkoutDetail = onOverviewWorkoutDetail,
                        onAddWorkout = { workout ->
                            onAddWorkout.invoke(workout)
                        }
                    )
                }
            }
        }
    }
}

@Composable
private fun BoxScope.TabPageContent(
    workoutListInPage: List<OverviewProgramWorkoutUiData>,
    thumbnailSize: IntSize,
    onOverviewWorkoutDetail: (workoutId: String, inputDataJsonOfDetailWorkoutScreen: String) -> Unit,
    onAddWorkout: (workout: OverviewProgramWorkoutUiData) -> Unit,
) {
    // A non-empty page is laid out as a list from the top-left with 24 dp padding above and below
    // and 16 dp between rows. An empty page shows the centered empty-state text.
    if (workoutListInPage.isNotEmpty()) {
        LazyColumn(
            modifier = Modifier.align(Alignment.TopStart),
            contentPadding = PaddingValues(
                vertical = 24.dp
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // workoutId is used as the lazy-list key, so ids must be unique within a page, because
            // the list does not accept duplicate keys.
            items(
                items = workoutListInPage,
                key = { data ->
                    data.workoutId
                }
            ) { data ->
                WorkoutItem(
                    data = data,
                    thumbnailSize = thumbnailSize,
                    onOverviewWorkoutDetail = { workoutId, inputDataJsonOfDetailWorkoutScreen ->
                        onOverviewWorkoutDetail.invoke(
                            workoutId,
                            inputDataJsonOfDetailWorkoutScreen
                        )
                    },
                    onAddWorkoutToCurrentProgram = {
                        onAddWorkout.invoke(data)
                    }
                )
            }
        }
    } else {
        EmptyData(
            modifier = Modifier.align(Alignment.Center),
            textStyle = AppTypography.fontSize15LineHeight20FontWeight600.copy(
                color = colorResource(R.color.workout_library_secondary)
            ),
        )
    }
}

@Composable
private fun WorkoutItem(
    data: OverviewProgramWorkoutUiData,
    thumbnailSize: IntSize,
    onOverviewWorkoutDetail: (workoutId: String, inputDataJsonOfDetailWorkoutScreen: String) -> Unit,
    onAddWorkoutToCurrentProgram: () -> Unit,
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    // The whole row, the thumbnail and the View button all open the workout detail with the same
    // id and JSON payload. Only the Add button does something else.
    Row(
        modifier = Modifier
            .singleClick {
                onOverviewWorkoutDetail.invoke(
                    data.workoutId,
                    data.inputDataJsonForDetailWorkoutScreen
                )
            }
            .padding(
                horizontal = 16.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The thumbnail is clipped to 5 dp corners before its click modifier, so the clickable
        // area matches the rounded image.
        AnimatedLoadImage(
            modifier = Modifier
                .width(thumbnailSize.width.dp)
                .height(thumbnailSize.height.dp)
                .clip(shape = RoundedCornerShape(5.dp))
                .singleClick {
                    onOverviewWorkoutDetail.invoke(
                        data.workoutId,
                        data.inputDataJsonForDetailWorkoutScreen
                    )
                },
            placeholderModifier = Modifier
                .background(
                    color = colorResource(R.color.placeholder_and_error_photo)
                ),
            model = ImageRequest.Builder(context)
                .data(data.thumbnail)
                .size(
                    width = (density.density * thumbnailSize.width).roundToInt(),
                    height = (density.density * thumbnailSize.height).roundToInt(),
                ).diskCachePolicy(
                    CachePolicy.ENABLED
                ).error(
                    R.drawable.placeholder_photo_rectangle_corner_5dp
                ).crossfade(enable = true)
                .build(),
            contentScale = ContentScale.Crop,
            contentDescription = data.workoutName,
            failureOverlay = {
                Image(
                    painter = painterResource(R.drawable.placeholder_photo_rectangle_corner_5dp),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
        )
        // The text column is as wide as the thumbnail and at least as tall as it. SpaceBetween
        // pins the name to the top and the buttons to the bottom, lining them up with the image
        // edges.
        Column(
            modifier = Modifier
                .padding(start = 10.dp)
                .width(thumbnailSize.width.dp)
                .heightIn(min = thumbnailSize.height.dp)
                .clip(RoundedCornerShape(5.dp)),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = data.workoutName,
                overflow = TextOverflow.Ellipsis,
                style = AppTypography.fontSize13LineHeight14FontWeight600.copy(
                    color = colorResource(R.color.workout_library_program_name),
                    letterSpacing = (-0.41).sp,
                    textAlign = TextAlign.Start
                ),
            )
            // Add forwards the row's whole data object, while View only forwards the id and the
            // detail-screen JSON.
            WorkoutButtons(
                onAddButtonClicked = {
                    onAddWorkoutToCurrentProgram.invoke()
                },
                onViewButtonClicked = {
                    onOverviewWorkoutDetail.invoke(
                        data.workoutId,
                        data.inputDataJsonForDetailWorkoutScreen
                    )
                }
            )
        }
    }
}

@Composable
private fun WorkoutButtons(
    onAddButtonClicked: () -> Unit,
    onViewButtonClicked: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // Both buttons take weight 1, so they split what is left after the 17 dp divider (1 dp
        // plus 8 dp of padding on each side) equally. The modifier order clips to a circle first
        // so that the fill and the click area stay rounded.
        Button(
            modifier = Modifier
                .weight(1F)
                .height(30.dp)
                .clip(CircleShape)
                .background(colorResource(R.color.workout_library_primary))
                .singleClick {
                    onAddButtonClicked.invoke()
                },
            buttonName = stringResource(R.string.add),
            textStyle = AppTypography.fontSize12LineHeight20FontWeight500.copy(
                color = colorResource(R.color.overviewed_program_button_add_text),
                letterSpacing = (0.1).sp,
                textAlign = TextAlign.Center
            )
        )
        // Padding comes before the background, so only the inner 1 dp strip is colored and the 8
        // dp on each side stays transparent as spacing.
        Spacer(
            modifier = Modifier
                .padding(
                    horizontal = 8.dp
                )
                .width(1.dp)
                .height(30.dp)
                .background(colorResource(R.color.overviewed_program_workout_item_vertical_divider))
        )
        // The View button is drawn as an outline: a transparent fill with a 1 dp circular border
        // in the primary color.
        Button(
            modifier = Modifier
                .weight(1F)
                .height(30.dp)
                .clip(CircleShape)
                .background(Color.Transparent)
                .border(1.dp, colorResource(R.color.workout_library_primary), CircleShape)
                .singleClick {
                    onViewButtonClicked.invoke()
                },
            buttonName = stringResource(R.string.view),
            textStyle = AppTypography.fontSize12LineHeight20FontWeight500.copy(
                color = colorResource(R.color.workout_library_primary),
                letterSpacing = (0.1).sp,
            )
        )
    }
}

@Composable
private fun Button(
    modifier: Modifier = Modifier,
    buttonName: String,
    textStyle: TextStyle
) {
    // The caller's modifier carries the size, shape, background and click handling. This
    // composable only centers the label inside it.
    Box(
        modifier = modifier
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = buttonName,
            style = textStyle
        )
    }
}
