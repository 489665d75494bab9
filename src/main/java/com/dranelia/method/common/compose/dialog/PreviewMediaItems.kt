/*
 * Shows a list of image and video items in a full-screen dialog, as a horizontal pager whose own
 * scrolling is off, so pages change only through the gesture callbacks here. One DialogState value
 * drives the flow: it starts in STANDBY, becomes SHOW after a short delay so an entry transition
 * runs, and every close path sets HIDDEN, after which onDismiss fires once the 300 ms exit
 * transition has had time to play. A single shared Animatable holds the vertical drag offset.
 * Every page reads it to shift its content and to fade the black background, and the drag helpers
 * either update it or, past a threshold, set a direction flag and hide the dialog. Close paths
 * that set a flag do so before HIDDEN, so the transition spec picks the matching exit animation.
 * Video pages take players from a pool that exists only when some item is a video, and the host
 * lifecycle pauses, resumes and releases that pool.
 */
package com.dranelia.method.common.compose.dialog

import android.content.Context
import android.util.Size
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import com.dranelia.method.androidHelper.dialog.DialogState
import com.dranelia.method.common.compose.R
import com.dranelia.method.common.compose.modifier.appZoom
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.appShimmer
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.video.ExoPlayerPool
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * The caller must keep this composable in the tree until onDismiss runs, which happens 300 ms
 * after the state turns HIDDEN. Removing it earlier cuts the exit animation short and disposes the
 * pool, which calls releaseAllPlayers.
 */
