/*
 * Shows the list area of the add-exercise screen. Depending on AddExerciseListUiState it shows a
 * shimmer placeholder, a failure panel with a reload button, or the sectioned exercise list. In
 * the list state, ListViewAndIndexesCol places a LazyColumn of exercises next to a vertical column
 * of index letters, and both share one LazyListState. Tapping a letter launches
 * handleIndexSelected in a remembered coroutine scope, passing that shared state, the exercise
 * provider and a 12dp offset converted to pixels. Each exercise row is a bordered card that scales
 * on press, holding a thumbnail and a name, and it reports taps through onItemClick or
 * onThumbnailClicked.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.animatedScale
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.ui.components.AnimatedLoadThumbnail
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseIndexesData
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseListItem
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseListUiState
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddExerciseListViewData
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Exercise and index data arrive as provider lambdas rather than values. Only the Presentation
 * branch calls them, so the other states never read the list data.
 */
@Composable
fun AddExerciseListView(
    modifier: Modifier = Modifier,
    uiState: AddExerciseListUiState,
    exerciseDataProvider: () -> AddExerciseListViewData,
    indexesDataProvider: () -> AddExerciseIndexesData,
    onReloadData: () -> Unit,
    onThumbnailClicked: (exerciseData: AddExerciseListItem.ExerciseItem) -> Unit,
    onItemClick: (exerciseData: AddExerciseListItem.ExerciseItem) -> Unit,
) {

    // The spec is remembered per uiState and reads the captured uiState, not the scope's
    // targetState. Whatever state is being entered decides the enter animation.
    val transitionSpec: AnimatedContentTransitionScope<AddExerciseListUiState>.() -> ContentTransform =
        remember(uiState) {
            {
                when {
                    // Only a switch into Failure adds the upward slide, and SizeTransform(false)
                    // turns off clipping while the size animates. Every other switch, including
                    // back from Failure, just fades in. Exit is always a 400ms fade.
                    uiState is AddExerciseListUiState.Failure -> failureEnterAnimSpec() togetherWith exitAnimSpec() using SizeTransform(false)
                    else -> normalEnterAnimSpec() togetherWith exitAnimSpec()
                }
            }
        }

    // Each state change cross-fades the whole column. The label only names the animation in
    // tooling.
    AnimatedContent(
        targetState = uiState,
        transitionSpec = transitionSpec,
        label = "transform_list_view"
    ) { listViewUiState ->
        Column(
            modifier = modifier
                .fillMaxWidth()
                .animateContentSize(animationSpec = tween(300)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Any state not matched below falls to else and leaves the column empty.
            when (listViewUiState) {

                is AddExerciseListUiState.Loading -> ListViewAndAlphabetShimmer()
                is AddExerciseListUiState.Failure -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The 70dp bottom padding lifts the failure panel above true centre inside the
                    // full-size Box. Reload simply forwards to onReloadData.
                    LoadFailureAndReload(
                        modifier = Modifier
                            .padding(bottom = 70.dp)
                            .align(Alignment.Center),
                        errorMessage = listViewUiState.errMsg,
                        onReload = {
                            onReloadData()
                        }
                    )
                }
                is AddExerciseListUiState.Presentation -> ListViewAndIndexesCol(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp),
                    exerciseDataProvider = exerciseDataProvider,
                    indexesDataProvider = indexesDataProvider,
                    onThumbnailClicked = onThumbnailClicked,
                    onItemClick = onItemClick,
                )
                else -> Unit

            }
        }
    }
}

/**
 * Used for every transition except one into Failure.
 */
private fun normalEnterAnimSpec(): EnterTransition {
    return fadeIn(animationSpec = tween(400))
}

/**
 * The initial offset equals the full content height, so the content rises from one full height
 * below. For example, a 300px-tall panel starts 300px lower and slides up over 400ms while fading
 * in.
 */
private fun failureEnterAnimSpec(): EnterTransition {
    return fadeIn(animationSpec = tween(400)) +
            slideInVertically(animationSpec = tween(400)) { viewSize -> viewSize }
}

/**
 * Shared exit for both enter variants, so outgoing content fades without moving.
 */
private fun exitAnimSpec(): ExitTransition {
    return fadeOut(animationSpec = tween(400))
}

/**
 * Owns the scroll state shared by the exercise list and the index column, so an index tap can move
 * the list.
 */
