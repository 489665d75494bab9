/*
 * Renders a forum topic's details screen: an author header with an owner or viewed badge, rich
 * topic text with clickable mentions and links, a swipeable attachment pager, tags, and a
 * challenge sign-up popup. TopicDetailsContent reads TopicDetailsUiData and hands each part to a
 * child composable, passing the callbacks straight through. Every video page shares the one
 * ExoPlayer passed in. Each video page loads its own URL into that player, then plays or pauses it
 * by comparing its window bounds with the list bounds from listViewCoordinatesProvider. Tapping an
 * attachment builds a preview list through attachmentComposableOnItemClicked, which carries the
 * player's current position forward so playback can continue in the preview.
 */
package com.dranelia.method.ui.forum.topic.components

import android.content.Context
import android.view.LayoutInflater
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.PreviewItemType
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.appShimmer
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.common.compose.video.ExoPlayerUtils
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.components.TopicAuthorComposable
import com.dranelia.method.ui.forum.components.rememberTopicOrReplyContentString
import com.dranelia.method.ui.forum.model.ChallengeEventState
import com.dranelia.method.ui.forum.model.TopicAnnotation
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicTagData
import com.dranelia.method.ui.forum.profile.TopicProfileFragment
import com.dranelia.method.ui.forum.topic.model.TopicDetailsAttachmentData
import com.dranelia.method.ui.forum.topic.model.TopicDetailsState
import com.dranelia.method.ui.forum.topic.model.TopicDetailsUiData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Lays out the full topic body in one column: header row, styled content, optional attachment
 * pager and optional tags. Spacing between sections is fixed, with a different bottom gap
 * depending on whether tags exist.
 */