@Composable
fun FullScreenPreview(
    previewUiItems: ImmutableList<PreviewUiItem>,
    startIndex: Int,
    onDismiss: () -> Unit
) {
    // An empty list returns before any state is remembered, so nothing is shown and onDismiss is
    // never called; the caller has to handle that case itself.
    if (previewUiItems.isEmpty()) return
    val context = LocalContext.current
    val hasVideo = previewUiItems.any { it.type == PreviewItemType.VIDEO }
    // Whether a pool exists is settled once, through the unkeyed remember in
    // rememberExoPlayerPool; a list with no videos gets null and registers no lifecycle hooks.
    val pool = rememberExoPlayerPool(hasVideo)
    // Holds players started because their page became current. Each page that becomes current
    // pauses and clears every entry before adding its own, so the list holds at most one player.
    val playingPlayers = remember { mutableStateListOf<ExoPlayer>() }
    // STANDBY draws nothing inside AnimatedContent; starting there lets the switch to SHOW play as
    // an entry transition.
    var dialogState by remember { mutableStateOf(DialogState.STANDBY) }
    // A negative startIndex becomes 0. pageCount is floored at 1, although the early return
    // already keeps the list non-empty.
    val pagerState = rememberPagerState(
        initialPage = startIndex.coerceAtLeast(0),
        pageCount = { previewUiItems.size.coerceAtLeast(1) }
    )
    val coroutineScope = rememberCoroutineScope()
    // Set by the close icon and by a backdrop tap; it makes getTransitionSpecForContainer use the
    // scale-and-fade exit.
    var isCloseWithScale by remember { mutableStateOf(false) }
    // This flag and the next are set when a vertical drag passes the hide distance upward or
    // downward. Besides choosing the exit slide direction, either one hides the page counter and
    // the close icon.
    var isDragToTopHideDialog by remember { mutableStateOf(false) }
    var isDragToBottomHideDialog by remember { mutableStateOf(false) }
    // Tapping the backdrop closes the dialog only while this is set by the zoom modifier
    var canCloseOnTap by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // Pixel distances scaled by density: at density 3.0, switching page needs a 180 px horizontal
    // drag and hiding needs a 360 px vertical drag.
    val switchItemDistanceMinimum = 60 * density.density
    val hideDialogDistanceMin = 120 * density.density
    // Vertical drag offset in pixels, shared by every page. Images and videos are drawn shifted by
    // it, and it is snapped back to 0 when a drag ends without hiding.
    val offsetAnimation = remember { Animatable(0f) }
    // Fraction of the hide distance dragged, clamped to 0..1 and taken by absolute value; at
    // density 3.0, a 180 px drag in either direction gives 0.5.
    val dragProgress by remember {
        derivedStateOf {
            (abs(offsetAnimation.value) / hideDialogDistanceMin).coerceIn(0f, 1f)
        }
    }
    // Fades the pager background from black toward transparent as dragProgress grows, so a
    // half-way drag leaves the backdrop half transparent.
    val backgroundColor = remember(dragProgress) {
        lerp(Color.Black, Color.Transparent, dragProgress)
    }
    // The 100 ms delay leaves the first frames in STANDBY, so the move to SHOW runs as an animated
    // transition. No flag is set yet, so the content slides in horizontally from the right.
    LaunchedEffect(Unit) {
        delay(100)
        dialogState = DialogState.SHOW
    }
    // Back presses are handled here and also by the Dialog through dismissOnBackPress. Both only
    // set HIDDEN, so the exit uses the default horizontal slide unless a flag was already set.
    BackHandler {
        dialogState = DialogState.HIDDEN
    }
    // Waits out the 300 ms exit transition before calling onDismiss. Being keyed on dialogState,
    // the effect restarts on every state change, and only HIDDEN leads to the call.
    LaunchedEffect(key1 = dialogState) {
        if (dialogState == DialogState.HIDDEN) {
            delay(300)
            onDismiss()
        }
    }
    // usePlatformDefaultWidth is off so the content can fill the window, and outside taps do not
    // dismiss; taps around the item are left to the backdrop spacers.
    Dialog(
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        onDismissRequest = {
            dialogState = DialogState.HIDDEN
        }
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // transitionSpec is evaluated when dialogState changes, so the three flags must be
            // written before dialogState for the exit to pick the scale, upward or downward
            // animation.
            AnimatedContent(
                transitionSpec = {
                    getTransitionSpecForContainer(
                        isCloseDialog = isCloseWithScale,
                        isDragToTopHideDialog = isDragToTopHideDialog,
                        isDragToBottomHideDialog = isDragToBottomHideDialog
                    )
                },
                targetState = dialogState,
                label = "slide_preview_photos",
                modifier = Modifier.fillMaxSize(),
            ) { state ->
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Only SHOW draws content; STANDBY and HIDDEN draw an empty box, which is what
                    // the entry and exit transitions animate from and to.
                    when (state) {
                        DialogState.SHOW -> {
                            // With user scrolling off, pages move only through the drag callbacks
                            // below, which call animateScrollToPage. beyondViewportPageCount 2
                            // keeps up to two pages on each side composed, so off-screen video
                            // pages also acquire players and must keep them paused.
                            HorizontalPager(
                                state = pagerState,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(backgroundColor),
                                beyondViewportPageCount = 2,
                                userScrollEnabled = false
                            ) { page ->
                                Column(
                                    modifier = Modifier.fillMaxSize(),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    // This spacer and the one after the item each take weight 1f,
                                    // splitting the leftover height equally. That centres the item
                                    // vertically and gives the tap and drag targets around it.
                                    PreviewBackdrop(
                                        dragDownThresholdExit = hideDialogDistanceMin,
                                        coroutineScope = coroutineScope,
                                        offsetAnimation = offsetAnimation,
                                        switchItemDistanceMinimum = switchItemDistanceMinimum,
                                        pagerState = pagerState,
                                        isDragToTopHideDialog = { isDragToTopHideDialog = it },
                                        dialogState = { dialogState = it },
                                        canCloseOnTap = { canCloseOnTap },
                                        isCloseWithScale = { isCloseWithScale = it }
                                    )
                                    // getOrNull guards a page index beyond the list; a null item
                                    // falls to the Unavailable branch.
                                    val item = previewUiItems.getOrNull(page)
                                    when (item?.type) {
                                        PreviewItemType.VIDEO -> {
                                            // A null pool (no videos in the list) or a null result
                                            // from acquire leads to the error text below. The
                                            // player is requested by page index on each
                                            // composition.
                                            val player = pool?.acquire(page)
                                            // Re-runs whenever the current page changes, for every
                                            // composed video page and not just the visible one.
                                            LaunchedEffect(pagerState.currentPage) {
                                                if (player == null) return@LaunchedEffect
                                                // Becoming current sets the item from its URL and
                                                // prepares it again each time, so returning to a
                                                // video loads it afresh instead of continuing the
                                                // paused playback.
                                                if (pagerState.currentPage == page) {
                                                    // Pausing and clearing first stops the video of the
                                                    // page being left before this one starts.
                                                    playingPlayers.forEach { it.pause() }
                                                    playingPlayers.clear()
                                                    player.setMediaItem(MediaItem.fromUri(item.url))
                                                    player.prepare()
                                                    player.play()
                                                    playingPlayers.add(player)
                                                } else {
                                                    // Pages that are composed but not current keep their
                                                    // player paused.
                                                    player.pause()
                                                }
                                            }
                                            if (player != null) {
                                                // Video has no zoom modifier, so it takes the
                                                // page-switch gesture modifier directly; nothing on
                                                // a video page changes canCloseOnTap.
                                                PlayerContent(
                                                    player = player,
                                                    context = context,
                                                    modifier = Modifier
                                                        .fillMaxSize()
                                                        .offset {
                                                            // The Animatable is read inside the offset lambda,
                                                            // so drags move the view in the layout phase without
                                                            // recomposing the page.
                                                            IntOffset(0, offsetAnimation.value.toInt())
                                                        }
                                                        .handleInputEventToSwitchPage(
                                                            minOffsetToSwitch = switchItemDistanceMinimum,
                                                            onDragInVertical = { offset ->
                                                                handleDragInVertical(
                                                                    offsetUntilHideDialog = hideDialogDistanceMin,
                                                                    coroutineScope = coroutineScope,
                                                                    isDragToTopHideDialog = { isDragToTopHideDialog = it },
                                                                    dialogState = { dialogState = it },
                                                                    isDragToBottomHideDialog = { isDragToBottomHideDialog = it },
                                                                    offsetAnimation = offsetAnimation,
                                                                    offsetY = offset
                                                                )
                                                            },
                                                            onDragComplete = {
                                                                coroutineScope.launch {
                                                                    // Ends every drag that did not hide the dialog by
                                                                    // snapping the shared offset to 0 at once.
                                                                    offsetAnimation.snapTo(0f)
                                                                }
                                                            },
                                                            onSwitchToNextItem = {
                                                                if (pagerState.currentPage < pagerState.pageCount - 1) {
                                                                    // The bound check above keeps the target inside
                                                                    // 0..pageCount-1, so a leftward swipe on the last
                                                                    // page does nothing.
                                                                    coroutineScope.launch {
                                                                        pagerState.animateScrollToPage(
                                                                            pagerState.currentPage + 1
                                                                        )
                                                                    }
                                                                }
                                                            },
                                                            onSwitchToPreviousItem = {
                                                                if (pagerState.currentPage > 0) {
                                                                    // Same bound at the start: a rightward swipe on page
                                                                    // 0 does nothing.
                                                                    coroutineScope.launch {
                                                                        pagerState.animateScrollToPage(
                                                                            pagerState.currentPage - 1
                                                                        )
                                                                    }
                                                                }
                                                            }
                                                        )
                                                )
                                            } else {
                                                // Shown when there is no pool or when acquire
                                                // returns null.
                                                Text(
                                                    modifier = Modifier.fillMaxWidth(),
                                                    text = "Unable to play the video!",
                                                    style = TextStyle(
                                                        color = Color.White,
                                                        fontSize = 16.sp,
                                                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                                        fontWeight = FontWeight.Medium,
                                                        textAlign = TextAlign.Center
                                                    )
                                                )
                                            }
                                        }

                                        PreviewItemType.IMAGE -> {
                                            // Coil loads item.url, and the content lambda chooses
                                            // what to draw from the painter state.
                                            SubcomposeAsyncImage(
                                                modifier = Modifier.fillMaxWidth(),
                                                model = item.url,
                                                contentDescription = "",
                                                contentScale = ContentScale.FillWidth
                                            ) {
                                                when (painter.state) {
                                                    is AsyncImagePainter.State.Error -> {
                                                        // After a failed load only this message is drawn,
                                                        // with no drag modifier on it, so only the backdrop
                                                        // spacers react to gestures on that page.
                                                        Text(
                                                            text = "Image load failed!",
                                                            style = TextStyle(
                                                                color = Color.White,
                                                                fontSize = 16.sp,
                                                                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                                                fontWeight = FontWeight.Medium,
                                                                textAlign = TextAlign.Center
                                                            )
                                                        )
                                                    }

                                                    is AsyncImagePainter.State.Success -> {
                                                        // Only a loaded image gets gesture handling, through
                                                        // appZoom. It is passed 0.2f, 5f, the switch
                                                        // distance and whether this page is off screen. It
                                                        // also receives the same vertical-drag, drag-end,
                                                        // next and previous callbacks the video uses, plus a
                                                        // zoom callback that lets backdrop taps close only
                                                        // while the image is not zoomed.
                                                        SubcomposeAsyncImageContent(
                                                            modifier = Modifier
                                                                .align(Alignment.Center)
                                                                .fillMaxWidth()
                                                                .offset {
                                                                    // Reading the offset in this lambda moves the image
                                                                    // with the drag during layout, without
                                                                    // recomposition.
                                                                    IntOffset(
                                                                        x = 0,
                                                                        y = offsetAnimation.value.toInt()
                                                                    )
                                                                }
                                                                .appZoom(
                                                                    0.2f,
                                                                    5f,
                                                                    switchItemDistanceMinimum,
                                                                    page != pagerState.currentPage,
                                                                    { offset ->
                                                                        handleDragInVertical(
                                                                            offsetUntilHideDialog = hideDialogDistanceMin,
                                                                            coroutineScope = coroutineScope,
                                                                            isDragToTopHideDialog = {
                                                                                isDragToTopHideDialog =
                                                                                    it
                                                                            },
                                                                            dialogState = {
                                                                                dialogState =
                                                                                    it
                                                                            },
                                                                            isDragToBottomHideDialog = {
                                                                                isDragToBottomHideDialog =
                                                                                    it
                                                                            },
                                                                            offsetAnimation = offsetAnimation,
                                                                            offsetY = offset
                                                                        )
                                                                    },
                                                                    {
                                                                        // Drag end: the shared offset goes back to 0.
                                                                        coroutineScope.launch {
                                                                            offsetAnimation.snapTo(
                                                                                0f
                                                                            )
                                                                        }
                                                                    },
                                                                    {
                                                                        // Moves to the next item only when one exists.
                                                                        if (pagerState.currentPage < pagerState.pageCount - 1) {
                                                                            coroutineScope.launch {
                                                                                pagerState.animateScrollToPage(
                                                                                    pagerState.currentPage + 1
                                                                                )
                                                                            }
                                                                        }
                                                                    },
                                                                    {
                                                                        // Moves to the previous item only when not already
                                                                        // on the first page.
                                                                        if (pagerState.currentPage > 0) {
                                                                            coroutineScope.launch {
                                                                                pagerState.animateScrollToPage(
                                                                                    pagerState.currentPage - 1
                                                                                )
                                                                            }
                                                                        }
                                                                    },
                                                                    { isZoomed ->
                                                                        canCloseOnTap = !isZoomed
                                                                    }
                                                                )
                                                        )
                                                    }

                                                    else -> {
                                                        // While the image is loading, or before a request
                                                        // starts, a full-width 4:3 shimmer placeholder
                                                        // stands in for it.
                                                        Spacer(
                                                            modifier = Modifier
                                                                .align(Alignment.Center)
                                                                .fillMaxWidth()
                                                                .aspectRatio(4f / 3f)
                                                                .appShimmer(shape = RectangleShape)
                                                        )
                                                    }
                                                }
                                            }
                                        }

                                        else -> {
                                            // An item of any other type, or a missing item, shows
                                            // this text and has no drag handling of its own.
                                            Text(
                                                text = "Unavailable",
                                                style = TextStyle(
                                                    color = Color.White,
                                                    fontSize = 16.sp,
                                                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                                    fontWeight = FontWeight.SemiBold,
                                                    textAlign = TextAlign.Center
                                                )
                                            )
                                        }
                                    }
                                    // With the spacer above, catches taps and drags in the free
                                    // space below the item.
                                    PreviewBackdrop(
                                        dragDownThresholdExit = hideDialogDistanceMin,
                                        coroutineScope = coroutineScope,
                                        offsetAnimation = offsetAnimation,
                                        switchItemDistanceMinimum = switchItemDistanceMinimum,
                                        pagerState = pagerState,
                                        isDragToTopHideDialog = { isDragToTopHideDialog = it },
                                        dialogState = { dialogState = it },
                                        canCloseOnTap = { canCloseOnTap },
                                        isCloseWithScale = { isCloseWithScale = it }
                                    )
                                }
                            }
                        }

                        else -> {}
                    }
                }

            }

            // The counter appears only for two or more items and hides once a drag-out starts. It
            // is 1-based, so currentPage 0 of 5 items reads "1 of 5".
            if (previewUiItems.size > 1 && !isDragToTopHideDialog && !isDragToBottomHideDialog) {
                val index = pagerState.currentPage + 1
                Text(
                    text = "$index of ${previewUiItems.size}",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 24.dp, top = 24.dp, end = 64.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
                    )
                )
            }
            // The close icon disappears once a drag has started the exit.
            if (!isDragToTopHideDialog && !isDragToBottomHideDialog) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close_round_28),
                    contentDescription = "",
                    tint = Color.White,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 24.dp, end = 16.dp)
                        .clip(CircleShape)
                        .singleClick {
                            // Sets the scale flag before HIDDEN so the exit shrinks and fades
                            // instead of sliding.
                            isCloseWithScale = true
                            dialogState = DialogState.HIDDEN
                        }
                        .padding(4.dp)
                        .size(24.dp)
                )
            }
        }
    }
}

