/*
 * Shows the drafts bottom sheet with an error message, a no-drafts message or a list of draft
 * rows, all sliding up and fading in when the screen animation is SLIDE_UP.
 * DraftOwnWorkoutsBottomSheet picks which of the three to show, staggers the rows through
 * rememberSlideUpProgress, and calls onScreenAnimEnd after an estimated animation time. Each
 * DraftWorkoutItem is a horizontally scrollable row whose visible part is the screen width minus
 * padding, with a Delete box past it that scrolling reveals. closeSheetState is shared with each
 * row's view action and read as the sheet's close flag. DragHandler draws the grip, title and
 * divider at the top of the sheet.
 */
package com.dranelia.method.ui.workoutLibrary.components

import android.content.res.Configuration
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.AppBottomSheet
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.utils.ScreenAnim
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DraftWorkoutBottomSheet
import kotlinx.coroutines.delay

/**
 * Sizes are in dp, kept as plain Ints and converted with .dp where used. THUMBNAIL_HEIGHT also
 * sets the height of the whole row and of the Delete box.
 */
private const val BUTTON_HEIGHT = 30
private const val DELETE_BUTTON_WIDTH = 120
private const val THUMBNAIL_HEIGHT = 74
private const val THUMBNAIL_WIDTH = 152
/**
 * Subtracted once for each side from the screen width to get the visible width of a row.
 */
internal val ROW_HORIZONTAL_PADDING = 16.dp
private val THUMBNAIL_SPACING = 10.dp

/**
 * Error wins over an empty list, and an empty list wins over the list. onDeleteBtnClicked receives
 * the draft's id, and onDismiss is handed straight to AppBottomSheet.
 */
