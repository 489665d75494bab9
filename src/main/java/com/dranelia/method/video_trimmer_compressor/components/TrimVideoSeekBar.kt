/*
 * Renders a video trim bar: a horizontally scrolling row of frame thumbnails with two draggable
 * thumbs on top that mark the start and end of the trim range. Times map linearly onto strip
 * pixels, with the whole video duration spread over the total width of all frames. Each thumb's
 * start padding is its pixel position minus the row's scroll distance, converted to dp. The list
 * state's scroll feeds an effect that re-places both thumbs and feeds the dark overlays drawn over
 * frames outside the range. A drag updates the local thumb state first and then reports the new
 * time to the caller, pulling the other thumb along when the range would exceed the maximum
 * length.
 */
package com.dranelia.method.video_trimmer_compressor.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.video_trimmer_compressor.R
import com.dranelia.method.video_trimmer_compressor.util.AppTrimUtils

/**
 * Horizontal padding in dp around the bar; it is applied to the outer Box and also subtracted
 * twice when capping the bar width to the screen.
 */
const val SEEK_BAR_PADDING_HORIZONTAL = 24
private const val SLIDE_LEFT_SIDE_KEY = "slide-left-side"
private const val SLIDE_RIGHT_SIDE_KEY = "slide-right-side"
/**
 * Bar height in dp, shared by the frames, the side handles and the thumbs.
 */
const val TRIM_SEEK_BAR_HEIGHT = 64
/**
 * Thumb width in dp, kept as a Float because it is multiplied by the density. The side handles at
 * both ends of the row have the same width, which is why the right thumb's padding always carries
 * an extra thumb width.
 */