/**
 * Wraps a Media3 PlayerView. The factory runs once per AndroidView and there is no update block,
 * so the view keeps the player it was built with. With controllerAutoShow off, the controls stay
 * hidden until the view is tapped.
 */
@Composable
private fun PlayerContent(
    player: ExoPlayer,
    context: Context,
    modifier: Modifier
) {
    AndroidView(
        factory = {
            PlayerView(context).apply {
                this.player = player
                useController = true
                controllerAutoShow = false
            }
        },
        modifier = modifier
    )
}

/**
 * Empty weighted space that turns gestures into dialog actions. A tap closes with the scale exit,
 * but only while canCloseOnTap is true. An upward drag past dragDownThresholdExit hides the
 * dialog, and smaller vertical drags move the shared offset. A horizontal drag past the switch
 * distance changes page on release.
 */
@Composable
private fun ColumnScope.PreviewBackdrop(
    dragDownThresholdExit: Float,
    coroutineScope: CoroutineScope,
    offsetAnimation: Animatable<Float, AnimationVector1D>,
    switchItemDistanceMinimum: Float,
    pagerState: PagerState,
    isDragToTopHideDialog: (Boolean) -> Unit,
    dialogState: (DialogState) -> Unit,
    canCloseOnTap: () -> Boolean,
    isCloseWithScale: (Boolean) -> Unit
) = Spacer(
    modifier = Modifier.fillMaxWidth().weight(1f).handleInputEventForExit(
        onDragInVertical = { offset ->
            if (offset < -dragDownThresholdExit) {
                // Upward exit: the flag is set first so the transition slides the content up and
                // out.
                isDragToTopHideDialog(true)
                dialogState(DialogState.HIDDEN)
            } else {
                // Any other vertical offset, including a downward one of any size, only moves the
                // content; this path never sets the downward flag, unlike handleDragInVertical.
                coroutineScope.launch {
                    offsetAnimation.snapTo(offset)
                }
            }
        },
        onDragComplete = {
            coroutineScope.launch {
                // Release or cancel puts the content back at offset 0.
                offsetAnimation.snapTo(0f)
            }
        },
        onExitWithScale = {
            if (canCloseOnTap()) {
                // canCloseOnTap starts false and changes only through an image's zoom callback, so
                // backdrop taps do nothing until a loaded image reports that it is not zoomed.
                isCloseWithScale(true)
                dialogState(DialogState.HIDDEN)
            }
        },
        onDragInHorizontal = { offset ->
            if (offset < 0 && offset < -switchItemDistanceMinimum) {
                // A leftward release past the switch distance moves to the next page unless this
                // is the last one; for example, -200 px against 180 px at density 3.0.
                if (pagerState.currentPage < pagerState.pageCount - 1) {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                }
            } else if (offset > 0 && offset > switchItemDistanceMinimum) {
                // A rightward release past the distance moves back, except on the first page.
                if (pagerState.currentPage > 0) {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage - 1)
                    }
                }
            }
        }
    ))