@Composable
fun TopicDetailsContent(
    uiData: TopicDetailsUiData,
    listViewCoordinatesProvider: () -> Rect,
    topicAttachmentConfigData: TopicAttachmentConfigData,
    exoPlayer: ExoPlayer?,
    isDarkMode: Boolean,
    onAvatarClicked: (String) -> Unit,
    onAttachmentItemClicked: (ImmutableList<PreviewUiItem>, Int) -> Unit,
    onTagClicked: (TopicTagData) -> Unit,
    onEditTopicBtnClick: () -> Unit
) {
    // Both locals are read here, in composition, because the link click listeners built later run
    // outside composition and cannot read CompositionLocals themselves.
    val localUriHandler = LocalUriHandler.current
    val localContext = LocalContext.current

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The author block takes weight 1f, so it fills whatever width the 16dp margins and the
        // optional trailing badge leave over.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            TopicAuthorComposable(
                modifier = Modifier.weight(1f),
                authorId = uiData.authorId,
                authorAvatarUrl = uiData.authorAvatar,
                authorAvatarShortName = uiData.authorShortName,
                avatarSize = 45.dp,
                authorName = uiData.authorName,
                nameFontSize = 15.sp,
                dateTime = uiData.dateTime,
                dateTimeFontSize = 13.sp,
                enabled = true,
                isDarkMode = isDarkMode,
                onAvatarClicked = onAvatarClicked
            )
            Spacer(modifier = Modifier.width(16.dp))
            // Only IS_OWNED and VIEWED add anything after the author. Every other state leaves the
            // row as author plus the 16dp right margin from the spacer above.
            when (uiData.state) {
                TopicDetailsState.IS_OWNED -> {
                    // The icon is clipped to a circle before the click modifier, so the ripple
                    // stays round. The 7dp padding sits inside the clickable area and enlarges the
                    // touch target around the drawable.
                    Icon(
                        painter = painterResource(R.drawable.ic_more),
                        contentDescription = "Edit Topic button",
                        modifier = Modifier
                            .clip(CircleShape)
                            .singleClick { onEditTopicBtnClick() }
                            .padding(7.dp),
                        tint = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary
                    )
                    // Second margin so the icon does not touch the screen edge; the spacer before
                    // the badge only separates it from the author block.
                    Spacer(modifier = Modifier.width(16.dp))
                }

                TopicDetailsState.VIEWED -> {
                    // The badge background is the primary colour at 20% alpha behind text in full
                    // primary, so the label stands out in both light and dark mode.
                    Text(
                        text = "VIEWED",
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                (if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary)
                                    .copy(alpha = 0.2f)
                            )
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        style = TextStyle(
                            color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
                        )
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                }

                else -> {}
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        // Returns a State whose value is the annotated topic text. Plain runs use normalStyle and
        // non-clickable highlighted runs use nonClickStyle. Mentions and URLs are turned into
        // clickable annotations through the two providers, which receive a user id or a URI
        // string.
        val content = rememberTopicOrReplyContentString(
            content = uiData.topicContent,
            normalStyle = SpanStyle(
                fontSize = 13.sp,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                fontWeight = FontWeight.Normal,
                color = if (isDarkMode) {
                    darkDraneliaColors.primaryTextColor
                } else {
                    lightDraneliaColors.primaryTextColor
                },
                letterSpacing = (-0.41).sp
            ),
            nonClickStyle = SpanStyle(
                fontSize = 13.sp,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                fontWeight = FontWeight.Normal,
                color = if (isDarkMode) {
                    darkColorScheme.primary
                } else {
                    lightColorScheme.primary
                },
                letterSpacing = (-0.41).sp
            ),
            clickMentionStyleProvider = { userId ->
                getClickMentionStyle(userId, localContext, isDarkMode)
            },
            clickUrlStyleProvider = { uri ->
                getClickUrlStyle(uri, localUriHandler, isDarkMode)
            }
        )
        // Text reads content.value, so the body recomposes whenever the remembered annotated
        // string is rebuilt.
        Text(
            text = content.value,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )

        // The pager is skipped for topics without attachments. For an empty list, the page counter
        // inside AttachmentComposable would otherwise read "1/0".
        if (uiData.listOfAttachment.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            // The aspect ratio fixes the height from the width; for example, a 390dp wide screen
            // gives a pager about 220dp tall.
            AttachmentComposable(
                listViewCoordinatesProvider = listViewCoordinatesProvider,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.7727271f),
                listOfAttachment = uiData.listOfAttachment,
                topicAttachmentConfigData = topicAttachmentConfigData,
                exoPlayer = exoPlayer,
                isOnTopicDetailsScreen = true,
                isDarkMode = isDarkMode,
                onAttachmentItemClicked = onAttachmentItemClicked
            )
        }

        // With tags, only 4dp is added because each tag carries its own 6dp vertical padding.
        // Without tags, a plain 8dp gap closes the column.
        if (uiData.tags.isNotEmpty()) {
            Spacer(modifier = Modifier.height(4.dp))
            TopicTags(
                tags = uiData.tags,
                isDarkMode = isDarkMode,
                onTagClicked = onTagClicked
            )
        } else {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Builds the clickable annotation for a mention, tagged with TopicAnnotation.MENTION. It is styled
 * like the non-clickable highlight, so mentions look the same whether or not they are tappable. A
 * tap opens TopicProfileFragment for that user id, using the Context captured during composition.
 */
private fun getClickMentionStyle(
    userId: String,
    localContext: Context,
    isDarkMode: Boolean
): LinkAnnotation.Clickable {
    return LinkAnnotation.Clickable(
        tag = TopicAnnotation.MENTION.value,
        styles = TextLinkStyles(
            style = SpanStyle(
                fontSize = 13.sp,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                fontWeight = FontWeight.Normal,
                color = if (isDarkMode) {
                    darkColorScheme.primary
                } else {
                    lightColorScheme.primary
                },
                letterSpacing = (-0.41).sp
            )
        ),
        linkInteractionListener = {
            TopicProfileFragment.open(localContext, userId)
        }
    )
}

/**
 * Builds the clickable annotation for a URL, tagged with TopicAnnotation.URL and styled the same
 * as mentions.
 */
private fun getClickUrlStyle(
    uri: String,
    uriHandler: UriHandler,
    isDarkMode: Boolean
): LinkAnnotation.Clickable {
    return LinkAnnotation.Clickable(
        tag = TopicAnnotation.URL.value,
        styles = TextLinkStyles(
            style = SpanStyle(
                fontSize = 13.sp,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                fontWeight = FontWeight.Normal,
                color = if (isDarkMode) {
                    darkColorScheme.primary
                } else {
                    lightColorScheme.primary
                },
                letterSpacing = (-0.41).sp
            )
        ),
        linkInteractionListener = {
            try {
                if (uri.startsWith("www.")) {
                    uriHandler.openUri("https://$uri")
                } else {
                    uriHandler.openUri(uri)
                }
            } catch (e: Exception) {
                // Any exception from openUri, such as no app being able to handle the URI, is
                // logged and swallowed, so the tap simply does nothing.
                printDebugStackTrace(e)
            }
        }
    )
}

/**
 * Wraps tag labels onto as many lines as needed. Each tag is a tappable text in the primary
 * colour, and fontSize defaults to 15sp so other screens can shrink it.
 */
@Composable
fun TopicTags(
    tags: ImmutableList<TopicTagData>,
    fontSize: TextUnit = 15.sp,
    isDarkMode: Boolean,
    onTagClicked: (TopicTagData) -> Unit
) {
    // Returning early keeps an empty tag list from leaving a padded FlowRow in the layout.
    if (tags.isEmpty()) {
        return
    }
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
    ) {
        tags.forEach {
            // The modifier order matters. The outer 2dp padding leaves a 4dp gap between
            // neighbouring tags and sits outside the click area. The clip rounds the ripple. The
            // inner padding lies inside the clickable area, which makes the target larger than the
            // text.
            Text(
                text = it.name,
                modifier = Modifier
                    .padding(horizontal = 2.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .singleClick { onTagClicked(it) }
                    .padding(horizontal = 4.dp, vertical = 6.dp),
                style = TextStyle(
                    color = if (isDarkMode) {
                        darkColorScheme.primary
                    } else {
                        lightColorScheme.primary
                    },
                    fontSize = fontSize,
                    fontWeight = FontWeight.Normal,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
                )
            )
        }
    }
}

/**
 * Converts the whole attachment list into preview items in the same order, so the tapped index
 * still points at the same attachment in the preview. It then hands the list and index to the
 * callback.
 */
internal fun attachmentComposableOnItemClicked(
    listOfAttachment: ImmutableList<TopicDetailsAttachmentData>,
    onAttachmentItemClicked: ((ImmutableList<PreviewUiItem>, Int) -> Unit)?,
    exoPlayer: ExoPlayer?,
    index: Int,
) {
    val previewItems = ArrayList<PreviewUiItem>()
    listOfAttachment.forEach { item ->
        when (item) {
            is TopicDetailsAttachmentData.Image -> {
                previewItems.add(PreviewUiItem(item.url, PreviewItemType.IMAGE))
            }

            is TopicDetailsAttachmentData.Video -> {
                // Continue from the current position unless the video is about to end
                if (exoPlayer != null && !exoPlayer.isReleased && exoPlayer.currentPosition <= exoPlayer.duration - 3000L) {
                    // Passing currentPosition lets the preview resume the inline video. For
                    // example, with a 60000 ms video, a position of 42000 ms is carried over. A
                    // position of 57500 ms is past the 3000 ms cutoff, so no start position is
                    // passed.
                    previewItems.add(
                        PreviewUiItem(item.videoUrl, PreviewItemType.VIDEO, exoPlayer.currentPosition)
                    )
                } else {
                    // Covers a missing or released player and positions in the last three seconds;
                    // the item is built without a position.
                    previewItems.add(PreviewUiItem(item.videoUrl, PreviewItemType.VIDEO))
                }
            }
        }
    }
    // With no callback the list is built and dropped, so a tap has no visible effect.
    onAttachmentItemClicked?.invoke(previewItems.toImmutableList(), index)
}

@Composable
fun AttachmentComposable(
    modifier: Modifier = Modifier,
    listOfAttachment: ImmutableList<TopicDetailsAttachmentData>,
    listViewCoordinatesProvider: () -> Rect,
    topicAttachmentConfigData: TopicAttachmentConfigData,
    exoPlayer: ExoPlayer?,
    isOnTopicDetailsScreen: Boolean = false,
    isDarkMode: Boolean,
    onAttachmentItemClicked: ((ImmutableList<PreviewUiItem>, Int) -> Unit)? = null
) {
    // Local helper so every page's click handler shares the same list, callback and player
    // captured in this composition.
    fun onItemClicked(index: Int) =
        attachmentComposableOnItemClicked(listOfAttachment, onAttachmentItemClicked, exoPlayer, index)

    // pageCount is a lambda, so the pager picks up a changed list size without a new state being
    // remembered.
    val pagerState = rememberPagerState(pageCount = { listOfAttachment.size })
    val scope = rememberCoroutineScope()
    // Reading currentPage in composition makes the counter below recompose on every page change.
    val currentPage = pagerState.currentPage
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // No pages are kept beyond the viewport, so pages that leave view are disposed. A video
        // page that swipes back in composes again and reruns its load effect on the shared player.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 0,
            userScrollEnabled = true
        ) { page ->
            when (val item = listOfAttachment.getOrNull(page)) {
                is TopicDetailsAttachmentData.Video -> {
                    // onClick is null when there is no item callback, so AttachmentVideo adds no
                    // click modifier and taps fall through.
                    AttachmentVideo(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RectangleShape),
                        videoItem = item,
                        listViewCoordinatesProvider = listViewCoordinatesProvider,
                        topicAttachmentConfigData = topicAttachmentConfigData,
                        exoPlayer = exoPlayer,
                        isOnTopicDetailsScreen = isOnTopicDetailsScreen,
                        onClick = if (onAttachmentItemClicked != null) {
                            {
                                onItemClicked(page)
                            }
                        } else {
                            null
                        }
                    )
                }

                is TopicDetailsAttachmentData.Image -> {
                    // The click modifier is attached only when a callback exists, with a ripple in
                    // the click_effect colour at 60% alpha. Without a callback the photo is not
                    // clickable.
                    AttachmentPhoto(
                        modifier = Modifier
                            .fillMaxSize()
                            .then(
                                if (onAttachmentItemClicked != null) {
                                    Modifier.singleClick(
                                        indication = ripple(
                                            color = colorResource(id = R.color.click_effect).copy(
                                                alpha = 0.6f
                                            )
                                        ),
                                        onClick = {
                                            scope.launch {
                                                // The preview callback runs from a coroutine on the
                                                // remembered scope rather than directly inside the
                                                // click handler.
                                                onItemClicked(page)
                                            }
                                        }
                                    )
                                } else {
                                    Modifier
                                }
                            ),
                        topicAttachmentData = topicAttachmentConfigData,
                        photoUrl = item.url,
                        isDarkMode = isDarkMode
                    )
                }

                // Covers a page index outside the list, for example a short moment after the list
                // shrinks; such a page renders nothing.
                null -> {}
            }
        }

        // Shows a one-based page number over the total; for example, the second of three
        // attachments reads "2/3".
        Text(
            text = "${currentPage + 1}/${pagerState.pageCount}",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 16.dp)
                .background(
                    color = Color(0xFF191C1B),
                    shape = RoundedCornerShape(15.dp)
                )
                .padding(vertical = 4.dp, horizontal = 6.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp
            ),
        )
    }
}