const val TRIM_THUMB_WIDTH = 20f

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun TrimVideoSeekBar(
    modifier: Modifier,
    screenPaddingValues: PaddingValues,
    videoDurationInMilSecond: Long,
    maxTrimTime: Float = 45000f,
    frameBitmaps: List<Bitmap>,
    startSeekTime: Long,
    endSeekTime: Long,
    isDarkMode: Boolean,
    onStartTrimChanged: (Long) -> Unit,
    onEndTrimChanged: (Long) -> Unit
) {
    // With no frames nothing is drawn, and the first() call below needs at least one bitmap.
    if (frameBitmaps.isEmpty()) return

    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation

    // Keyed only on orientation, so a later change to the bitmaps, the density or the screen
    // padding is not picked up until the orientation changes.
    val data = remember(orientation) {
        // Width is the bitmap's pixel width divided by density, and it is later used as dp when
        // sizing each frame, so one bitmap pixel fills one screen pixel.
        val oneFrameSizeInPx = Size(
            frameBitmaps.first().width.toFloat() / density.density,
            (TRIM_SEEK_BAR_HEIGHT).toFloat()
        )
        // Total strip width in px, which is the scale that time maps onto. Example: density 2, 100
        // px wide bitmaps, 10 frames gives 50 × 2 × 10 = 1000 px.
        val videoDurationInPx =
            (oneFrameSizeInPx.width * density.density) * frameBitmaps.size.toFloat()
        // The bar is as wide as the strip, capped at the screen width less the bar's own padding,
        // two thumb widths and the screen padding, plus room for the two side handles. Example:
        // strip 500 dp on a 360 dp screen with no screen padding gives min(500, 360 − 48 − 40) +
        // 40 = 312 dp.
        val widthOfSeekBarInDp = minOf(
            videoDurationInPx / density.density,
            (configuration.screenWidthDp - (2 * SEEK_BAR_PADDING_HORIZONTAL) - (2 * TRIM_THUMB_WIDTH) -
                    (screenPaddingValues.calculateLeftPadding(LayoutDirection.Ltr) +
                            screenPaddingValues.calculateRightPadding(LayoutDirection.Ltr)).value).toFloat(),
        ) + (TRIM_THUMB_WIDTH * 2)
        SeekBarUiData(
            widthInDp = widthOfSeekBarInDp,
            videoDurationInPx = videoDurationInPx,
            frameSize = oneFrameSizeInPx,
            thumbWidthInPx = TRIM_THUMB_WIDTH * density.density
        )
    }
    // Rebuilt whenever the caller passes a new start time. The new state has not yet been shifted
    // by the scroll; the effect below is keyed on the state object and reruns to correct it.
    val leftThumbUiState = remember(startSeekTime) {
        // Time to strip px, done in Float. Example: 15000 ms of 60000 ms over 1000 px gives 250
        // px, which is 125 dp at density 2. A zero duration gives a non-finite value rather than
        // an exception.
        val seekTimeInPx = (data.videoDurationInPx * startSeekTime) / videoDurationInMilSecond
        mutableStateOf(
            SeekThumbUiData(
                seekTime = startSeekTime.toFloat(),
                seekTimeInPx = seekTimeInPx,
                paddingStartInDp = seekTimeInPx / density.density
            )
        )
    }
    // The right thumb's padding adds one thumb width, so its left edge sits at the strip position
    // while the left thumb's right edge sits at its own position.
    val rightThumbUiState = remember(endSeekTime) {
        val seekTimeInPx = (data.videoDurationInPx * endSeekTime) / videoDurationInMilSecond
        mutableStateOf(
            SeekThumbUiData(
                seekTime = endSeekTime.toFloat(),
                seekTimeInPx = seekTimeInPx,
                paddingStartInDp = seekTimeInPx / density.density + TRIM_THUMB_WIDTH
            )
        )
    }

    val listState = rememberLazyListState()
    // Scrolled distance of the frame row in px; the first item is the side handle of thumb width.
    val scrolledInPx = remember {
        // Example: density 2, 100 px frames, first visible index 3 with offset 30 gives 40 + 2 ×
        // 100 + 30 = 270 px.
        derivedStateOf {
            val scrolledInPxVal = if (listState.firstVisibleItemIndex == 0) {
                listState.firstVisibleItemScrollOffset.toFloat()
            } else {
                ((TRIM_THUMB_WIDTH * density.density) + ((listState.firstVisibleItemIndex - 1) * data.frameSize.width * density.density) + listState.firstVisibleItemScrollOffset)
            }
            scrolledInPxVal
        }
    }

    // The pixel offset of the right side handle when it is the last visible item, otherwise −1.
    // The right overlay stops where this handle begins.
    val lastItemOffset = remember {
        derivedStateOf {
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.let {
                if (it.key == SLIDE_RIGHT_SIDE_KEY) {
                    it.offset
                } else {
                    -1
                }
            } ?: -1
        }
    }

    // Reruns on every scroll change and whenever either thumb state is recreated. It recomputes
    // both paddings from the stored times, so the thumbs stay over the same frames while the row
    // scrolls. It also stores the scroll in each state, where the drag handlers read it.
    LaunchedEffect(scrolledInPx.value, leftThumbUiState, rightThumbUiState) {
        val paddingOfLeftThumbInPx =
            (data.videoDurationInPx * leftThumbUiState.value.seekTime) / videoDurationInMilSecond
        val paddingStartInDp = (paddingOfLeftThumbInPx - scrolledInPx.value) / density.density
        leftThumbUiState.value = leftThumbUiState.value.copy(
            scrolledSeekbarInPx = scrolledInPx.value, paddingStartInDp = paddingStartInDp
        )

        val paddingOfRightThumbInPx =
            (data.videoDurationInPx * rightThumbUiState.value.seekTime) / videoDurationInMilSecond
        val paddingEndInDp =
            (paddingOfRightThumbInPx - scrolledInPx.value) / density.density + TRIM_THUMB_WIDTH
        rightThumbUiState.value = rightThumbUiState.value.copy(
            scrolledSeekbarInPx = scrolledInPx.value, paddingStartInDp = paddingEndInDp
        )
    }

    // The bar is laid out only when the computed width is positive.
    if (data.widthInDp > 0) {
        Box(
            modifier = modifier
                .padding(horizontal = SEEK_BAR_PADDING_HORIZONTAL.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
                .border(
                    1.dp,
                    if (isSystemInDarkTheme()) darkDraneliaColors.divider else lightDraneliaColors.divider,
                    RoundedCornerShape(8.dp)
                )
                .size(width = data.widthInDp.dp, height = TRIM_SEEK_BAR_HEIGHT.dp),
        ) {
            // The row fills the Box, so its drawing coordinates match the thumbs' padding
            // coordinates.
            LazyRow(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .drawWithContent {
                        // Frames are drawn first and the overlays on top. The thumbs are later
                        // children of the Box, so they are drawn above the overlays.
                        drawContent()
                        drawOverlayForLeftThumb(leftThumbUiState, scrolledInPx.value, data)
                        drawOverlayForRightThumb(rightThumbUiState, lastItemOffset.value, data)
                    },
                state = listState,
            ) {
                // Thumb-wide handle items at both ends of the row; the scroll formula above and
                // the right-overlay key check depend on these exact keys.
                item(key = SLIDE_LEFT_SIDE_KEY) { SeekBarSide() }
                // Frames are keyed by index. A recycled bitmap is not handed to Glide, so its item
                // emits nothing.
                itemsIndexed(frameBitmaps, key = { index, _ -> index }) { _, bitmap ->
                    if (!bitmap.isRecycled) {
                        GlideImage(
                            model = bitmap,
                            modifier = Modifier
                                .size(
                                    width = data.frameSize.width.dp,
                                    height = data.frameSize.height.dp
                                )
                                .background(
                                    if (isDarkMode) darkDraneliaColors.deselected
                                    else lightDraneliaColors.deselected
                                ),
                            contentScale = ContentScale.Crop,
                            contentDescription = "video frame"
                        )
                    }
                }
                item(key = SLIDE_RIGHT_SIDE_KEY) { SeekBarSide() }
            }

            // Left thumb. Its position comes entirely from the start padding set in drawSeekThumb,
            // measured from the Box's start edge.
            Image(
                painter = painterResource(id = R.drawable.ic_left_arrow_with_circle_border),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .drawSeekThumb(Thumb.LEFT, { leftThumbUiState.value }, isDarkMode) { _, change, dragAmount ->
                        val newXValue = leftThumbUiState.value.seekTimeInPx + dragAmount
                        // Padding is the new strip position less the scroll stored in the state,
                        // in dp; the time is the inverse of the time-to-pixel mapping.
                        val newPaddingInDp =
                            (newXValue - leftThumbUiState.value.scrolledSeekbarInPx) / density.density
                        val newSeekTime =
                            (videoDurationInMilSecond * newXValue) / data.videoDurationInPx
                        // A move that would push the thumb past the visible left edge is ignored
                        // and not consumed. With no scroll, this stops the time from going below
                        // zero.
                        if (newPaddingInDp < 0) {
                            return@drawSeekThumb
                        } else if (newSeekTime < leftThumbUiState.value.seekTime && (rightThumbUiState.value.seekTime - newSeekTime) > maxTrimTime) {
                            change.consume()
                            leftThumbUiState.value = leftThumbUiState.value.copy(
                                seekTime = newSeekTime,
                                seekTimeInPx = newXValue,
                                paddingStartInDp = newPaddingInDp
                            )
                            onStartTrimChanged(newSeekTime.toLong())
                            updateRightThumbUiState(
                                leftThumbUiState = leftThumbUiState,
                                rightThumbUiState = rightThumbUiState,
                                diffTime = maxTrimTime,
                                videoDurationInMilSecond = videoDurationInMilSecond,
                                density = density,
                                videoDurationInPx = data.videoDurationInPx,
                                onTrimTimeChanged = onEndTrimChanged
                            )
                        } else if (newPaddingInDp <= rightThumbUiState.value.paddingStartInDp - TRIM_THUMB_WIDTH) {
                            change.consume()
                            leftThumbUiState.value = leftThumbUiState.value.copy(
                                seekTime = newSeekTime,
                                seekTimeInPx = newXValue,
                                paddingStartInDp = newPaddingInDp
                            )
                            onStartTrimChanged(newSeekTime.toLong())
                        }
                    }
                    .padding(2.dp),
                contentDescription = "left thumb",
                contentScale = ContentScale.Fit,
                colorFilter = if (isDarkMode)
                    ColorFilter.tint(darkColorScheme.primary)
                else
                    ColorFilter.tint(lightColorScheme.primary)
            )

            // Right thumb: the same drawable rotated 180 degrees, also positioned by start padding
            // from the Box's start.
            Image(
                painter = painterResource(id = R.drawable.ic_left_arrow_with_circle_border),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .drawSeekThumb(Thumb.RIGHT, { rightThumbUiState.value }, isDarkMode) { _, change, dragAmount ->
                        val newXValue = rightThumbUiState.value.seekTimeInPx + dragAmount
                        val newPaddingInDp =
                            (newXValue - rightThumbUiState.value.scrolledSeekbarInPx) / density.density + TRIM_THUMB_WIDTH
                        val newSeekTime =
                            (videoDurationInMilSecond * newXValue) / data.videoDurationInPx
                        // Ignored when the thumb's right edge would pass the bar's inner width.
                        if (newPaddingInDp > data.widthInDp - TRIM_THUMB_WIDTH) {
                            return@drawSeekThumb
                        } else if (newSeekTime > rightThumbUiState.value.seekTime && (newSeekTime - leftThumbUiState.value.seekTime) > maxTrimTime) {
                            change.consume()
                            rightThumbUiState.value = rightThumbUiState.value.copy(
                                seekTime = newSeekTime,
                                seekTimeInPx = newXValue,
                                paddingStartInDp = newPaddingInDp
                            )
                            onEndTrimChanged(newSeekTime.toLong())
                            updateLeftThumbUiState(
                                leftThumbUiState = leftThumbUiState,
                                rightThumbUiState = rightThumbUiState,
                                diffTime = maxTrimTime,
                                videoDurationInMilSecond = videoDurationInMilSecond,
                                density = density,
                                videoDurationInPx = data.videoDurationInPx,
                                onTrimTimeChanged = onStartTrimChanged
                            )
                        } else if (newPaddingInDp >= leftThumbUiState.value.paddingStartInDp + TRIM_THUMB_WIDTH) {
                            change.consume()
                            rightThumbUiState.value = rightThumbUiState.value.copy(
                                seekTime = newSeekTime,
                                seekTimeInPx = newXValue,
                                paddingStartInDp = newPaddingInDp
                            )
                            onEndTrimChanged(newSeekTime.toLong())
                        }
                    }
                    .padding(2.dp)
                    .rotate(180f),
                contentDescription = "right thumb",
                contentScale = ContentScale.Fit,
                colorFilter = if (isDarkMode)
                    ColorFilter.tint(darkColorScheme.primary)
                else
                    ColorFilter.tint(lightColorScheme.primary)
            )
        }
    }
}

/**
 * A thumb-wide spacer that shows three short horizontal grip lines, 4 dp apart, centred
 * vertically. It gives the frame row a thumb-width margin at each end.
 */
@Composable
internal fun SeekBarSide(modifier: Modifier = Modifier) {
    Spacer(
        modifier = modifier
            .size(TRIM_THUMB_WIDTH.dp, TRIM_SEEK_BAR_HEIGHT.dp)
            .drawBehind {
                drawLine(
                    color = Color.DarkGray,
                    start = Offset(4.dp.toPx(), size.height / 2),
                    end = Offset(12.dp.toPx(), size.height / 2),
                    strokeWidth = 2.dp.toPx(),
                    cap = StrokeCap.Round
                )
                drawLine(
                    color = Color.DarkGray,
                    start = Offset(4.dp.toPx(), size.height / 2 - 4.dp.toPx()),
                    end = Offset(12.dp.toPx(), size.height / 2 - 4.dp.toPx()),
                    strokeWidth = 2.dp.toPx(),
                    cap = StrokeCap.Round
                )
                drawLine(
                    color = Color.DarkGray,
                    start = Offset(4.dp.toPx(), size.height / 2 + 4.dp.toPx()),
                    end = Offset(12.dp.toPx(), size.height / 2 + 4.dp.toPx()),
                    strokeWidth = 2.dp.toPx(),
                    cap = StrokeCap.Round
                )
            }
    )
}

/**
 * Lays out one thumb: its start padding, its drag detection, its size and background, and its time
 * label. The composed block reads the state through the provider, so it recomposes when that state
 * changes.
 */
private fun Modifier.drawSeekThumb(
    thumb: Thumb,
    seekBarUiStateProvider: () -> SeekThumbUiData,
    isDarkMode: Boolean,
    onHorizontalDrag: (density: Density, change: PointerInputChange, dragAmount: Float) -> Unit
) = this.composed {
    val data = seekBarUiStateProvider()
    // When the thumb is scrolled off to the left, the whole chain below is replaced by an
    // invisible modifier. The thumb then gets no padding, no drag handling and no label.
    if (data.paddingStartInDp < 0) {
        return@composed Modifier.alpha(0f)
    }

    val textMeasure = rememberTextMeasurer()
    // pointerInput(Unit) never restarts, so the handler is read through updated state to always
    // call the latest lambda and its captured values.
    val currentOnHorizontalDrag = rememberUpdatedState(onHorizontalDrag)
    // The text is measured again only when the time changes; isDarkMode is not a key here.
    val videoTimeTextLayout = remember(data.seekTime) {
        val time =
            AppTrimUtils.convertToVideoDuration(data.seekTime)
        mutableStateOf(getVideoTimeSeekLayoutResult(textMeasure, time, isDarkMode))
    }

    val cornerShape = when (thumb) {
        Thumb.RIGHT -> RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp)
        Thumb.LEFT -> RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
    }

    this.then(Modifier.padding(start = seekBarUiStateProvider().paddingStartInDp.dp))
        .pointerInput(Unit) {
            // Each horizontal drag delta in px goes to the caller's handler, which decides whether
            // to consume the change.
            detectHorizontalDragGestures(onHorizontalDrag = { change, dragAmount ->
                currentOnHorizontalDrag.value(this, change, dragAmount)
            })
        }
        .size(TRIM_THUMB_WIDTH.dp, TRIM_SEEK_BAR_HEIGHT.dp)
        .background(Color.White, cornerShape)
        .drawWithContent {
            drawContent()
            val mLayoutResult = videoTimeTextLayout.value
            // The label is drawn in the dark-scheme text colour, which overrides the colour in the
            // measured style.
            val textColor =
                darkDraneliaColors.primaryTextColor
            // The label is centred horizontally over the thumb. The left thumb's label sits 4 dp
            // above the bar and the right thumb's 4 dp below, so the two never overlap.
            val x = (size.width - mLayoutResult.size.width) / 2
            val y = when (thumb) {
                Thumb.LEFT -> -mLayoutResult.size.height - 4.dp.toPx()
                Thumb.RIGHT -> size.height + 4.dp.toPx()
            }

            drawText(mLayoutResult, textColor, Offset(x.toFloat(), y))
        }
}