/**
 * Applies the accumulated vertical drag. Past the hide distance in either direction it sets the
 * matching flag, then HIDDEN, and returns; otherwise it moves the shared offset. With a 360 px
 * distance, -400 hides upward, 400 hides downward and 200 only shifts the content by 200 px.
 */
private fun handleDragInVertical(
    offsetUntilHideDialog: Float,
    coroutineScope: CoroutineScope,
    isDragToTopHideDialog: (Boolean) -> Unit,
    dialogState: (DialogState) -> Unit,
    isDragToBottomHideDialog: (Boolean) -> Unit,
    offsetAnimation: Animatable<Float, AnimationVector1D>,
    offsetY: Float
) {
    if (offsetY < -offsetUntilHideDialog) {
        isDragToTopHideDialog(true)
        dialogState(DialogState.HIDDEN)
        return
    }
    if (offsetY > offsetUntilHideDialog) {
        isDragToBottomHideDialog(true)
        dialogState(DialogState.HIDDEN)
        return
    }
    // animateTo with a zero-length tween sets the value at once, much like snapTo, in a new
    // coroutine for each drag event.
    coroutineScope.launch {
        offsetAnimation.animateTo(offsetY, tween(durationMillis = 0))
    }
}

/**
 * Picks the transition for any dialogState change from the flags, checked in this order: scale
 * close, then upward drag, then downward drag, then the default horizontal slide. Every part lasts
 * 300 ms, which the dismiss delay waits out.
 */
