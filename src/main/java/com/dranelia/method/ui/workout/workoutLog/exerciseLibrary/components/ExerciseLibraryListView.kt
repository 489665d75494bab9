/*
 * Shows the exercise library as a list with a letter index column beside it, switching on a UI
 * state between nothing, a loading shimmer, an error with reload, and the list. Three state flows
 * are collected separately: one picks the screen state, and the other two feed the list rows and
 * the index letters. On first show, rows fade and slide up one after another while user scrolling
 * is blocked. The index column slides in over the same total time and only takes taps once fully
 * shown. Tapping a letter launches scrollToSelectedIndex, which gets the shared animation-state
 * holder, the list state and a 12 dp pixel offset.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.animatedScale
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseIndexesData
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseListItem
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseListUiState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.AddExerciseListViewData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun ExerciseLibraryListView(
    uiStateProvider: () -> StateFlow<AddExerciseListUiState>,
    exerciseDataProvider: () -> StateFlow<AddExerciseListViewData>,
    indexesDataProvider: () -> StateFlow<AddExerciseIndexesData>,
    onReloadData: () -> Unit,
    onThumbnailClicked: (AddExerciseListItem.ExerciseItem) -> Unit,
    onItemClick: (AddExerciseListItem.ExerciseItem) -> Unit,
) {
    // Each provider is invoked on every recomposition, and collectAsStateWithLifecycle collects
    // only while the lifecycle is at least STARTED.
    val uiState by uiStateProvider().collectAsStateWithLifecycle()
    val exerciseData by exerciseDataProvider().collectAsStateWithLifecycle()
    val indexesData by indexesDataProvider().collectAsStateWithLifecycle()

    // Idle draws nothing. Presentation carries no data here: rows and letters come from the two
    // other flows.
    when (val state = uiState) {
        AddExerciseListUiState.Idle -> Unit
        is AddExerciseListUiState.Loading -> ListViewAndAlphabetShimmer()
        is AddExerciseListUiState.Failure -> {
            Box(modifier = Modifier.fillMaxSize()) {
                LoadFailureAndReload(
                    modifier = Modifier
                        .padding(bottom = 70.dp)
                        .align(Alignment.Center),
                    errorMessage = state.errMsg,
                    onReload = { onReloadData() },
                )
            }
        }
        is AddExerciseListUiState.Presentation -> {
            ListViewAndIndexesCol(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                exerciseData = exerciseData,
                indexesData = indexesData,
                onThumbnailClicked = onThumbnailClicked,
                onItemClick = onItemClick,
            )
        }
    }
}

@Composable
private fun ListViewAndIndexesCol(
    modifier: Modifier = Modifier,
    exerciseData: AddExerciseListViewData,
    indexesData: AddExerciseIndexesData,
    onThumbnailClicked: (AddExerciseListItem.ExerciseItem) -> Unit,
    onItemClick: (AddExerciseListItem.ExerciseItem) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val lazyListState = rememberLazyListState()
    val density = LocalDensity.current
    // Converted to pixels once, e.g. at density 2.75, 12 dp is 33 px. It is passed as the scroll
    // offset when jumping to a letter.
    val itemsSpacePx = remember { with(density) { 12.dp.toPx() }.roundToIntOrZero() }

    // The MutableState itself is kept so scrollToSelectedIndex can read and change the animation
    // state; the delegate below is used locally.
    val animStateHolder = remember { mutableStateOf(ExerciseLibraryAnimState.FADE_IN_SLIDE_UP) }
    var animState by animStateHolder

    val indexesColAlpha = remember { Animatable(0f) }
    // Letter taps stay disabled until the column's fade reaches exactly 1f, which is where
    // animateTo finishes.
    val indexesEnabled by remember { derivedStateOf { indexesColAlpha.value == 1f } }

    // Waits 100 ms per visible row, e.g. 8 rows gives 800 ms, then switches to NONE. That ends the
    // staggered entrance and re-enables user scrolling.
    LaunchedEffect(Unit) {
        val visibleItems = lazyListState.layoutInfo.visibleItemsInfo.size
        delay(100L * visibleItems)
        animState = ExerciseLibraryAnimState.NONE
    }
    LaunchedEffect(Unit) {
        val visibleItems = lazyListState.layoutInfo.visibleItemsInfo.size
        // Same total length as the row stagger; with zero visible rows the tween has zero duration
        // and the column appears at once.
        indexesColAlpha.animateTo(1f, animationSpec = tween(durationMillis = 100 * visibleItems))
    }

    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            ExerciseListView(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp),
                scrollState = lazyListState,
                animState = animState,
                data = exerciseData,
                onThumbnailClicked = onThumbnailClicked,
                onItemClick = onItemClick,
            )
            IndexesColumn(
                modifier = Modifier.graphicsLayer {
                    // Moves the column right by its full width at alpha 0 and to its final place
                    // at 1, e.g. half its width off at 0.5.
                    translationX = (1f - indexesColAlpha.value) * size.width
                    alpha = indexesColAlpha.value
                },
                enabled = indexesEnabled,
                indexes = indexesData,
                onItemClicked = { selectedIndex ->
                    coroutineScope.launch {
                        scrollToSelectedIndex(
                            exerciseData = exerciseData,
                            selectedIndex = selectedIndex,
                            scope = coroutineScope,
                            animState = animStateHolder,
                            lazyListState = lazyListState,
                            scrollOffset = itemsSpacePx,
                        )
                    }
                },
            )
        }
    }
}

@Composable
private fun ExerciseListView(
    modifier: Modifier = Modifier,
    scrollState: LazyListState,
    animState: ExerciseLibraryAnimState,
    data: AddExerciseListViewData,
    onThumbnailClicked: (AddExerciseListItem.ExerciseItem) -> Unit,
    onItemClick: (AddExerciseListItem.ExerciseItem) -> Unit,
) {
    // The 66 dp bottom padding lets the last rows scroll clear of whatever sits over the list's
    // bottom edge.
    val listContentPadding = PaddingValues(top = 12.dp, bottom = 66.dp)

    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = scrollState,
        contentPadding = listContentPadding,
        userScrollEnabled = animState != ExerciseLibraryAnimState.FADE_IN_SLIDE_UP, //Disabled while animating
    ) {
        // index is the position in data.items, so headers and exercises share one counter for the
        // stagger delay and for the next-item lookup.
        data.items.forEachIndexed { index, item ->
            when (item) {
                is AddExerciseListItem.Index -> {
                    // Stable uiId keys let animateItem track rows across data changes. The sticky
                    // header gets an opaque background so rows scrolling under it do not show
                    // through.
                    stickyHeader(key = item.uiId) {
                        AnimExerciseItem(
                            index,
                            animState,
                        ) {
                            IndexItem(
                                modifier = it
                                    .background(colorResource(R.color.normal_background))
                                    .fillMaxWidth()
                                    .animateItem(
                                        fadeInSpec = tween(300),
                                        placementSpec = tween(300),
                                        fadeOutSpec = tween(100),
                                    ),
                                text = item.text,
                            )
                        }
                    }
                }
                is AddExerciseListItem.ExerciseItem -> {
                    item(key = item.uiId) {
                        AnimExerciseItem(
                            index,
                            animState,
                        ) {
                            // An exercise directly before a letter header gets 24 dp of extra
                            // space that separates the sections.
                            val hasNextIndex = data.items.getOrNull(index + 1) is AddExerciseListItem.Index
                            val nextIndexModifier = if (hasNextIndex) Modifier.padding(bottom = 24.dp) else Modifier

                            ExerciseItem(
                                modifier = it
                                    .then(nextIndexModifier)
                                    .animateItem(
                                        fadeInSpec = tween(300),
                                        placementSpec = tween(300),
                                        fadeOutSpec = tween(100),
                                    )
                                    .padding(vertical = 8.dp)
                                    .fillMaxWidth(),
                                exerciseItem = item,
                                onThumbnailClicked = {
                                    if (item.hasVideo) {
                                        // Only items with a video open it from the thumbnail; for
                                        // the rest a thumbnail tap acts like a row tap.
                                        onThumbnailClicked(item)
                                    } else {
                                        onItemClick(item)
                                    }
                                },
                                onItemClick = { onItemClick(item) },
                            )
                        }
                    }
                }
            }
        }
    }

    // Emitted beside the LazyColumn in the caller's Row. The message enters from a full height
    // below and fades in only while there are no items.
    AnimatedVisibility(
        visible = data.items.isEmpty(),
        enter = slideInVertically(tween(durationMillis = 300)) { it } + fadeIn(tween(300)),
        exit = slideOutVertically(tween(durationMillis = 300)) { it } + fadeOut(tween(durationMillis = 300)),
    ) { ExerciseListEmptyMessage() }
}

@Composable
private fun AnimExerciseItem(
    index: Int,
    animState: ExerciseLibraryAnimState,
    content: @Composable (modifier: Modifier) -> Unit,
) {
    // Rebuilt whenever animState changes. Under NONE it starts at 1f, so rows appear fully shown
    // with no motion.
    val animatable = remember(animState) {
        Animatable(if (animState == ExerciseLibraryAnimState.NONE) 1f else 0f)
    }

    LaunchedEffect(index, animState) {
        when (animState) {
            ExerciseLibraryAnimState.FADE_IN_SLIDE_UP -> {
                // Stagger: row 3 waits 300 ms and then animates for 250 ms, finishing at 550 ms.
                delay(index * 100L)
            }
            ExerciseLibraryAnimState.NONE -> return@LaunchedEffect
        }
        animatable.animateTo(1f, animationSpec = tween(250))
    }

    // Under NONE, no layer properties are set, so the row keeps its normal position and opacity.
    val modifier = Modifier.graphicsLayer {
        when (animState) {
            ExerciseLibraryAnimState.FADE_IN_SLIDE_UP -> {
                // A row starts 24 dp below its place, e.g. 12 dp below at value 0.5, and rises as
                // it fades in.
                translationY = (1f - animatable.value) * 24.dp.toPx()
                alpha = animatable.value
            }
            ExerciseLibraryAnimState.NONE -> Unit
        }
    }
    content(modifier)
}

@Composable
private fun IndexItem(
    modifier: Modifier = Modifier,
    text: String,
) {
    Text(
        modifier = modifier,
        text = text,
        style = SfProTextTypography.fontSize15LineHeight22FontWeight600.copy(
            color = colorResource(R.color.new_green_primary_view),
        ),
    )
}

@Composable
private fun ExerciseItem(
    modifier: Modifier = Modifier,
    exerciseItem: AddExerciseListItem.ExerciseItem,
    onThumbnailClicked: () -> Unit,
    onItemClick: () -> Unit,
) {
    val density = LocalDensity.current
    // composed gives each row its own isClicked flag. A tap sets it, animatedScale shrinks the row
    // toward 0.9 and clears the flag in onEnd, and singleClick gets a 600 ms debounce.
    val block = modifier.clip(RoundedCornerShape(5.dp)).composed {
        var isClicked by remember { mutableStateOf(false) }
        this.animatedScale(
            isTriggerProvider = { isClicked },
            onEnd = { isClicked = false },
            to = 0.9f,
        ).singleClick(debounceTime = 600L, onClick = {
            isClicked = true
            onItemClick()
        })
    }

    // Selected rows get a 2 dp green border, others 1 dp. Padding comes after the border, so the
    // content sits 10 dp inside it.
    val block2 = block
        .border(
            width = if (exerciseItem.isSelected) 2.dp else 1.dp,
            color = if (exerciseItem.isSelected) colorResource(R.color.new_green_primary_view) else colorResource(R.color.deselected),
            shape = RoundedCornerShape(5.dp),
        ).padding(10.dp)

    Row(
        modifier = block2,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The thumbnail has its own click handler, so taps on it do not reach the row's
        // onItemClick directly.
        Box(modifier = Modifier
            .size(width = 110.dp, height = 75.dp)
            .animateSingleClick(animationDuration = 200, onClick = { onThumbnailClicked() })
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.placeholder_and_error_photo))
        ) {
            // The request size matches the 110×75 dp box in pixels, e.g. 330×225 at density 3.
            // Memory and disk caching are on, and a placeholder drawable is shown if loading
            // fails.
            AsyncImage(
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                model = ImageRequest.Builder(LocalContext.current)
                    .data(exerciseItem.thumbnail)
                    .size(
                        width = (110f * density.density).roundToInt(),
                        height = (75f * density.density).roundToInt(),
                    )
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .error(R.drawable.placeholder_image_add_exercise)
                    .crossfade(100)
                    .build(),
                contentDescription = exerciseItem.name,
            )

            // A centered play icon marks items whose thumbnail tap opens a video.
            if (exerciseItem.hasVideo) {
                Icon(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(24.dp),
                    painter = painterResource(R.drawable.ic_play_video_with_circle_border),
                    contentDescription = stringResource(R.string.play_video_button),
                    tint = colorResource(R.color.white),
                )
            }
        }
        Spacer(Modifier.width(16.dp))
        Text(
            text = exerciseItem.name,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                color = colorResource(R.color.add_exercise_item_exercise_text),
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Start,
            ),
        )
    }
}

@Composable
private fun IndexesColumn(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    indexes: AddExerciseIndexesData,
    onItemClicked: (String) -> Unit,
) {
    // The first padding sits outside the scroll area and the second inside it, so letters can
    // scroll when they exceed the available height.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .padding(top = 12.dp, bottom = 64.dp)
            .verticalScroll(rememberScrollState())
            .padding(start = 8.dp, top = 22.dp, end = 8.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        indexes.items.forEach {
            IndexChar(
                indexChar = it,
                enabled = enabled,
                onItemClicked = { onItemClicked(it) }
            )
        }
    }
}

@Composable
private fun IndexChar(
    indexChar: String,
    enabled: Boolean,
    onItemClicked: () -> Unit,
) {
    // A tapped letter is drawn three times larger for 400 ms, then the effect resets it.
    var isZoomOut by remember { mutableStateOf(false) }

    LaunchedEffect(isZoomOut) {
        if (isZoomOut) {
            delay(400)
            isZoomOut = false
        }
    }

    Text(
        modifier = Modifier
            .graphicsLayer {
                scaleX = if (isZoomOut) 3f else 1f
                scaleY = if (isZoomOut) 3f else 1f
            }
            .clip(CircleShape)
            .singleClick(
                enabled = !isZoomOut && enabled,
                indication = ripple(
                    color = colorResource(R.color.click_effect),
                ),
                onClick = {
                    onItemClicked()
                    isZoomOut = true
                },
            )
            .padding(horizontal = 4.dp, vertical = 2.dp),
        text = indexChar,
        style = SfProTextTypography.fontSize11LineHeight13FontWeight600.copy(
            color = colorResource(R.color.new_green_primary_view),
        ),
    )
}