/**
 * Shows one video attachment. With no player it shows a static thumbnail and play icon. With a
 * player it embeds a PlayerView and auto-plays or pauses based on where the page sits inside the
 * list, and it offers a replay button once playback ends.
 */
@Composable
private fun AttachmentVideo(
    modifier: Modifier = Modifier,
    videoItem: TopicDetailsAttachmentData.Video,
    listViewCoordinatesProvider: () -> Rect,
    topicAttachmentConfigData: TopicAttachmentConfigData,
    exoPlayer: ExoPlayer?,
    isOnTopicDetailsScreen: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // Holds true only while the player reports STATE_ENDED. Any later state change, such as
    // buffering after a seek, sets it back to false and hides the replay button.
    val isVideoEnd: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Remembered so the exact instance added to the player is the one removed on dispose.
    val playerListener = remember {
        object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                isVideoEnd.value = playbackState == Player.STATE_ENDED
            }
        }
    }

    // Keyed on the player instance, so this runs on first composition and again whenever a
    // different ExoPlayer is passed. It loads this item's video into the shared player, seeks back
    // to where it was if the player already held this video, and prepares it. The listener is
    // attached only after prepare().
    LaunchedEffect(exoPlayer) {
        if (exoPlayer != null) {
            // Compares the URI of the player's current item with this page's URL; the position is
            // kept only when the player already held this video. For example, if the player held
            // this URL at 12000 ms, loading resumes at 12000 ms; otherwise it starts at 0.
            val isSameVideo =
                exoPlayer.currentMediaItem?.localConfiguration?.uri?.toString() == videoItem.videoUrl
            val currentPosition = if (isSameVideo) exoPlayer.currentPosition else 0L
            // Stopping and clearing first ensures the player holds only this page's source after
            // the call below.
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
            ExoPlayerUtils.setNewMediaSourceFor(exoPlayer, context, videoItem.videoUrl)
            // Seeking before prepare makes loading begin at the kept position instead of starting
            // at 0 and jumping.
            exoPlayer.seekTo(currentPosition)
            exoPlayer.prepare()
            exoPlayer.addListener(playerListener)
        }
    }

    // Keyed on Unit, so the listener is removed once, when this page leaves composition. Pages
    // torn down by the pager stop updating isVideoEnd.
    DisposableEffect(Unit) {
        onDispose {
            exoPlayer?.removeListener(playerListener)
        }
    }

    // When onClick is given, the whole video box becomes clickable for opening the preview,
    // including the area around the player view.
    Box(
        modifier = modifier
            .then(
                onClick?.let {
                    Modifier.singleClick(onClick = it)
                } ?: Modifier
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Without a player, only the thumbnail is shown. It is requested at the configured pixel
        // size, cached in memory and on disk, and falls back to default_cover on error.
        if (exoPlayer == null) {
            AsyncImage(
                modifier = Modifier.fillMaxSize(),
                model = ImageRequest.Builder(context)
                    .data(videoItem.thumbnailUrl)
                    .size(
                        width = topicAttachmentConfigData.topicItemWidthInPx,
                        height = topicAttachmentConfigData.topicItemHeightInPx
                    )
                    .error(R.drawable.default_cover)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .crossfade(100)
                    .build(),
                contentDescription = "",
                contentScale = ContentScale.Crop
            )
            // Decorative play icon centred on the thumbnail; it has no click handler of its own.
            Image(
                modifier = Modifier
                    .align(Alignment.Center)
                    .clip(CircleShape)
                    .padding(4.dp)
                    .size(32.dp),
                painter = painterResource(R.drawable.ic_play_large_app),
                contentDescription = "",
                contentScale = ContentScale.Fit
            )
        } else {
            // The factory runs only when the view is first created. It inflates forum_player_view
            // and binds the shared player to its PlayerView, so later recompositions do not rebind
            // it.
            AndroidView(
                factory = {
                    LayoutInflater.from(context).inflate(R.layout.forum_player_view, null, false).apply {
                        findViewById<PlayerView>(R.id.player_view).apply {
                            player = exoPlayer
                        }
                    }
                },
                modifier = Modifier
                    .size(
                        topicAttachmentConfigData.topicItemWidthInDp,
                        topicAttachmentConfigData.topicItemHeightInDp
                    )
                    .background(Color.Black)
                    .onGloballyPositioned {
                        // boundsInWindow is clipped by ancestors, so a partly scrolled-off item
                        // reports edges equal to the list's edges. Example with list top 100 and
                        // bottom 1800, and item height 600px: an item at 300..900 plays (middle
                        // branch), 100..450 plays (350 >= 300), 100..250 pauses (150 < 300), and
                        // an item ending at 1800 pauses.
                        val listViewCoordinates = listViewCoordinatesProvider()
                        if (listViewCoordinates == Rect.Zero) {
                            // The list bounds are still unknown (Rect.Zero), so no play or pause
                            // decision is made on this pass.
                            return@onGloballyPositioned
                        }

                        val viewCoordinates = it.boundsInWindow()
                        if (viewCoordinates.bottom == listViewCoordinates.bottom) {
                            //viewCoordinates.bottom will be larger if view is in the middle of the list and need to scroll down for more
                            // in case the list has end, the bottom view will have bottom = listViewCoordinates.bottom
                            exoPlayer.pause()
                        } else if (viewCoordinates.top == listViewCoordinates.top && viewCoordinates.bottom < listViewCoordinates.bottom) {
                            //view is at the first of the list
                            if (viewCoordinates.bottom - viewCoordinates.top >= topicAttachmentConfigData.topicItemHeightInPx / 2) {
                                //view is more or equal than half
                                exoPlayer.play() //view is more half (by height) on the screen
                            } else {
                                // The first item shows less than half its configured height, so it
                                // is paused.
                                exoPlayer.pause()
                            }
                        } else if (viewCoordinates.top > listViewCoordinates.top && viewCoordinates.bottom < listViewCoordinates.bottom) {
                            //view is in the middle of the list, then keep play
                            exoPlayer.play()
                        } else {
                            exoPlayer.pause() //last or first, they will have half visible
                        }
                    }
            )
            // On the topic details screen the replay button fades and scales in and out over 250
            // ms. Elsewhere it simply appears or disappears with isVideoEnd.
            if (isOnTopicDetailsScreen) {
                AnimatedVisibility(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(96.dp),
                    visible = isVideoEnd.value,
                    enter = fadeIn(animationSpec = tween(250)) + scaleIn(animationSpec = tween(250)),
                    exit = fadeOut(animationSpec = tween(250)) + scaleOut(animationSpec = tween(250)),
                    label = "show_hide_play_to_end_button"
                ) {
                    Image(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .clip(CircleShape)
                            .singleClick {
                                try {
                                    // Seeking to 0 and playing restarts the video. The resulting
                                    // state change clears isVideoEnd, which hides this button.
                                    exoPlayer.seekTo(0)
                                    exoPlayer.play()
                                } catch (e: Exception) {
                                    // Errors from the player, for example after it has been
                                    // released, are logged so the tap does not crash.
                                    printDebugStackTrace(e)
                                }
                            }
                            .padding(32.dp)
                            .size(32.dp),
                        painter = painterResource(R.drawable.ic_play_large_app),
                        contentDescription = "",
                        contentScale = ContentScale.Fit
                    )
                }
            } else if (isVideoEnd.value) {
                // Same replay action as the animated button, shown without animation off the
                // details screen.
                Image(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .singleClick {
                            try {
                                exoPlayer.seekTo(0)
                                exoPlayer.play()
                            } catch (e: Exception) {
                                printDebugStackTrace(e)
                            }
                        }
                        .padding(32.dp)
                        .size(32.dp),
                    painter = painterResource(R.drawable.ic_play_large_app),
                    contentDescription = "",
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}

/**
 * Loads one photo page at the configured pixel size, with memory and disk caching and a 100 ms
 * crossfade. It swaps between the image, a failure message and a shimmer placeholder based on the
 * painter state.
 */
@Composable
private fun AttachmentPhoto(
    modifier: Modifier = Modifier,
    photoUrl: String,
    topicAttachmentData: TopicAttachmentConfigData,
    isDarkMode: Boolean
) {
    val context = LocalContext.current
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(context)
            .data(photoUrl)
            .size(
                width = topicAttachmentData.topicItemWidthInPx,
                height = topicAttachmentData.topicItemHeightInPx
            )
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .crossfade(100)
            .build(),
        contentDescription = "",
        contentScale = ContentScale.Crop,
        modifier = modifier
    ) {
        // Success draws the image and Error shows the failure text. Every other state, such as
        // loading or empty, falls to the shimmer, so the page is never blank.
        when (painter.state) {
            is AsyncImagePainter.State.Success -> {
                SubcomposeAsyncImageContent(
                    modifier = Modifier.fillMaxSize()
                )
            }

            is AsyncImagePainter.State.Error -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    ImageLoadFailed(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center),
                        textColor = if (isDarkMode) {
                            darkDraneliaColors.primaryTextColor
                        } else {
                            lightDraneliaColors.primaryTextColor
                        },
                        fontSize = 13.sp
                    )
                }
            }

            else -> {
                Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .appShimmer(
                            shape = RectangleShape
                        )
                )
            }
        }

    }
}