private fun getTransitionSpecForContainer(
    isCloseDialog: Boolean,
    isDragToTopHideDialog: Boolean,
    isDragToBottomHideDialog: Boolean
) = if (isCloseDialog) {
    // Scale and fade apply to both the entering and the leaving content; when hiding, the entering
    // content is the empty HIDDEN box.
    scaleIn(tween(300)) + fadeIn(tween(300)) togetherWith
            scaleOut(tween(300)) + fadeOut(tween(300))
} else if (isDragToTopHideDialog) {
    (slideInVertically(tween(300)) { it } + fadeIn(
        tween(300)
    )) togetherWith
            (slideOutVertically(tween(300)) { -it } + fadeOut(tween(300)))
} else if (isDragToBottomHideDialog) {
    (slideInVertically(tween(300)) { -it } + fadeIn(
        tween(300)
    )) togetherWith
            (slideOutVertically(tween(300)) { it } + fadeOut(tween(300)))
} else {
    // Default case: content enters from a full width to the right and leaves toward the right. The
    // entry from STANDBY and a back press both use it.
    slideInHorizontally(tween(300)) { it } togetherWith slideOutHorizontally(tween(300)) { it }
}

/**
 * composed gives each spacer its own remembered drag total, summed from the drag start. While the
 * total is more vertical than horizontal, the y total is reported on each move. On release, a
 * mostly horizontal total is reported once as x, followed by onDragComplete; a cancel only
 * completes.
 */
