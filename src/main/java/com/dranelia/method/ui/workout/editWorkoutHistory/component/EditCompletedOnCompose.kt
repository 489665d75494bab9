/*
 * Composables for the edit-workout-history screen, built from rows that read StateFlows on
 * EditWorkoutHistoryViewModel and show them beside a label. The duration row is the editable one:
 * it writes each edit back through updateWorkoutTimeTook and gets the shown value back from
 * timeTook. The progress pictures section has a header with a camera button and a horizontal list
 * fed by a StateFlow of ECWProgressUiData. Image and video entries share ProgressMediaContainer,
 * which draws a framed box with a delete button on top of the media. The list can also be asked to
 * scroll to an index; once it has scrolled, it reports back through onScrolledToTargetIndex so the
 * caller can clear the request.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.annotation.VisibleForTesting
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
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
import com.dranelia.method.ui.workout.editWorkoutHistory.EditWorkoutHistoryViewModel
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.ECWProgressUiData
import kotlinx.coroutines.flow.StateFlow

@Composable
fun EditWorkoutHistoryCompletedOn(
    modifier: Modifier = Modifier,
    viewModel: EditWorkoutHistoryViewModel
) {
    // Collected with the lifecycle, so updates stop while the screen is below STARTED, and each
    // new date string recomposes this row.
    val finishedOn by viewModel.completedOnDateTime.collectAsStateWithLifecycle()
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    // containerSize is in pixels, so it is turned into dp through the current density. For
    // example, 1080 px at density 2.625 gives about 411.4dp.
    val containerWidthDp = with(density) { windowInfo.containerSize.width.toDp() }
    // The widths come from the window, not from the Row's measured size, so any padding in
    // modifier does not shrink the two columns. Continuing the example, 411.4 - 32 = 379.4dp, and
    // each text then gets 189.7dp.
    val leftRightContentMaxWidth = containerWidthDp - 32.dp
    val leftRightContentMaxWidthHalf = leftRightContentMaxWidth / 2
    Row(
        modifier = modifier
    ) {
        Text(
            text = stringResource(R.string.completed_on),
            modifier = Modifier.width(leftRightContentMaxWidthHalf),
            style = AppTypography.fontSize13LineHeight18FontWeight400.copy(
                color = colorResource(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = finishedOn,
            modifier = Modifier.width(leftRightContentMaxWidthHalf),
            style = AppTypography.fontSize13LineHeight18FontWeight500.copy(
                color = colorResource(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun EditWorkoutHistoryHowHardItWas(
    modifier: Modifier = Modifier,
    viewModel: EditWorkoutHistoryViewModel
) {
    // hardLevel is already a display string and is shown unchanged in the value column.
    val howHardItWas by viewModel.hardLevel.collectAsStateWithLifecycle()
    Row(
        modifier = modifier
    ) {
        // The label takes half of the width the Row offers, and the value text is measured in
        // whatever space is left.
        Text(
            text = stringResource(R.string.how_hard_it_was),
            modifier = Modifier.fillMaxWidth(0.5f),
            style = AppTypography.fontSize13LineHeight18FontWeight400.copy(
                color = colorResource(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = howHardItWas,
            modifier = Modifier.fillMaxWidth(0.5f),
            style = AppTypography.fontSize13LineHeight18FontWeight500.copy(
                color = colorResource(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun EditWorkoutHistoryHowLongItTake(
    modifier: Modifier = Modifier,
    viewModel: EditWorkoutHistoryViewModel,
    shouldNextFocusProvider: () -> Boolean
) {
    val timeTook by viewModel.timeTook.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
    val configuration = LocalConfiguration.current
    // Computed once per composition, since remember has no key. Integer math truncates: a 411dp
    // screen gives (411 - 32) / 2 - 16 = 189 - 16 = 173dp for the label.
    val screenWidth = remember {
        (configuration.screenWidthDp - 32) / 2 - 16
    }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.how_long_did_it_take),
            modifier = Modifier.width(screenWidth.dp),
            style = AppTypography.fontSize13LineHeight18FontWeight400.copy(
                color = colorResource(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Read again on every recomposition. Next moves focus to the following field, and Done
        // clears focus.
        val action = if (shouldNextFocusProvider()) {
            ImeAction.Next
        } else {
            ImeAction.Done
        }
        // weight(1f) gives the field all the row width left after the fixed-width label. Each
        // change is forwarded as typed, and the field only shows what the view model later emits
        // through timeTook.
        EditCompletedWorkoutTextField(
            modifier = Modifier.weight(1f),
            value = timeTook,
            placeHolderText = "0",
            onValueChanged = {
                viewModel.updateWorkoutTimeTook(it)
            },
            imeAction = action,
            onKeyBoardNextAction = {
                focusManager.moveFocus(FocusDirection.Next)
            },
            onKeyBoardDoneAction = {
                focusManager.clearFocus()
            }
        ) {
            // Unit suffix drawn inside the field as trailing content.
            ECWEditTextTrailingText(text = stringResource(R.string.min))
        }
    }
}

/**
 * The default colour is resolved from resources at the call site during composition, so callers
 * can override it with a plain Color.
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
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
fun ECWLineNotes(
    modifier: Modifier = Modifier
) {
    // Unlike the other labels, this text sets no maxLines or overflow, so a long translation wraps
    // instead of being cut off.
    Text(
        text = stringResource(R.string.notes),
        modifier = modifier,
        style = AppTypography.fontSize13LineHeight18FontWeight400.copy(
            color = colorResource(R.color.primary_title_text_color),
            textAlign = TextAlign.Start
        )
    )
}

@Suppress("ktlint:standard:backing-property-naming")
@Composable
fun ECWProgressPicsHeader(
    onCameraClicked: () -> Unit
) {
    // These values are used twice: horizontalPadding is also the icon's height, and textEndPadding
    // is also the icon's corner radius.
    val horizontalPadding = 16.dp
    val textEndPadding = 8.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the title fill the row and pushes the camera icon to the end. The end
        // padding keeps an ellipsized title from touching the icon.
        Text(
            text = stringResource(R.string.progress_pics),
            modifier = Modifier
                .weight(1f)
                .padding(end = textEndPadding),
            style = AppTypography.fontSize13LineHeight18FontWeight400.copy(
                color = colorResource(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        val cameraIco = painterResource(R.drawable.ic_camera)
        // Modifier order matters. Clipping comes before singleClick so the ripple stays inside the
        // rounded corners. Padding is applied after the click handler, so the touch area includes
        // it: the 20x16dp glyph plus 4dp on each side gives a 28x24dp target.
        Icon(
            painter = cameraIco,
            contentDescription = stringResource(R.string.camera),
            modifier = Modifier
                .clip(
                    RoundedCornerShape(textEndPadding)
                )
                .singleClick(
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    onClick = onCameraClicked
                )
                .padding(4.dp)
                .size(20.dp, horizontalPadding),
            tint = colorResource(R.color.new_green_primary_view)
        )
    }
}

@Composable
fun ECWProgressPicsListView(
    progressUiDataProvider: () -> StateFlow<ECWProgressUiData>,
    onMediaProgressItemClicked: (Int) -> Unit,
    onDeleteClicked: (CompletedWorkoutProgressUiData) -> Unit,
    onScrolledToTargetIndex: () -> Unit
) {
    // The provider is called on every recomposition. Collection restarts only if it returns a
    // different flow instance.
    val progressUiData by progressUiDataProvider.invoke().collectAsStateWithLifecycle()
    val lazyListState = rememberLazyListState()
    val horizontalInset = 16.dp
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = lazyListState,
        contentPadding = PaddingValues(
            horizontal = horizontalInset
        ),
        horizontalArrangement = Arrangement.spacedBy(16.dp)//margin end for items
    ) {
        // items may hold types other than Image and Video. Those fall to the else branch and
        // render nothing, but they still take up an index.
        val progressData = progressUiData.items
        // Keying by itemId keeps item state tied to the right entry when items are added or
        // removed. LazyRow throws if two items share a key, so itemId must be unique in the list.
        itemsIndexed(items = progressData, key = { _, item ->
            item.itemId
        }) { index, item ->
            when (item) {
                is CompletedWorkoutProgressUiData.Image -> ProgressPicItem(
                    picData = item,
                    onDeleteClicked = { onDeleteClicked(item) },
                    onItemClicked = { onMediaProgressItemClicked(index) }
                )
                is CompletedWorkoutProgressUiData.Video -> ProgressVideoItem(
                    videoData = item,
                    onDeleteClicked = { onDeleteClicked(item) },
                    onItemClicked = { onMediaProgressItemClicked(index) }
                )
                else -> Unit
            }
        }
    }
    // Restarts only when scrollToIndex changes. If the same index is requested again without first
    // being cleared, nothing happens, which is why the caller is told once the scroll has
    // finished.
    LaunchedEffect(progressUiData.scrollToIndex) {
        val scrollToTargetIndex = progressUiData.scrollToIndex
        val collectionSize = progressUiData.items.size
        // Skips null, negative and out-of-range targets. With 3 items, index 2 scrolls, while
        // index 3 or -1 does nothing and the callback is not called.
        if (scrollToTargetIndex != null && scrollToTargetIndex >= 0 && scrollToTargetIndex < collectionSize) {
            // Suspends until the animation ends. If the key changes mid-scroll, the effect is
            // cancelled here and onScrolledToTargetIndex is not called for the old target.
            lazyListState.animateScrollToItem(scrollToTargetIndex)
            onScrolledToTargetIndex.invoke()
        }
    }
}

@Composable
@VisibleForTesting
internal fun ProgressPicItem(
    modifier: Modifier = Modifier,
    picData: CompletedWorkoutProgressUiData.Image,
    onDeleteClicked: () -> Unit,
    onItemClicked: () -> Unit
) {
    ProgressMediaContainer(
        modifier = modifier,
        onDeleteButtonClicked = onDeleteClicked
    ) {
        // Read inside the container's content lambda, because ImageRequest.Builder needs an
        // Android Context.
        val context = LocalContext.current
        // Coil loads the URL with disk caching on, fades it in, and shows the placeholder drawable
        // if loading fails. The image fills the box and opens the item when tapped.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(picData.url)
                .diskCachePolicy(CachePolicy.ENABLED)
                .error(R.drawable.placeholder_image_add_exercise)
                .crossfade(true)
                .build(),
            contentDescription = "Workout Progress Image",
            modifier = modifier
                .align(Alignment.TopStart)
                .fillMaxSize()
                .background(
                    colorResource(R.color.placeholder_and_error_photo),
                    RoundedCornerShape(5.dp)
                )
                .singleClick(
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    onClick = onItemClicked
                ),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
@VisibleForTesting
internal fun ProgressVideoItem(
    modifier: Modifier = Modifier,
    videoData: CompletedWorkoutProgressUiData.Video,
    onDeleteClicked: () -> Unit,
    onItemClicked: () -> Unit
) {
    ProgressMediaContainer(
        modifier = modifier,
        onDeleteButtonClicked = onDeleteClicked
    ) {
        val context = LocalContext.current
        // Prefers the thumbnail string. If it is blank, the video's file URI is used, and if there
        // is no URI, an empty string is passed on.
        val imageData = videoData.thumbnail.ifBlank {
            videoData.fileUri?.toString() ?: ""
        }
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageData)
                .diskCachePolicy(CachePolicy.ENABLED)
                .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                .crossfade(true)
                .build(),
            contentDescription = "Workout Progress Image",
            modifier = modifier
                .align(Alignment.TopStart)
                .fillMaxSize()
                .background(
                    colorResource(R.color.placeholder_and_error_photo),
                    RoundedCornerShape(5.dp)
                )
                .singleClick(
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    onClick = onItemClicked
                ),
            contentScale = ContentScale.Crop
        )
        // A decorative play marker centered over the thumbnail. It has no click handler, so taps
        // reach the image below and open the item.
        val painterTitlePlayVideoButton = painterResource(R.drawable.play_button)
        Icon(
            painter = painterTitlePlayVideoButton,
            contentDescription = stringResource(R.string.play_video_button),
            modifier = Modifier
                .size(18.dp)
                .align(Alignment.Center),
            tint = colorResource(R.color.white)
        )
    }
}

@Composable
private fun ProgressMediaContainer(
    modifier: Modifier = Modifier,
    onDeleteButtonClicked: () -> Unit,
    content: @Composable BoxScope.() -> Unit = {}
) {
    // Fixed item size comes from dimension resources. Clipping to 15dp corners rounds both the
    // deselected-colour background and any child drawn inside.
    Box(
        modifier = modifier.size(
            width = dimensionResource(R.dimen.item_media_progress_of_completed_workout_width),
            height = dimensionResource(R.dimen.item_media_progress_of_completed_workout_height)
        )
            .clip(RoundedCornerShape(15.dp))
            .background(colorResource(R.color.deselected))
    ) {
        // Content is drawn first so the delete icon, added after it in the Box, sits on top and
        // gets touches before the media below.
        content.invoke(this)
        val painterActionDelete = painterResource(R.drawable.ic_close)
        // Pinned to the top-end corner. With 4dp padding around an 18dp glyph, the circular touch
        // target is 26dp.
        Icon(
            painter = painterActionDelete,
            contentDescription = stringResource(R.string.close),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clip(CircleShape)
                .singleClick(
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    onClick = onDeleteButtonClicked
                )
                .padding(4.dp)
                .size(18.dp),
            tint = colorResource(R.color.new_green_primary_view)
        )
    }
}