/**
 * Generic image loader with caller-supplied slots. The image is shown on success, failedComposable
 * on error, and loadingComposable in every other state. All of them sit centred at full width
 * inside the outer box.
 */
@Composable
fun AppStatePhoto(
    modifier: Modifier = Modifier,
    model: String,
    contentDescription: String = "",
    contentScale: ContentScale = ContentScale.Crop,
    loadingComposable: @Composable BoxScope.() -> Unit,
    failedComposable: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        SubcomposeAsyncImage(
            model = model,
            contentDescription = contentDescription,
            contentScale = contentScale,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
        ) {
            when (painter.state) {
                is AsyncImagePainter.State.Success -> {
                    SubcomposeAsyncImageContent()
                }

                is AsyncImagePainter.State.Error -> {
                    failedComposable()
                }

                else -> {
                    loadingComposable()
                }
            }
        }
    }
}

/**
 * Centred "Image load failed!" label. textColor and fontSize always override the colour and size
 * in style, so only the other style fields, such as weight, font and alignment, come from style.
 */
@Composable
fun ImageLoadFailed(
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    fontSize: TextUnit = 16.sp,
    style: TextStyle = TextStyle(
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        textAlign = TextAlign.Center
    )
) {
    Text(
        modifier = modifier,
        text = "Image load failed!",
        style = style.copy(
            color = textColor,
            fontSize = fontSize
        )
    )
}