@Composable
private fun ListViewAndIndexesCol(
    modifier: Modifier = Modifier,
    exerciseDataProvider: () -> AddExerciseListViewData,
    indexesDataProvider: () -> AddExerciseIndexesData,
    onThumbnailClicked: (exerciseData: AddExerciseListItem.ExerciseItem) -> Unit,
    onItemClick: (exerciseData: AddExerciseListItem.ExerciseItem) -> Unit,
) {

    // Tied to this composable, so any pending index-scroll coroutine is cancelled when the list
    // leaves composition.
    val scope = rememberCoroutineScope()
    val scrollState = rememberLazyListState()
    val density = LocalDensity.current
    // Computed once with no key, so a density change after the first composition does not update
    // it. At density 2.0, 12dp becomes 24.0px before rounding.
    val scrollOffsetExtra = remember {
        with(density) { 12.dp.toPx() }.roundToIntOrZero()
    }

    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The list takes the remaining width after the index column has been measured.
            ListView(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp)
                    .animateContentSize(animationSpec = tween(300)),
                scrollState = { scrollState },
                data = exerciseDataProvider(),
                onThumbnailClicked = onThumbnailClicked,
                onItemClick = onItemClick,
            )

            // The letter tapped is passed on as a String.
            IndexesColumn(
                data = indexesDataProvider()
            ) { selectedIndex ->
                scope.launch {
                    // The provider itself is passed, not a copy of the list, so the handler sees
                    // whatever items the provider returns when it runs.
                    handleIndexSelected(
                        listViewItemsProvider = exerciseDataProvider,
                        selectedIndexItem = selectedIndex,
                        listViewLazyListState = scrollState,
                        scrollOffsetExtra = scrollOffsetExtra,
                    )
                }
            }
        }
    }

}

/**
 * The opt-in is needed for stickyHeader.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ListView(
    modifier: Modifier = Modifier,
    scrollState: () -> LazyListState,
    data: AddExerciseListViewData,
    onThumbnailClicked: (exerciseData: AddExerciseListItem.ExerciseItem) -> Unit,
    onItemClick: (exerciseData: AddExerciseListItem.ExerciseItem) -> Unit,
) {
    // The 66dp bottom padding lets the last rows scroll clear of the bottom edge. The 12dp top
    // padding matches the 12dp top padding of the index column.
    LazyColumn(
        state = scrollState(),
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(top = 12.dp, bottom = 66.dp)
    ) {
        // Item order follows data.items, and every entry is keyed by uiId. LazyColumn requires
        // keys to be unique, and a duplicate uiId throws.
        data.items.forEach { sectionItems ->
            when (sectionItems) {
                is AddExerciseListItem.Space -> {
                    // A Space entry takes a slot in the list but draws nothing.
                    item(key = sectionItems.uiId) {}
                }
                is AddExerciseListItem.Index -> {
                    // Index entries stay pinned at the top while their section scrolls. The opaque
                    // background stops the rows underneath from showing through the pinned header.
                    stickyHeader(key = sectionItems.uiId) {
                        IndexItem(
                            modifier = Modifier
                                .background(colorResource(R.color.normal_background))
                                .fillMaxWidth()
                                .animateItem(
                                    fadeInSpec = tween(250),
                                    placementSpec = tween(300),
                                    fadeOutSpec = tween(250)
                                ),
                            text = sectionItems.text
                        )
                    }
                }
                is AddExerciseListItem.ExerciseItem -> {
                    // animateItem uses the stable uiId key to fade rows in and out and to slide
                    // them when the list changes.
                    item(key = sectionItems.uiId) {
                        ExerciseItem(
                            modifier = Modifier
                                .animateItem(
                                    fadeInSpec = tween(250),
                                    placementSpec = tween(300),
                                    fadeOutSpec = tween(250)
                                )
                                .padding(vertical = 8.dp)
                                .fillMaxWidth(),
                            item = sectionItems,
                            // Without a video the thumbnail acts like the item itself
                            onThumbnailClicked = {
                                if (sectionItems.hasVideo) {
                                    // Used only when the item has a video.
                                    onThumbnailClicked(sectionItems)
                                }
                                else {
                                    // Without a video, the thumbnail tap falls back to the row's
                                    // action.
                                    onItemClick(sectionItems)
                                }
                            },
                            onItemClick = { onItemClick(sectionItems) }
                        )
                    }
                }
            }
        }
    }

    AnimatedVisibility(
        visible = data.items.isEmpty(),
        enter = slideInVertically(animationSpec = tween(300)) { height -> height } +
                fadeIn(animationSpec = tween(300)),
        exit = slideOutVertically(animationSpec = tween(300)) { height -> height } +
                fadeOut(animationSpec = tween(300))
    ) {


    }
}

/**
 * Section header text in the primary green, drawn by the caller's sticky header.
 */
@Composable
private fun IndexItem(
    modifier: Modifier = Modifier,
    text: String,
) {
    Text(
        modifier = modifier,
        text = text,
        style = SfProTextTypography.fontSize15LineHeight22FontWeight600
            .copy(color = colorResource(R.color.new_green_primary_view)),
    )
}

/**
 * A card whose border and press scale follow item.isSelected and the tap. Layout order matters:
 * the clip comes first, then the border, then padding, so the content sits 10dp inside the border.
 */