@Composable
fun DraftOwnWorkoutsBottomSheet(
    uiState: DraftWorkoutBottomSheet.DraftList,
    onScreenAnimEnd: () -> Unit,
    onDeleteBtnClicked: (id: Int) -> Unit,
    onDismiss: () -> Unit,
) {
    val orientation = LocalConfiguration.current.orientation
    val colorScheme = MaterialTheme.colorScheme
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme

    // Held here rather than inside the list so the end-of-animation effect below can read the
    // laid-out rows.
    val lazyListState = rememberLazyListState()
    // Read here, outside the sheet's own dialog, so the draft's overview finds the screen's activity.
    val context = LocalContext.current
    // Remembered without keys, so the flag survives recomposition. The holder itself goes to every
    // row's view action, while closeSheet below reads it, so writing it recomposes the sheet with
    // the new value.
    val closeSheetState = remember { mutableStateOf(false) }
    var closeSheet by closeSheetState
    // Timing in milliseconds: each slide lasts 400, and consecutive rows start 200 apart (half of
    // it).
    val itemAnimDuration = 400

    // Restarts whenever animState changes. NONE means no animation is running, and nothing is
    // reported.
    LaunchedEffect(uiState.animState) {
        if (uiState.animState == ScreenAnim.NONE) return@LaunchedEffect

        // The visible rows are counted only after this first wait, so the count reflects the list
        // as it is laid out by then.
        delay(itemAnimDuration.toLong())

        // With no items, the error or empty message counts as one item. If items exist but the
        // list is not on screen, as in the error branch, the state has no visible items and the
        // count is 0.
        val visibleItemCount = if (uiState.items.isNotEmpty()) {
            lazyListState.layoutInfo.visibleItemsInfo.size
        } else 1

        // A count of 0 reports the end right after the first wait.
        if (visibleItemCount <= 0) {
            onScreenAnimEnd()
        } else {
            val initialSlideDuration = itemAnimDuration
            // Example with 3 visible rows: stagger = (2 * 400) / 2 = 400 and total = 400 + 400 =
            // 800, so onScreenAnimEnd fires 400 + 800 = 1200 ms after animState changed. With one
            // row or a message it fires after 800 ms.
            val totalStaggerTime = ((visibleItemCount - 1) * itemAnimDuration) / 2

            val totalDuration = initialSlideDuration + totalStaggerTime

            delay(totalDuration.toLong())

            onScreenAnimEnd()
        }
    }

    // Modifier order decides where the rounded background sits. In portrait the background is
    // drawn before the navigation bar padding, so it reaches under the navigation bar. In
    // landscape the padding comes first, and the clipped background starts inside it.
    val bottomPadding = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        Modifier
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(color = colorScheme.background)
            .navigationBarsPadding()
    } else {
        Modifier
            .navigationBarsPadding()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(color = colorScheme.background)
    }

    // AppBottomSheet hands the content lambda normalContentModifier, and each branch starts its
    // modifier chain from it. closeSheet is passed as the second argument.
    AppBottomSheet(
        Modifier
            .fillMaxSize()
            .padding(top = 4.dp)
            .statusBarsPadding()
            .displayCutoutPadding()
            .then(bottomPadding)
            .singleClick(showRipple = false) { }, // block all clicks beyond box
        closeSheet,
        dragHandler = { DragHandler(Modifier) },
        onDismiss = onDismiss
    ) { normalContentModifier ->
        val error = uiState.error
        // Branch order matters: a non-blank error hides the list even when items are present.
        when {
            !error.isNullOrBlank() -> {
                // The message uses the same slide timing as the first row, with no delay.
                val progress = rememberSlideUpProgress(
                    animState = uiState.animState,
                    duration = itemAnimDuration
                )
                Box(
                    modifier = normalContentModifier.fillMaxSize()
                ) {
                    Text(
                        text = error,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .graphicsLayer {
                                // At progress 1 the text is invisible and shifted down by half its
                                // height. At 0.5 it is half transparent and a quarter of its
                                // height down, and at 0 it rests in place. The values are read
                                // inside graphicsLayer, so each frame updates only the layer
                                // instead of recomposing.
                                alpha = 1f - progress.value
                                translationY = (progress.value / 2) * size.height
                                // ModulateAlpha applies alpha to each draw call instead of to an
                                // offscreen buffer.
                                compositingStrategy = CompositingStrategy.ModulateAlpha
                            }
                            .padding(bottom = 24.dp),
                        color = draneliaColorScheme.primaryTextColor,
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            letterSpacing = 0.41.sp
                        )
                    )
                }
            }
            // Reached only when there is no error. It mirrors the error branch, showing the
            // no_drafts string.
            uiState.items.isEmpty() -> {
                val progress = rememberSlideUpProgress(
                    animState = uiState.animState,
                    duration = itemAnimDuration
                )
                Box(
                    modifier = normalContentModifier.fillMaxSize()
                ) {
                    Text(
                        text = stringResource(R.string.no_drafts),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .graphicsLayer {
                                alpha = 1f - progress.value
                                translationY = (progress.value / 2) * size.height
                                compositingStrategy = CompositingStrategy.ModulateAlpha
                            }
                            .padding(bottom = 24.dp),
                        color = draneliaColorScheme.primaryTextColor,
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            letterSpacing = 0.41.sp
                        )
                    )
                }
            }
            else -> {
                // Bound to lazyListState so the LaunchedEffect above can count the visible rows.
                LazyColumn(
                    modifier = normalContentModifier.fillMaxSize(),
                    state = lazyListState,
                    contentPadding = PaddingValues(
                        vertical = 20.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    userScrollEnabled = uiState.animState == ScreenAnim.NONE
                    // scrolling is disabled while the screen animation runs
                ) {
                    // Keys are draft ids, so rows keep their remembered state when a draft is
                    // removed and others shift. Ids must be unique, because LazyColumn rejects
                    // duplicate keys. Each row's slide starts index * 200 ms later: 0, 200 and 400
                    // for the first three rows.
                    itemsIndexed(
                        items = uiState.items,
                        key = { _, item ->
                            item.id
                        },
                    ) { index, item ->
                        val progress = rememberSlideUpProgress(
                            animState = uiState.animState,
                            duration = itemAnimDuration,
                            delayMillis = (index * itemAnimDuration / 2).toLong()
                        )
                        // The view action is remembered per item and context, so recompositions
                        // reuse the same instance. It receives closeSheetState itself rather than
                        // the flag's current value.
                        DraftWorkoutItem(
                            name = item.name,
                            modifier = Modifier.graphicsLayer {
                                alpha = 1f - progress.value
                                translationY = (progress.value / 2) * size.height
                                compositingStrategy = CompositingStrategy.ModulateAlpha
                            },
                            thumbnail = item.thumbnail,
                            onViewDetailsClicked = remember(item, context) { OpenDraftOverviewAction(item, context, closeSheetState) },
                            onDeleteBtnClicked = { onDeleteBtnClicked(item.id) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * One draft row: the thumbnail, name and View workout button fill the visible width, and a Delete
 * box follows to the right. Both buttons go through singleClick.
 */
@Composable
internal fun DraftWorkoutItem(
    name: String,
    modifier: Modifier = Modifier,
    thumbnail: String?,
    onViewDetailsClicked: () -> Unit,
    onDeleteBtnClicked: () -> Unit,
) {
    val colorScheme = DraneliaTheme.colorScheme
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    val context = LocalContext.current

    // containerSize is in pixels and is converted to dp below.
    val screenWidth = windowInfo.containerSize.width
    // the visible part of the row fills the screen width, the delete button is revealed by scrolling
    val rowWidth = remember(screenWidth, density) {
        // Example: 1080 px at density 2.625 is about 411.4 dp, and subtracting 2 * 16 dp gives
        // about 379.4 dp.
        with(density) { screenWidth.toDp() } - ROW_HORIZONTAL_PADDING * 2
    }

    val decay = rememberSplineBasedDecay<Float>()
    val scrollState = rememberScrollState()
    // The first argument is 60 dp expressed in pixels, for example 157.5 at density 2.625. The
    // behavior is rebuilt if the density, the decay or the scroll state changes.
    val flingBehavior = remember(decay, scrollState, density.density) {
        DeleteDraftFlingBehavior(60 * density.density, decay, scrollState)
    }

    // Rebuilt only when the thumbnail or the context changes. A null or failed thumbnail shows
    // default_cover.
    val imageRequest = remember(context, thumbnail) {
        ImageRequest.Builder(context)
            .data(thumbnail)
            .error(R.drawable.default_cover)
            .build()
    }

    // The scroll range is the content width (rowWidth + 120 dp) minus this row's own width. When
    // the row is exactly rowWidth wide, the range is 120 dp, the width of the Delete box.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState, flingBehavior = flingBehavior)
    ) {
        Row(
            modifier = Modifier.size(rowWidth, THUMBNAIL_HEIGHT.dp)
        ) {
            // The placeholder color behind the clipped image shows until the image is drawn.
            AsyncImage(
                model = imageRequest,
                contentDescription = name,
                modifier = Modifier
                    .size(THUMBNAIL_WIDTH.dp, THUMBNAIL_HEIGHT.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(colorResource(R.color.placeholder_and_error_photo)),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(THUMBNAIL_SPACING))
            // Takes the width left after the 152 dp thumbnail and the 10 dp spacer. In the 379.4
            // dp example that is about 217.4 dp.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .height(THUMBNAIL_HEIGHT.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // Long names are cut at two lines with an ellipsis inside the fixed 74 dp column.
                Text(
                    text = name,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = draneliaColorScheme.primaryTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        letterSpacing = -0.41.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Spacer(Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(BUTTON_HEIGHT.dp)
                        .clip(CircleShape)
                        .background(colorScheme.primary)
                        .singleClick(
                            indication = ripple(color = draneliaColorScheme.clickEffect.copy(alpha = 0.7f))
                        ) {
                            // The sheet opens the draft's overview and sets closeSheet, the flag
                            // passed to AppBottomSheet.
                            onViewDetailsClicked()
                        }
                ) {
                    Text(
                        text = stringResource(R.string.view_workout),
                        modifier = Modifier.align(Alignment.Center),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            letterSpacing = -0.41.sp,
                            lineHeight = 20.sp
                        )
                    )
                }
            }
        }
        // Placed after the fixed-width inner Row, so it stays outside the visible part until the
        // row is scrolled. A click only reports through onDeleteBtnClicked, and the row does not
        // remove itself.
        Box(
            modifier = Modifier
                .size(DELETE_BUTTON_WIDTH.dp, THUMBNAIL_HEIGHT.dp)
                .background(draneliaColorScheme.delete)
                .singleClick {
                    onDeleteBtnClicked()
                }
        ) {
            Text(
                text = stringResource(R.string.delete),
                modifier = Modifier.align(Alignment.Center),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = 0.1.sp
                )
            )
        }
    }
}

/**
 * Returns a progress where 1 means hidden and 0 means in place. With SLIDE_UP it starts at 1,
 * holds for delayMillis, then eases to 0 over duration with FastOutSlowInEasing. For any other
 * state the target is 0, so the content shows at rest.
 */
@Composable
internal fun rememberSlideUpProgress(
    animState: ScreenAnim,
    duration: Int,
    delayMillis: Long = 0L,
): State<Float> {
    val isSlideUp = animState == ScreenAnim.SLIDE_UP
    // Keyed on animState, so each new SLIDE_UP starts again from 1.
    val targetY = remember(animState) { mutableFloatStateOf(if (isSlideUp) 1f else 0f) }

    // Restarts when animState or delayMillis changes, and only SLIDE_UP moves the target.
    LaunchedEffect(animState, delayMillis) {
        if (isSlideUp) {
            delay(delayMillis)
            targetY.floatValue = 0f
        }
    }

    // The first target seen sets the starting value, so a row first composed under SLIDE_UP starts
    // hidden instead of animating in from 0.
    return animateFloatAsState(
        targetValue = targetY.floatValue,
        animationSpec = tween(durationMillis = duration, easing = FastOutSlowInEasing),
        label = "slide_up_progress"
    )
}

/**
 * The sheet header passed as dragHandler: a 40 by 4 dp grip, the drafts title and a 1.5 dp
 * divider, separated by 10 dp gaps.
 */
@Composable
private fun DragHandler(modifier: Modifier) {
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    Column(modifier = modifier) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 4.dp)
                .size(40.dp, 4.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(draneliaColorScheme.dragHandleBottomSheet)
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.drafts),
            modifier = Modifier.fillMaxWidth(),
            color = draneliaColorScheme.primaryTextColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
            )
        )
        Spacer(Modifier.height(10.dp))
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(1.5.dp)
                .background(draneliaColorScheme.divider)
        )
    }
}