/**
 * Sign-up popup for a challenge that slides up into view 200 ms after first composition and slides
 * down when state becomes HIDE. Inside it, AnimatedContent swaps between the sign-up, loading and
 * signed-up rows as state changes.
 */
@Composable
fun TopicChallengeSignUpComposable(
    modifier: Modifier = Modifier,
    state: ChallengeEventState,
    isDarkMode: Boolean,
    onSignupChallengeClicked: () -> Unit,
    onCloseClicked: () -> Unit
) {
    // Starts hidden, so the enter animation actually runs once the delayed effect sets it to true.
    val visible = remember {
        mutableStateOf(false)
    }
    // Keyed on Unit, so this runs once per composition lifetime. After a HIDE, a later non-HIDE
    // state does not bring the popup back unless it leaves and re-enters composition.
    LaunchedEffect(key1 = Unit) {
        delay(200)
        visible.value = true
    }
    // Rerun on every state change, but only HIDE acts. The popup is then hidden; no other state
    // reveals it again here.
    LaunchedEffect(key1 = state) {
        if (state == ChallengeEventState.HIDE) {
            visible.value = false
        }
    }
    AnimatedVisibility(
        visible = visible.value,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(250)) + slideInVertically(animationSpec = tween(250)) { it },
        exit = fadeOut(animationSpec = tween(250)) + slideOutVertically(animationSpec = tween(250)) { it },
        label = "transform_challenge_signup_popup"
    ) {
        // The new row slides in from below while the old one slides up and out, both fading over
        // 250 ms.
        AnimatedContent(
            targetState = state,
            transitionSpec = {
                fadeIn(animationSpec = tween(250)) + slideInVertically(animationSpec = tween(250)) {
                    it
                } togetherWith fadeOut(
                    animationSpec = tween(250)
                ) + slideOutVertically(animationSpec = tween(250)) { -it }
            },
            label = "transform_challenge_signup_state"
        ) { uiState ->
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(
                        if (isDarkMode) {
                            // Fixed dark and light background colours, not taken from the shared
                            // colour schemes.
                            Color(0xFF191C1B)
                        } else {
                            Color(0xFFF2F2F7)
                        }
                    )
                    .singleClick(
                        enabled = uiState == ChallengeEventState.UNSIGNED_UP,
                        onClick = onSignupChallengeClicked
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The whole row is tappable only in UNSIGNED_UP. Loading, signed-up and other
                // states ignore taps on the row, though the close icon stays tappable.
                Spacer(modifier = Modifier.width(8.dp))
                // HIDE and any other state draw only the two spacers, leaving an empty row while
                // the outer exit animation runs.
                when (uiState) {
                    ChallengeEventState.UNSIGNED_UP -> {
                        ChallengePopupItem(
                            stringResource(R.string.sign_up_small),
                            isDarkMode,
                            onCloseClicked
                        )
                    }

                    ChallengeEventState.LOADING -> {
                        // Spinner and "signing up" text replace the item while the request is in
                        // progress; there is no close button in this state.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(24.dp),
                            color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                            strokeWidth = 2.dp,
                            strokeCap = StrokeCap.Round
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = stringResource(R.string.signing_up_3_dots),
                            style = TextStyle(
                                color = if (isDarkMode) {
                                    darkDraneliaColors.topicContent
                                } else {
                                    lightDraneliaColors.topicContent
                                },
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                letterSpacing = (-0.41).sp
                            )
                        )
                    }

                    ChallengeEventState.SIGNED_UP -> {
                        ChallengePopupItem(
                            stringResource(R.string.you_re_in),
                            isDarkMode,
                            onCloseClicked
                        )
                    }

                    else -> {}
                }
                Spacer(modifier = Modifier.width(4.dp))
            }
        }
    }
}