private fun Modifier.handleInputEventForExit(
    onDragInVertical: (Float) -> Unit,
    onDragComplete: () -> Unit,
    onExitWithScale: () -> Unit,
    onDragInHorizontal: (Float) -> Unit
) = composed {
    var lastKnownTouchOffset by remember { mutableStateOf(Offset.Zero) }
    // A tap that does not become a drag goes to onExitWithScale, with no ripple on the backdrop.
    Modifier.singleClick(showRipple = false) {
        onExitWithScale()
    }.pointerInput(Unit) {
        // Vertical drags move the item while dragging, horizontal drags are reported on release
        detectDragGestures(
            onDragEnd = {
                if (abs(lastKnownTouchOffset.x) > abs(lastKnownTouchOffset.y)) {
                    // For example, a release at total (-200, 30) reports -200. A total of (40, 90)
                    // reports nothing horizontal, since it was already handled as vertical during
                    // the drag.
                    onDragInHorizontal(lastKnownTouchOffset.x)
                }
                onDragComplete()
                lastKnownTouchOffset = Offset.Zero
            },
            onDragCancel = {
                onDragComplete()
                lastKnownTouchOffset = Offset.Zero
            },
            onDrag = { change, dragAmount ->
                change.consume()
                lastKnownTouchOffset += dragAmount
                if (abs(lastKnownTouchOffset.x) < abs(lastKnownTouchOffset.y)) {
                    // Reports the running total, not the step, so callers get the distance from
                    // the drag start.
                    onDragInVertical(lastKnownTouchOffset.y)
                }
            },
            onDragStart = {
                lastKnownTouchOffset = Offset.Zero
            }
        )
    }
}

/**
 * Used by video pages. It sums drags the same way as handleInputEventForExit but has no tap
 * handling, and it decides the page switch here against minOffsetToSwitch instead of leaving that
 * to the caller.
 */
