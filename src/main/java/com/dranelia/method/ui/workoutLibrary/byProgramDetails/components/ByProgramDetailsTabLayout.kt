/*
 * Shows a program's workouts as tabbed pages and switches, with a slide-and-fade animation,
 * between the tabs and a processing spinner according to the view model's load state. The tab row
 * and the horizontal pager share one PagerState. Selection travels both ways: a new
 * selectedTabIndex from the view model scrolls the pager, and every pager page change is reported
 * back through onTabIndexSelected. Each page renders the workout list at the same index, with
 * thumbnail sizes computed once from the window width. Tapping a row or its View button calls
 * onOverviewWorkoutDetail, and Add calls onAddWorkout.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.empty.EmptyData
import com.dranelia.method.common.compose.modifier.bottomShadow
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.ByProgramDetailsViewModel
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.OverviewProgramLoadState
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.OverviewProgramTabLayoutUiModel
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.OverviewProgramWorkoutUiData
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@Composable
fun ByProgramDetailsTabLayout(viewModel: ByProgramDetailsViewModel) {
    val uiState by viewModel.tabLayoutUiState.collectAsStateWithLifecycle()
    // The page count is kept at 1 or more, so the pager still has one page when there are no tab
    // names; that page then shows the empty placeholder.
    val pagerState = rememberPagerState(pageCount = { uiState.tabNames.size.coerceAtLeast(1) })

    // The transition is chosen from the target loadState. Moving to PROCESSING slides the new
    // content in from the right and pushes the old content left. Returning to CONTENT reverses
    // this. INITIAL only fades the new content in while the old content slides out left.
    AnimatedContent(
        targetState = uiState.loadState,
        label = "transform_pager_state",
        transitionSpec = {
            when (uiState.loadState) {
                OverviewProgramLoadState.INITIAL -> {
                    fadeIn(animationSpec = tween(250)).togetherWith(
                        fadeOut(animationSpec = tween(250)) + slideOutHorizontally(
                            animationSpec = tween(250),
                            targetOffsetX = { -it }
                        )
                    )
                }

                OverviewProgramLoadState.CONTENT -> {
                    (fadeIn(animationSpec = tween(250))
                            + slideInHorizontally(
                        animationSpec = tween(250),
                        initialOffsetX = { -it }
                    )).togetherWith(
                        fadeOut(animationSpec = tween(250)) + slideOutHorizontally(
                            animationSpec = tween(250),
                            targetOffsetX = { it }
                        )
                    )
                }

                OverviewProgramLoadState.PROCESSING -> {
                    (fadeIn(animationSpec = tween(250))
                            + slideInHorizontally(
                        animationSpec = tween(250),
                        initialOffsetX = { it }
                    )).togetherWith(
                        fadeOut(animationSpec = tween(250)) + slideOutHorizontally(
                            animationSpec = tween(250),
                            targetOffsetX = { -it }
                        )
                    )
                }
            }
        }
    ) { currentLoadState ->
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This uses the lambda's currentLoadState rather than uiState.loadState, so the
            // outgoing content keeps drawing its own state while the transition runs.
            when (currentLoadState) {
                // INITIAL and CONTENT share one layout and differ only in how the transition
                // animates.
                OverviewProgramLoadState.INITIAL, OverviewProgramLoadState.CONTENT -> {
                    ProgramTabRows(
                        model = uiState,
                        pagerState = pagerState,
                        onTabItemClicked = { index ->
                            viewModel.onTabIndexSelected(index)
                        }
                    )
                    ByProgramDetailsTabContents(
                        model = uiState,
                        pagerState = pagerState,
                        onOverviewWorkoutDetail = { workoutId, inputDataJsonOfDetailWorkoutScreen ->
                            viewModel.onOverviewWorkoutDetail(
                                workoutId,
                                inputDataJsonOfDetailWorkoutScreen
                            )
                        },
                        onAddWorkout = { workoutData ->
                            viewModel.onAddWorkout(workoutData)
                        }
                    )
                }

                // While processing, the tabs and pager are replaced by a spinner and label centred
                // in the full available area.
                OverviewProgramLoadState.PROCESSING -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        Row(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(28.dp),
                                color = colorResource(R.color.new_green_primary_view),
                                strokeWidth = 2.dp,
                                strokeCap = StrokeCap.Round,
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
                                )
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
    onTabItemClicked: (Int) -> Unit
) {
    // No tab row is drawn for an empty tab list, but the pager below still renders its single
    // fallback page.
    if (model.tabNames.isEmpty()) return
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // This is remembered with no key, so only the initial selectedTabIndex is read here; later
    // changes arrive through the two effects below.
    val selectedTab = remember { mutableIntStateOf(model.selectedTabIndex) }
    // The window width in dp is divided evenly across the tabs, with a floor of 130dp. For
    // example, a 411dp window with 3 tabs gives 137dp each, and with 5 tabs gives 82dp, raised to
    // 130dp so the row scrolls. It is keyed only on tab count, so a width change with the same
    // count keeps the old value.
    val minimumWidthTabItem = remember(model.tabNames.size) {
        (
                (windowInfo.containerSize.width / density.density)
                / model.tabNames.size.coerceAtLeast(1)
                ).coerceAtLeast(130f).dp
    }

    // Runs whenever the view model's index changes. Negative indices are skipped. Otherwise the
    // pager scrolls first, and the local highlight is updated only after the animation finishes.
    LaunchedEffect(model.selectedTabIndex) {
        if (model.selectedTabIndex < 0) return@LaunchedEffect
        pagerState.animateScrollToPage(model.selectedTabIndex)
        selectedTab.intValue = model.selectedTabIndex
    }

    // Runs on first composition and on every currentPage change, including user swipes. It reports
    // the page to the view model and moves the highlight. The view model may then emit a new
    // selectedTabIndex, which triggers the effect above and scrolls to the page already shown.
    LaunchedEffect(pagerState.currentPage) {
        onTabItemClicked(pagerState.currentPage)
        selectedTab.intValue = pagerState.currentPage
    }

    // The index is clamped into the tab range, because the value reported by the view model is
    // only checked for negativity.
    SecondaryScrollableTabRow(
        selectedTabIndex = selectedTab.intValue.coerceIn(model.tabNames.indices),
        modifier = Modifier
            .bottomShadow(),
        containerColor = colorResource(R.color.nutrition_planner_color_background),
        edgePadding = 0.dp,
        indicator = {
            if (selectedTab.intValue in model.tabNames.indices) {
                // The indicator is drawn only for a valid index. With matchContentSize set to
                // false, it spans the whole tab width rather than just the text.
                Spacer(
                    modifier = Modifier
                        .tabIndicatorOffset(selectedTab.intValue, matchContentSize = false)
                        .clip(shape = RoundedCornerShape(4.dp))
                        .height(height = 2.dp)
                        .background(color = colorResource(R.color.workout_library_primary))
                )
            }
        },
        divider = {}
    ) {
        for ((index, tabName) in model.tabNames.withIndex()) {
            // Every tab gets exactly minimumWidthTabItem as its width, so tabs are equal-sized
            // rather than content-sized.
            Tab(
                selected = index == selectedTab.intValue,
                modifier = Modifier
                    .width(minimumWidthTabItem)
                    .background(Color.Transparent),
                onClick = {
                    scope.launch {
                        // The scroll is launched asynchronously, so onTabItemClicked below fires
                        // immediately. The currentPage effect reports the index again once the
                        // pager reaches that page.
                        pagerState.animateScrollToPage(index)
                    }
                    onTabItemClicked(index)
                },
                text = {
                    AnimatedColorTabText(
                        tabName = tabName,
                        isSelected = index == selectedTab.intValue
                    )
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
    // Both the colour and the scale animate over 400ms, so a tab switch fades one label out and
    // the other in at the same time.
    val targetColor = if (isSelected) {
        colorResource(R.color.workout_library_primary)
    } else {
        colorResource(R.color.workout_library_secondary)
    }

    val animatedColor by animateColorAsState(
        targetValue = targetColor,
        animationSpec = tween(durationMillis = 400),
        label = "animation_change_tab_text_color"
    )

    Box(
        modifier = Modifier.padding(vertical = 10.dp)
    ) {
        Text(
            modifier = Modifier
                .composed {
                    // This sits inside composed so that animateFloatAsState can keep its state
                    // within the modifier. Scaling by 1.1 in graphicsLayer leaves the measured
                    // size unchanged, so the enlarged text may draw slightly past its bounds.
                    val targetScale = if (isSelected) 1.1f else 1f
                    val scale by animateFloatAsState(
                        targetValue = targetScale,
                        animationSpec = tween(durationMillis = 400),
                        label = "scale_tab_text"
                    )
                    graphicsLayer {
                        scaleX = scale
                        scaleY = scale
                    }
                },
            text = tabName,
            style = TextStyle(
                color = animatedColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
private fun ByProgramDetailsTabContents(
    model: OverviewProgramTabLayoutUiModel,
    pagerState: PagerState,
    onOverviewWorkoutDetail: (workoutId: String?, inputDataJsonForDetailWorkoutScreen: String) -> Unit,
    onAddWorkout: (OverviewProgramWorkoutUiData) -> Unit
) {
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    // Computed once with no keys. The result holds dp values, not pixels, stored in an IntSize.
    // For example, in a 411dp window: 411 - 32 - 10 = 369, divided by 2 gives 184.5, which rounds
    // to 185 wide. The height is 184.5 × 74 / 152 ≈ 89.8, which rounds to 90.
    val thumbnailSize = remember {
        // ~ Per Row
        val containerWidth = density.run { windowInfo.containerSize.width.toDp().value }
        // The two items per row are the thumbnail and its text column in WorkoutItem. Both use
        // this width, with 10dp between them and 16dp on each side.
        val itemInRowCount = 2 // ~ items in one row.
        val horizontalPadding = 16 * 2 // ~ root item list padding.
        val paddingsBetween = 10 * (itemInRowCount - 1) // ~ paddings between items in one row.
        val availableRowWidth = containerWidth - horizontalPadding - paddingsBetween

        // ~ One Item Thumbnail
        val itemThumbnailWidth = availableRowWidth / itemInRowCount
        val itemThumbnailHeight = itemThumbnailWidth * 74f / 152
        IntSize(itemThumbnailWidth.roundToInt(), itemThumbnailHeight.roundToInt())
    }

    // Pages line up index for index with the tabs. getOrNull turns a missing list into an empty
    // page instead of throwing.
    HorizontalPager(
        modifier = Modifier
            .fillMaxWidth(),
        state = pagerState,
    ) { index ->
        val needRenderTabData = model.workoutList.getOrNull(index) ?: emptyList()

        TabPageContent(
            list = needRenderTabData,
            thumbnailSize = thumbnailSize,
            onOverviewWorkoutDetail = onOverviewWorkoutDetail,
            onAddWorkout = { workout -> onAddWorkout(workout) }
        )
    }
}

@Composable
private fun TabPageContent(
    list: List<OverviewProgramWorkoutUiData>,
    thumbnailSize: IntSize,
    onOverviewWorkoutDetail: (workoutId: String?, inputDataJsonForDetailWorkoutScreen: String) -> Unit,
    onAddWorkout: (OverviewProgramWorkoutUiData) -> Unit
) {
    // An empty page shows the shared placeholder at a fixed 250dp height, so the pager height does
    // not collapse.
    if (list.isNotEmpty()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Spacer(Modifier.height(18.dp))

            // This is a plain loop in a Column, not a lazy list, so every workout on the page is
            // composed at once.
            for (data in list) {
                WorkoutItem(
                    data = data,
                    thumbnailSize = thumbnailSize,
                    onOverviewWorkoutDetail = onOverviewWorkoutDetail,
                    onAddWorkoutToCurrentProgram = { onAddWorkout(data) }
                )
            }

            Spacer(modifier = Modifier.height(18.dp))
        }
    } else {
        EmptyData(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp),
            textStyle = AppTypography.fontSize15LineHeight20FontWeight600.copy(
                color = colorResource(R.color.workout_library_secondary)
            )
        )
    }
}

@Composable
private fun WorkoutItem(
    data: OverviewProgramWorkoutUiData,
    thumbnailSize: IntSize,
    onOverviewWorkoutDetail: (workoutId: String?, inputDataJsonForDetailWorkoutScreen: String) -> Unit,
    onAddWorkoutToCurrentProgram: () -> Unit
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    // These are dp values from thumbnailSize. They are multiplied by density only where Coil needs
    // pixels.
    val thumbnailWidthDp = thumbnailSize.width.toFloat()
    val thumbnailHeightDp = thumbnailSize.height.toFloat()

    // The vertical padding comes before singleClick, so it is outside the tap area. The horizontal
    // padding comes after, so the side margins are tappable.
    Row(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .singleClick {
                onOverviewWorkoutDetail(
                    data.workoutId,
                    data.inputDataJsonForDetailWorkoutScreen
                )
            }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The request size is the displayed dp size converted to pixels, for example 185dp × 2.625
        // ≈ 486px, so the decoded bitmap matches what is shown. Failed loads show default_cover,
        // and the background colour fills the clipped area behind the image.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(data.thumbnail)
                .size(
                    width = (density.density * thumbnailWidthDp).roundToInt(),
                    height = (density.density * thumbnailHeightDp).roundToInt(),
                )
                .diskCachePolicy(CachePolicy.ENABLED)
                .crossfade(true)
                .error(R.drawable.default_cover)
                .build(),
            contentDescription = data.workoutName,
            modifier = Modifier
                .clip(RoundedCornerShape(5.dp))
                .size(thumbnailWidthDp.dp, thumbnailHeightDp.dp)
                .background(
                    color = colorResource(R.color.placeholder_and_error_photo)
                ),
            contentScale = ContentScale.Crop
        )
        // The column matches the thumbnail width and is at least as tall as it. SpaceBetween pins
        // the name to the top and the buttons to the bottom. The thumbnail, 10dp gap, column and
        // 32dp padding add up to the window width, give or take rounding.
        Column(
            modifier = Modifier
                .padding(start = 10.dp)
                .width(thumbnailWidthDp.dp)
                .heightIn(min = thumbnailHeightDp.dp)
                .clip(RoundedCornerShape(5.dp)),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // No maxLines is set, so Ellipsis only applies if the text is height-limited. A long
            // name can grow the column past the thumbnail height.
            Text(
                text = data.workoutName,
                overflow = TextOverflow.Ellipsis,
                style = AppTypography.fontSize13LineHeight14FontWeight600.copy(
                    color = colorResource(R.color.workout_library_program_name),
                    letterSpacing = (-0.41).sp,
                    textAlign = TextAlign.Start
                )
            )
            // View calls the same detail callback with the same arguments as tapping the row
            // itself.
            WorkoutButtons(
                onAddButtonClicked = { onAddWorkoutToCurrentProgram() },
                onViewButtonClicked = {
                    onOverviewWorkoutDetail(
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
    onViewButtonClicked: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons share the row width equally. The clip comes before the background and click
        // modifiers, so both are shaped by the circle.
        Button(
            modifier = Modifier
                .weight(1f)
                .height(30.dp)
                .clip(CircleShape)
                .background(color = colorResource(R.color.workout_library_primary))
                .singleClick {
                    onAddButtonClicked()
                },
            buttonName = stringResource(R.string.add),
            style = AppTypography.fontSize12LineHeight20FontWeight500.copy(
                color = colorResource(R.color.overviewed_program_button_add_text),
                letterSpacing = 0.10.sp,
                textAlign = TextAlign.Center
            )
        )
        // The padding is applied outside the 1dp width, so the divider takes 17dp of row space
        // while drawing only a 1dp line.
        Spacer(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .width(1.dp)
                .height(30.dp)
                .background(
                    color = colorResource(R.color.overviewed_program_workout_item_vertical_divider)
                )
        )
        // The border is given its own CircleShape, so the outline follows the same rounded shape
        // as the clip.
        Button(
            modifier = Modifier
                .weight(1f)
                .height(30.dp)
                .clip(CircleShape)
                .background(Color.Transparent)
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.workout_library_primary),
                    shape = CircleShape
                )
                .singleClick {
                    onViewButtonClicked()
                },
            buttonName = stringResource(R.string.view),
            style = AppTypography.fontSize12LineHeight20FontWeight500.copy(
                color = colorResource(R.color.workout_library_primary),
                letterSpacing = 0.10.sp
            )
        )
    }
}

/**
 * This only centres the label in a Box. Size, shape, colour and click handling all come from the
 * modifier supplied by the caller.
 */
@Composable
private fun Button(
    modifier: Modifier = Modifier,
    buttonName: String,
    style: TextStyle
) {
    Box(modifier = modifier) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = buttonName,
            style = style
        )
    }
}