/**
 * RowScope receiver so the text column can take weight 1f, filling the space between the challenge
 * icon and the close button.
 */
@Composable
private fun RowScope.ChallengePopupItem(
    title: String,
    isDarkMode: Boolean,
    onCloseClicked: () -> Unit
) {
    Image(
        painter = painterResource(R.drawable.ic_dranelia_challenge),
        contentDescription = "challenge",
        modifier = Modifier
            .size(24.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    Column(
        modifier = Modifier
            .weight(1f)
    ) {
        Text(
            text = title,
            style = TextStyle(
                color = if (isDarkMode) {
                    Color.White
                } else {
                    Color.Black
                },
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp
            )
        )
        // Subtitle colour: white in dark mode, the theme's topicContent colour in light mode.
        Text(
            text = stringResource(R.string.go_to_join_dranelia_method_com),
            style = TextStyle(
                color = if (isDarkMode) {
                    Color.White
                } else {
                    lightDraneliaColors.topicContent
                },
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp
            )
        )
    }
    Spacer(modifier = Modifier.width(8.dp))
    // The close icon has its own click handler, separate from the row's sign-up click. The 4dp
    // padding inside the clip enlarges its round touch target.
    Icon(
        painter = painterResource(R.drawable.ic_close_round_28),
        contentDescription = "close",
        modifier = Modifier
            .clip(CircleShape)
            .singleClick { onCloseClicked() }
            .padding(4.dp)
            .size(24.dp),
        tint = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary
    )
}
