/*
 * Builds the Compose pieces of the edit-completed-workout screen. These include label/value rows,
 * a minutes input row, a notes label, and a horizontally scrolling strip of progress photos and
 * videos. Rows read view model StateFlows with lifecycle-aware collection, and the minutes field
 * sends each edit back through updateWorkoutTimeTook. The media strip gets its state from a
 * provider lambda and reports clicks by list index and deletes by item. It handles a one-shot
 * scroll request by scrolling to scrollToIndex and then calling onScrolledToTargetIndex. Image and
 * video tiles share one container that draws the tile content first and a delete icon above it.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.workout.editCompletedWorkout.EditCompletedWorkoutViewModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.CompletedWorkoutProgressUiData
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWProgressUiData

import kotlinx.coroutines.flow.StateFlow

// Workout info lines

@Composable
fun ECWLineCompletedOn(
    modifier: Modifier = Modifier,
    viewModel: EditCompletedWorkoutViewModel,
) {
    // Collection stops while the lifecycle is below STARTED and resumes later, so the row shows
    // the view model's latest formatted date once it is visible again.
    val dateTime: String by viewModel.completedOnDateTime.collectAsStateWithLifecycle()
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The label takes half the row's width and is cut to one ellipsized line, so a long
        // translation cannot push the value onto a second line.
        Text(
            text = stringResource(R.string.completed_on),
            modifier = Modifier.fillMaxWidth(fraction = 0.5f),
            style = AppTypography.fontSize13LineHeight18FontWeight400.copy(
                color = colorResource(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = dateTime,
            modifier = Modifier.fillMaxWidth(fraction = 0.5f),
            style = AppTypography.fontSize13LineHeight18FontWeight500.copy(
                color = colorResource(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
    }
}


/**
 * Uses the same two-text layout as the completed-on row, but shows the hard level string from the
 * view model as the value.
 */