/**
 * Dims the frames before the left thumb, from the visible end of the left handle up to the thumb.
 */
private fun ContentDrawScope.drawOverlayForLeftThumb(
    leftThumbUiState: MutableState<SeekThumbUiData>,
    scrolledXValInPx: Float,
    seekBarUiData: SeekBarUiData
) {
    with(seekBarUiData) {
        // While the left handle is still partly visible, the overlay starts after it and is
        // shortened by that visible width. Example: handle 40 px, scroll 10, padding 200 px gives
        // a start at 30 and a width of 170.
        val overlayWidth = if (scrolledXValInPx <= this.thumbWidthInPx) {
            (leftThumbUiState.value.paddingStartInDp.dp.toPx() - (this.thumbWidthInPx - scrolledXValInPx))
        } else {
            leftThumbUiState.value.paddingStartInDp.dp.toPx()
        }
        // Nothing is drawn when the thumb sits at or before the handle's visible edge.
        if (overlayWidth <= 0) {
            return
        }
        val overlayColor = Color.DarkGray.copy(alpha = .8f)
        val xOverlayPosition = maxOf((this.thumbWidthInPx - scrolledXValInPx), 0f)

        // The rectangle reaches 4 dp past the thumb's left edge, underneath the thumb.
        this@drawOverlayForLeftThumb.drawRect(
            color = overlayColor,
            topLeft = Offset(xOverlayPosition, 0f),
            size = Size((overlayWidth + (4.dp.toPx())), this@drawOverlayForLeftThumb.size.height)
        )
    }
}