@Composable
private fun ExerciseItem(
    modifier: Modifier = Modifier,
    item: AddExerciseListItem.ExerciseItem,
    onThumbnailClicked: () -> Unit,
    onItemClick: () -> Unit,
) {

    val density = LocalDensity.current
    // composed gives each row its own remembered gesture flag and animated colour inside the
    // modifier chain.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(5.dp))
            .composed {
                // Set to true on tap. animatedScale reads it through reserveState and clears it
                // through resetState.
                var isGestureInProgress by remember {
                    mutableStateOf(false)
                }

                // Selection sets both the target colour and the width, 2dp when selected and 1dp
                // otherwise.
                val borderColorRes = if (item.isSelected) {
                    R.color.new_green_primary_view
                }
                else {
                    R.color.deselected
                }

                // The colour animates toward the resource chosen above over 200ms whenever
                // isSelected changes.
                @Suppress("AnimateAsStateLabel")
                val selectableBorderAnimatedColor by animateColorAsState(
                    targetValue = colorResource(borderColorRes),
                    animationSpec = tween(200),
                    label = "transform_border_color"
                )

                // The modifiers apply in this order: border, then press scale, then the click
                // handler with a 600 debounce value.
                this
                    .border(
                        width = if (item.isSelected) 2.dp else 1.dp,
                        color = selectableBorderAnimatedColor,
                        shape = RoundedCornerShape(5.dp)
                    )
                    .animatedScale(
                        reserveState = { isGestureInProgress },
                        resetState = { isGestureInProgress = false },
                        targetScale = 0.9f,
                    )
                    .singleClick(debounceTime = 600) {
                        // The flag is set before the callback so the scale animation begins on the
                        // same tap.
                        isGestureInProgress = true
                        onItemClick()
                    }
            }
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The thumbnail tap goes to onThumbnailClicked, which ListView routes to onItemClick when
        // the item has no video.
        AnimatedLoadThumbnail(
            modifier = Modifier
                .width(110.dp)
                .height(75.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(R.color.placeholder_and_error_photo)),
            imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(item.data.post_image)
                .size(
                    width = (110 * density.density).roundToInt(),
                    height = (75 * density.density).roundToInt()
                )
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .error(R.drawable.placeholder_image_add_exercise)
                .crossfade(100)
                .build(),
            contentDescription = item.data.name.orEmpty(),
            onThumbnailClicked = onThumbnailClicked,
        ) { prevModifier, _ ->
            if (item.hasVideo) {
                // The play badge appears only for items with a video. It uses the modifier passed
                // back by AnimatedLoadThumbnail.
                Icon(
                    modifier = prevModifier.size(24.dp),
                    painter = painterResource(R.drawable.ic_play_video_with_circle_border),
                    contentDescription = stringResource(R.string.play_video_button),
                    tint = colorResource(R.color.white)
                )
            }
        }

        // A fixed 16dp gap between the thumbnail and the name.
        Spacer(modifier = Modifier.width(16.dp))

        // A null name shows as empty text. Long names stop at three lines and end with an
        // ellipsis.
        Text(
            text = item.data.name.orEmpty(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                color = colorResource(R.color.add_exercise_item_exercise_text),
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Start
            )
        )
    }
}

/**
 * Lists the index letters in a vertical strip to the right of the exercise list. Each tap passes
 * its letter to onItemClicked.
 */
@Composable
private fun IndexesColumn(
    data: AddExerciseIndexesData,
    onItemClicked: (indexText: String) -> Unit,
) {
    // The padding before verticalScroll sets fixed gaps of 12dp at the top and 64dp at the bottom.
    // The padding after it scrolls with the letters. Arrangement.Center keeps a short list
    // vertically centred.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(top = 12.dp, bottom = 64.dp)
            .verticalScroll(rememberScrollState())
            .padding(
                start = 8.dp,
                top = 22.dp,
                end = 8.dp,
                bottom = 16.dp
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Letters appear in data.items order, one IndexChar each.
        data.items.forEach {
            IndexChar(indexChar = it) {
                onItemClicked(it)
            }
        }
    }
}

/**
 * One index letter that zooms to 3× for 400ms after a tap and cannot be tapped again during that
 * time.
 */
@Composable
private fun IndexChar(
    indexChar: String,
    onItemClicked: () -> Unit,
) {
    // Remembered per letter, so each letter zooms on its own.
    val isZoomOut = remember {
        mutableStateOf(false)
    }

    // Shrink the index back shortly after it was zoomed by a click
    LaunchedEffect(isZoomOut.value) {
        // The effect restarts whenever the flag changes. Only a change to true waits, and
        // resetting the flag to false ends the cycle.
        if (isZoomOut.value) {
            delay(400)
            isZoomOut.value = false
        }
    }

    Text(
        text = indexChar,
        modifier = Modifier
            .graphicsLayer {
                // The scale applies only in the graphics layer, so the letter's layout size and
                // its neighbours' positions stay the same while it is enlarged.
                scaleX = if (isZoomOut.value) 3.0f else 1.0f
                scaleY = if (isZoomOut.value) 3.0f else 1.0f
            }
            .clip(CircleShape)
            .singleClick(
                enabled = !isZoomOut.value,
                indication = ripple(
                    color = colorResource(R.color.click_effect)
                ),
            ) {
                // The callback fires before the zoom flag is set. Setting the flag then disables
                // the click until the delay resets it.
                onItemClicked()
                isZoomOut.value = true
            }
            .padding(horizontal = 4.dp, vertical = 2.dp),
        style = SfProTextTypography.fontSize11LineHeight13FontWeight600
            .copy(color = colorResource(R.color.new_green_primary_view))
    )
}