@Composable
fun ECWLineHowHardItWas(
    modifier: Modifier = Modifier,
    viewModel: EditCompletedWorkoutViewModel
) {
    // The view model supplies hardLevel as a ready-made display string, so this row does no
    // formatting.
    val hardLevel: String by viewModel.hardLevel.collectAsStateWithLifecycle()
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(R.string.how_hard_it_was),
            modifier = Modifier.fillMaxWidth(fraction = 0.5f),
            style = AppTypography.fontSize13LineHeight18FontWeight400.copy(
                color = colorResource(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = hardLevel,
            modifier = Modifier.fillMaxWidth(fraction = 0.5f),
            style = AppTypography.fontSize13LineHeight18FontWeight500.copy(
                color = colorResource(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun ECWLineHowLongItTake(
    modifier: Modifier = Modifier,
    viewModel: EditCompletedWorkoutViewModel,
    shouldNextFocusProvider: () -> Boolean
) {
    val timeTookInput: TextFieldValue by viewModel.timeTook.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
    val configuration = LocalConfiguration.current
    // The label width is half the screen minus 16 dp of side padding on each side, then minus a 16
    // dp gap, using integer division. For example, 360 dp gives (360 - 32) / 2 = 164, then 164 -
    // 16 = 148 dp. The block has no remember key, so it is not recomputed if screenWidthDp changes
    // while this row stays in composition.
    val modifierWidth = remember {
        val containerItemWidth = (configuration.screenWidthDp - (2 * 16)) / 2
        val containerSpaceWidth = 16
        (containerItemWidth - containerSpaceWidth)
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed width, rather than a fraction, lets the label line up with the row's other
        // columns while the text field takes whatever width is left.
        Text(
            text = stringResource(R.string.how_long_did_it_take),
            modifier = Modifier.width(modifierWidth.dp),
            style = AppTypography.fontSize13LineHeight18FontWeight400.copy(
                color = colorResource(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
        // The provider is read on every recomposition. When it returns true, the keyboard action
        // moves focus to the next field; when false, Done clears focus and ends editing.
        val imeAction: ImeAction = if (shouldNextFocusProvider()) {
            ImeAction.Next
        } else {
            ImeAction.Done
        }
        // The field shows the TextFieldValue that the view model emits from timeTook. Each
        // keystroke goes to updateWorkoutTimeTook, and whatever that method publishes is what
        // appears. The trailing lambda adds the "min" suffix inside the field.
        EditCompletedWorkoutTextField(
            modifier = Modifier.weight(weight = 1f),
            inputText = timeTookInput,
            placeholderText = "0",
            onValueChange = viewModel::updateWorkoutTimeTook,
            imeAction = imeAction,
            onNext = { focusManager.moveFocus(FocusDirection.Next) },
            onDone = { focusManager.clearFocus() },
        ) {
            ECWEditTextTrailingText(text = "min")
        }
    }
}

/**
 * The default color is resolved from resources when the caller composes it, so callers can
 * override both style and color without touching this function.
 */
@Composable
fun ECWEditTextTrailingText(
    text: String,
    textStyle: TextStyle = AppTypography.fontSize13LineHeight18FontWeight600,
    textColor: Color = colorResource(R.color.edit_completed_workout_how_long_time_took_border)
) {
    Text(
        text = text,
        style = textStyle.copy(
            color = textColor
        ),
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Ellipsis
    )
}

// Notes line

@Composable
fun ECWLineNotes(
    modifier: Modifier = Modifier
) {
    // Unlike the other labels here, this one sets no maxLines or overflow, so a long string wraps
    // instead of being ellipsized.
    Text(
        text = stringResource(R.string.notes),
        modifier = modifier,
        style = AppTypography.fontSize13LineHeight18FontWeight400.copy(
            color = colorResource(R.color.primary_title_text_color),
            textAlign = TextAlign.Start
        ),
    )
}


// Progress photos and videos

@Composable
fun ECWProgressPicsHeader(
    onCameraClicked: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives the title all width not used by the camera icon, so the icon keeps its
        // full size and stays at the end of the row.
        Text(
            text = stringResource(R.string.progress_pics),
            modifier = Modifier
                .weight(weight = 1f)
                .padding(end = 8.dp),
            style = AppTypography.fontSize13LineHeight18FontWeight400.copy(
                color = colorResource(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
        // Clipping before the click modifier keeps the ripple inside the 8 dp rounded corners.
        // Padding applied after the click adds to the touch area, so the 20x16 dp glyph gets a
        // 28x24 dp clickable region.
        Icon(
            painter = painterResource(R.drawable.ic_camera),
            contentDescription = stringResource(R.string.camera),
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .singleClick(
                    indication = ripple(
                        color = colorResource(R.color.click_effect)
                    ),
                    onClick = onCameraClicked
                )
                .padding(4.dp)
                .size(width = 20.dp, height = 16.dp),
            tint = colorResource(R.color.new_green_primary_view)
        )
    }
}

@Composable
fun ECWProgressPicsListView(
    progressUiDataProvider: () -> StateFlow<ECWProgressUiData>,
    onMediaProgressItemClicked: (index: Int) -> Unit,
    onDeleteClicked: (CompletedWorkoutProgressUiData) -> Unit,
    onScrolledToTargetIndex: () -> Unit,
) {
    // The provider is called on each recomposition, and the StateFlow it returns is collected with
    // the lifecycle, so any change to items or scrollToIndex recomposes the strip.
    val progressData: ECWProgressUiData by progressUiDataProvider().collectAsStateWithLifecycle()
    // Remembered list state keeps the scroll position across recompositions and gives the effect
    // below a handle to scroll the row.
    val lazyPicsState = rememberLazyListState()
    LazyRow(
        modifier = Modifier
            .fillMaxWidth(),
        state = lazyPicsState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Items are keyed by itemId, so each tile keeps its own composition state when earlier
        // items are deleted; Compose lazy lists throw on duplicate keys, so itemIds must be
        // unique. The index passed to the click callback is the item's position in the current
        // list.
        itemsIndexed(
            items = progressData.items,
            key = { _, data -> data.itemId }
        ) { index: Int, data ->
            when (data) {
                is CompletedWorkoutProgressUiData.Image -> {
                    ProgressPicItem(
                        picData = data,
                        onDeleteClicked = {
                            onDeleteClicked(data)
                        },
                        onItemClicked = {
                            onMediaProgressItemClicked(index)
                        }
                    )
                }

                is CompletedWorkoutProgressUiData.Video -> {
                    ProgressVideoItem(
                        videoData = data,
                        onDeleteClicked = {
                            onDeleteClicked(data)
                        },
                        onItemClicked = {
                            onMediaProgressItemClicked(index)
                        }
                    )
                }
            }

        }
    }

    val scrollToIndex: Int? = progressData.scrollToIndex
    val itemsCount: Int = progressData.items.size
    // The effect restarts only when scrollToIndex changes; a null value does nothing. An index
    // outside 0 until items.size is ignored, so with 3 items a request for 3 is skipped, while 2
    // scrolls to the last tile. The item count is read at composition and is not an effect key.
    LaunchedEffect(key1 = scrollToIndex) {
        scrollToIndex?.let {
            if (scrollToIndex in 0..<itemsCount) {
                lazyPicsState.animateScrollToItem(index = scrollToIndex)
                // This runs only after the animated scroll finishes, so the owner can clear the
                // request. If the key changes mid-animation, the coroutine is cancelled and this
                // call is skipped.
                onScrolledToTargetIndex()
            }
        }
    }
}

@Composable
private fun ProgressPicItem(
    modifier: Modifier = Modifier,
    picData: CompletedWorkoutProgressUiData.Image,
    onDeleteClicked: () -> Unit,
    onItemClicked: () -> Unit
) {
    ProgressMediaContainer(
        modifier = modifier,
        onDeleteButtonClicked = onDeleteClicked
    ) {
        val imageContext: Context = LocalContext.current
        // The request is rebuilt on each recomposition. Results are stored in Coil's disk cache, a
        // failed load shows the placeholder drawable, and crossfade blends the image in when it
        // arrives.
        val imageRequest: ImageRequest = ImageRequest.Builder(imageContext)
            .data(picData.url)
            .diskCachePolicy(CachePolicy.ENABLED)
            .error(R.drawable.placeholder_image_add_exercise)
            .crossfade(true)
            .build()
        // The rounded background is drawn under the image, so its color shows while loading. Crop
        // scales the image to fill the whole tile, and a tap on the image opens the item by its
        // index.
        AsyncImage(
            model = imageRequest,
            contentDescription = "Workout Progress Image",
            modifier = modifier
                .align(alignment = Alignment.TopStart)
                .fillMaxSize()
                .background(
                    color = colorResource(R.color.placeholder_and_error_photo),
                    shape = RoundedCornerShape(5.dp)
                )
                .singleClick(
                    indication = ripple(
                        color = colorResource(R.color.click_effect)
                    ),
                    onClick = onItemClicked
                ),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun ProgressVideoItem(
    modifier: Modifier = Modifier,
    videoData: CompletedWorkoutProgressUiData.Video,
    onDeleteClicked: () -> Unit,
    onItemClicked: () -> Unit
) {
    ProgressMediaContainer(
        modifier = modifier,
        onDeleteButtonClicked = onDeleteClicked
    ) {
        // ifBlank also treats a thumbnail made only of whitespace as missing.
        val imageContext: Context = LocalContext.current
        // Fall back to the local file when no thumbnail is available
        val imageRequest: ImageRequest = ImageRequest.Builder(imageContext)
            .data(videoData.thumbnail.ifBlank { videoData.fileUri?.toString() ?: "" })
            .diskCachePolicy(CachePolicy.ENABLED)
            .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
            .crossfade(true)
            .build()
        AsyncImage(
            model = imageRequest,
            contentDescription = "Workout Progress Image",
            modifier = modifier
                .align(alignment = Alignment.TopStart)
                .fillMaxSize()
                .background(
                    color = colorResource(R.color.placeholder_and_error_photo),
                    shape = RoundedCornerShape(5.dp)
                )
                .singleClick(
                    indication = ripple(
                        color = colorResource(R.color.click_effect)
                    ),
                    onClick = onItemClicked
                ),
            contentScale = ContentScale.Crop
        )
        // The play icon is composed after the image, so it draws on top, centered. It has no click
        // modifier of its own.
        Icon(
            painter = painterResource(R.drawable.play_button),
            contentDescription = stringResource(R.string.play_video_button),
            modifier = Modifier
                .size(size = 18.dp)
                .align(alignment = Alignment.Center),
            tint = colorResource(R.color.white)
        )
    }
}

/**
 * Gives each tile a fixed size from dimension resources, 15 dp rounded corners and a background
 * color, then places the caller's content inside a Box scope.
 */
@Composable
private fun ProgressMediaContainer(
    modifier: Modifier = Modifier,
    onDeleteButtonClicked: () -> Unit,
    content: @Composable (BoxScope.() -> Unit) = {}
) {
    Box(
        modifier = modifier
            .size(
                width = dimensionResource(R.dimen.item_media_progress_of_completed_workout_width),
                height = dimensionResource(R.dimen.item_media_progress_of_completed_workout_height)
            )
            .clip(shape = RoundedCornerShape(15.dp))
            .background(colorResource(R.color.deselected))
    ) {
        // The content is composed before the close icon, so the icon draws above the image in the
        // top-end corner. That puts it, not the image, under a tap in that corner. With 4 dp
        // padding around an 18 dp glyph, its touch target is 26 dp.
        content()
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.close),
            modifier = Modifier
                .align(alignment = Alignment.TopEnd)
                .clip(CircleShape)
                .singleClick(
                    indication = ripple(
                        color = colorResource(R.color.click_effect)
                    ),
                    onClick = onDeleteButtonClicked
                )
                .padding(4.dp)
                .size(18.dp),
            tint = colorResource(R.color.new_green_primary_view)
        )
    }
}