/**
 * Dims the frames after the right thumb, from its left edge to the bar's end or to the start of a
 * visible right handle.
 */
private fun ContentDrawScope.drawOverlayForRightThumb(
    rightThumbUiState: MutableState<SeekThumbUiData>,
    lastItemOffset: Int,
    seekBarUiData: SeekBarUiData
) {
    val startX = rightThumbUiState.value.paddingStartInDp.dp.toPx().coerceAtLeast(0f)
    // Draws only when there is room past the thumb's width before the bar's end.
    if (startX < size.width - seekBarUiData.thumbWidthInPx) {
        // An offset of zero or less counts as no visible handle. Otherwise the handle's visible
        // width is subtracted. Example: width 600, handle at 560 and startX 400 give an overlay of
        // 600 − 400 − 40 = 160 px.
        val lastItemScrolledOffset = lastItemOffset.toFloat().let {
            if (it <= 0) {
                0f
            } else {
                size.width - it
            }
        }
        val overlayWidth = size.width - startX - lastItemScrolledOffset
        if (overlayWidth <= 0) {
            return
        }
        this@drawOverlayForRightThumb.drawRect(
            color = Color.DarkGray.copy(alpha = .8f),
            topLeft = Offset(startX, 0f),
            size = Size(overlayWidth, size.height)
        )
    }
}