private fun Modifier.handleInputEventToSwitchPage(
    minOffsetToSwitch: Float,
    onDragInVertical: (Float) -> Unit,
    onDragComplete: () -> Unit,
    onSwitchToNextItem: () -> Unit,
    onSwitchToPreviousItem: () -> Unit
) = composed {
    var lastKnownTouchOffset by remember { mutableStateOf(Offset.Zero) }
    // Keyed on Unit, so the gesture loop keeps the callbacks from the first composition.
    pointerInput(Unit) {
        detectDragGestures(
            onDragEnd = {
                val totalOffset = lastKnownTouchOffset.x
                when {
                    // A mostly vertical total was already applied during the drag, so the release
                    // only resets the offset.
                    abs(lastKnownTouchOffset.x) < abs(lastKnownTouchOffset.y) -> {
                        onDragComplete()
                    }

                    // With minOffsetToSwitch 180, a total x of -200 goes to the next item and -100
                    // falls to else. A tie between |x| and |y| counts as horizontal here.
                    totalOffset < 0 && totalOffset < -minOffsetToSwitch -> {
                        onSwitchToNextItem()
                        onDragComplete()
                    }

                    // Rightward past the distance goes to the previous item. Every branch still
                    // calls onDragComplete so the offset returns to 0.
                    totalOffset > 0 && totalOffset > minOffsetToSwitch -> {
                        onSwitchToPreviousItem()
                        onDragComplete()
                    }

                    else -> {
                        onDragComplete()
                    }
                }
                lastKnownTouchOffset = Offset.Zero
            },
            onDragCancel = {
                onDragComplete()
                lastKnownTouchOffset = Offset.Zero
            },
            onDrag = { change, dragAmount ->
                change.consume()
                lastKnownTouchOffset += dragAmount
                if (abs(lastKnownTouchOffset.x) < abs(lastKnownTouchOffset.y)) {
                    // Same running total as the exit handler, sent only while the drag is mostly
                    // vertical.
                    onDragInVertical(lastKnownTouchOffset.y)
                }
            },
            onDragStart = {
                lastKnownTouchOffset = Offset.Zero
            }
        )
    }
}

/**
 * Creates the pool on first composition, and only when hasVideo is true; the remember has no key,
 * so a later change of hasVideo has no effect. The pool is initialized with one player, muted, a
 * maximum video size equal to the window container size in pixels, and isAllowedLowestBitRate
 * false.
 */
@Composable
fun rememberExoPlayerPool(hasVideo: Boolean): ExoPlayerPool? {
    val context = LocalContext.current
    val windowInfo = LocalWindowInfo.current
    val exoPlayerPool = remember {
        if (hasVideo) {
            ExoPlayerPool(context)
                .also {
                    // containerSize is read once at creation, so later window size changes do not
                    // reach the pool.
                    val containerSize = windowInfo.containerSize
                    it.initialize(
                        initialPlayerNumber = 1,
                        isMute = true,
                        maxVideoSize = Size(
                            containerSize.width,
                            containerSize.height
                        ),
                        isAllowedLowestBitRate = false
                    )
                }
        } else null
    }
    // Hooks and release are registered only when a pool exists. The condition stays the same
    // across recompositions because the remembered pool never changes.
    if (exoPlayerPool != null) {
        // The pool's resume and pause methods follow ON_RESUME and ON_PAUSE of the current
        // lifecycle owner.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            exoPlayerPool.resumePlayingPlayer()
        }
        LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
            exoPlayerPool.pausePlayingPlayer()
        }
        // Leaving composition calls releaseAllPlayers, so the pool must not be used after
        // FullScreenPreview is removed.
        DisposableEffect(Unit) {
            onDispose {
                exoPlayerPool.releaseAllPlayers()
            }
        }
    }
    return exoPlayerPool
}

/**
 * For callers that build their own pool: provider is called once, on first composition, and the
 * result gets the same resume, pause and release hooks.
 */
@Composable
fun rememberExoPlayerPool(provider: () -> ExoPlayerPool): ExoPlayerPool {
    val pool = remember {
        provider()
    }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        pool.resumePlayingPlayer()
    }
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        pool.pausePlayingPlayer()
    }
    DisposableEffect(Unit) {
        onDispose {
            pool.releaseAllPlayers()
        }
    }
    return pool
}