/**
 * Pulls the left thumb to exactly diffTime before the right thumb, recomputes its pixel position
 * and padding, and reports the new start time.
 */
private fun updateLeftThumbUiState(
    leftThumbUiState: MutableState<SeekThumbUiData>,
    rightThumbUiState: MutableState<SeekThumbUiData>,
    diffTime: Float,
    videoDurationInMilSecond: Long,
    density: Density,
    videoDurationInPx: Float,
    onTrimTimeChanged: (Long) -> Unit
) {
    val newSeekTime = rightThumbUiState.value.seekTime - diffTime
    val newSeekTimeInPx = (videoDurationInPx * newSeekTime) / videoDurationInMilSecond
    val newLeftThumbPaddingDp =
        (newSeekTimeInPx - leftThumbUiState.value.scrolledSeekbarInPx) / density.density
    leftThumbUiState.value = leftThumbUiState.value.copy(
        seekTime = newSeekTime,
        seekTimeInPx = newSeekTimeInPx,
        paddingStartInDp = newLeftThumbPaddingDp
    )
    onTrimTimeChanged(newSeekTime.toLong())
}

/**
 * Pulls the right thumb to exactly diffTime after the left thumb. It uses the left state's stored
 * scroll, and the scroll effect writes the same value into both states.
 */
private fun updateRightThumbUiState(
    leftThumbUiState: MutableState<SeekThumbUiData>,
    rightThumbUiState: MutableState<SeekThumbUiData>,
    diffTime: Float,
    videoDurationInMilSecond: Long,
    density: Density,
    videoDurationInPx: Float,
    onTrimTimeChanged: (Long) -> Unit
) {
    val newSeekTime = leftThumbUiState.value.seekTime + diffTime
    val newSeekTimeInPx = (videoDurationInPx * newSeekTime) / videoDurationInMilSecond
    val newRightThumbPaddingDp =
        (newSeekTimeInPx - leftThumbUiState.value.scrolledSeekbarInPx) / density.density + TRIM_THUMB_WIDTH
    rightThumbUiState.value = rightThumbUiState.value.copy(
        seekTime = newSeekTime,
        seekTimeInPx = newSeekTimeInPx,
        paddingStartInDp = newRightThumbPaddingDp
    )
    onTrimTimeChanged(newSeekTime.toLong())
}

/**
 * Measures the time label at 12 sp with visible overflow. The result is cached by drawSeekThumb
 * and drawn outside the thumb's bounds.
 */
private fun getVideoTimeSeekLayoutResult(
    textMeasurer: TextMeasurer,
    str: String,
    isDarkMode: Boolean
) = textMeasurer.measure(
    text = AnnotatedString(str),
    style = TextStyle(
        color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
        fontSize = 12.sp,
        lineHeight = 15.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.2.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
    ),
    overflow = TextOverflow.Visible,
)
