/*
 * Builds the Compose UI of a forum topic's replies bottom sheet: a sheet that slides between a
 * replies list and a reactions list, comment and reply rows with attachments and inline video,
 * reaction controls, a reply composer with mention suggestions and attached files, loading and
 * error placeholders, and small routers for sheet, dialog, tag and navigation states. State
 * arrives as StateFlow providers that each composable collects with lifecycle awareness, and most
 * user actions leave through callbacks. The routers and link handlers reach view models or
 * navigation directly. Inline videos take players from a shared ExoPlayerPool by video id and
 * return them when their row leaves composition.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.material.ExperimentalMaterialApi::class)

package com.dranelia.method.ui.forum.components

import androidx.compose.ui.text.withStyle
import kotlinx.collections.immutable.persistentListOf
import androidx.compose.ui.input.pointer.PointerInputScope
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.model.TopicAnnotation
import com.dranelia.method.ui.forum.profile.TopicProfileFragment
import android.content.res.Configuration
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.dialog.AppBottomSheet
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.SuggestUserData
import com.dranelia.method.ui.forum.model.TopicAttachedMediaUiData
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.TopicReactionPageUiState
import com.dranelia.method.ui.forum.model.TopicRepliesContentType
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState
import com.dranelia.method.ui.forum.model.TopicReplyFieldUiData
import com.dranelia.method.ui.forum.model.TopicSendReplyUiModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.roundToInt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalContext
import com.dranelia.method.common.compose.list.rememberMaxLoadMorePage
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.ui.forum.model.LoadMoreCommentUiData
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.forum.topic.components.listOfCommentsAndReplies
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ripple
import com.dranelia.method.common.compose.dialog.PreviewItemType
import com.dranelia.method.ui.forum.model.TopicReplyVideoUiData
import kotlinx.collections.immutable.toImmutableList
import androidx.compose.foundation.border
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.dranelia.method.common.compose.shimmer.appShimmer
import com.dranelia.method.ui.forum.topic.components.ImageLoadFailed
import android.view.LayoutInflater
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.dranelia.method.common.compose.video.ExoPlayerUtils
import com.dranelia.method.ui.forum.topic.components.AppStatePhoto
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.runtime.rememberCoroutineScope
import com.dranelia.method.common.compose.keyboard.keyboardAsState
import com.dranelia.method.ui.forum.model.TopicAuthorAndTimeData
import kotlinx.coroutines.launch
import androidx.compose.ui.platform.LocalWindowInfo
import com.dranelia.method.ui.forum.model.SendingNewReplyUiData
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.dranelia.method.ui.forum.profile.components.AvatarOrShortName
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.pointerInput
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.graphics.graphicsLayer
import com.dranelia.method.common.compose.modifier.singleClick.get
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.dranelia.method.common.compose.modifier.animateSingleClick
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.ui.window.PopupProperties
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.draw.shadow
import android.graphics.Bitmap
import coil.compose.AsyncImage
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.dranelia.method.ui.forum.model.MentionType
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.topic.TopicRepliesDialogComposable
import com.dranelia.method.ui.forum.topic.TopicViewModelV2
import android.os.Bundle
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dranelia.method.MainActivity
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.ui.forum.model.TopicTagData
import com.dranelia.method.ui.forum.topic.model.TopicBottomSheetState
import com.dranelia.method.ui.forum.topic.model.TopicForegroundBottomSheetState
import com.google.gson.Gson
import unnamed.contactSupport
import androidx.compose.animation.AnimatedContentScope
import com.dranelia.method.ui.forum.topic.model.TopicNavigationState

// Colour and size constants for the topic replies bottom sheet, and the helpers
// that build its mention, reply and link text styles.

private const val ATTACHMENT_ITEM_SIZE = 66
/**
 * Used with two different units: as the mention name's line height in sp and as the loading
 * placeholder's height in dp. At a font scale of 1, both kinds of suggestion row come out about
 * the same height.
 */
private const val HEIGHT_MENTION_POPUP_ITEM = 21
/**
 * Edge length of a mention suggestion's avatar in dp. It is used both for the clipped box and for
 * the size handed to AvatarOrShortName.
 */
private const val SIZE_MENTION_AVATAR = 18

/**
 * Paired with color_FFFFFF and swapped by mode. In dark mode it is the sheet background. In light
 * mode it colours reply text, the composer border, the cursor and the header title.
 */
private val color_191C1B = Color(0xFF191C1B)
/**
 * The mirror of color_191C1B: the sheet background in light mode, and the text, border, cursor and
 * header title colour in dark mode.
 */
private val color_FFFFFF = Color(0xFFFFFFFF)

/**
 * Public and the same in both modes. Here it colours the elapsed time under an author name.
 */
val color_B8B8B8 = Color(0xFFB8B8B8)

internal val color_C7C7CC = Color(0xFFC7C7CC)

val lightReactionsBgColor = Color(0xFFE5E5EA)
val darkReactionsBgColor = Color(0xFF2C2C2E)

private val darkShadowReactionPopUp = Color(0xFFFFFFFF)
private val lightShadowReactionPopUp = Color(0xFF2C2C2E)

/**
 * Colour pair for the 1dp rule under the sheet title, chosen by isDarkMode.
 */
private val lightLineBottomSheetColor = Color(0xFFE5E5EA)
private val darkLineBottomSheetColor = Color(0xFF545458)

/**
 * Mention styling shared by rendered replies and the composer: the scheme's primary colour with
 * the file's font and tracking. ReplyAnnotatedContent passes SemiBold. addMentionStyle passes
 * Normal for user tags and splits everyone tags between Normal and SemiBold. fontSize is passed
 * through, so the composer and the list can size mentions differently.
 */
private fun mentionUserSpanStyle(
    fontSize: TextUnit = 13.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    isDarkMode: Boolean,
) = SpanStyle(
    color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
    fontSize = fontSize,
    fontWeight = fontWeight,
    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
    letterSpacing = (-0.41).sp,
)

/**
 * Base span for ordinary reply text, where only the colour flips with the mode. addMentionStyle
 * lays it over the whole composer text before adding mention spans on top. ReplyAnnotatedContent
 * hands it on as the normal style.
 */
private fun getNormalReplySpanStyle(
    fontSize: TextUnit = 13.sp,
    isDarkMode: Boolean,
) = SpanStyle(
    color = if (isDarkMode) color_FFFFFF else color_191C1B,
    fontSize = fontSize,
    fontWeight = FontWeight.W400,
    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
    letterSpacing = (-0.41).sp,
)

/**
 * Builds the link for one mentioned user. The tag embeds the id, so user 42 gets the tag
 * mention_user_42 and each user's link can be told apart. Tapping opens the profile screen through
 * TopicProfileFragment.open with the context captured here. Its span is fixed at 13sp W400 and
 * takes no size parameter, unlike mentionUserSpanStyle.
 */
private fun getClickableAnnotation(
    context: Context,
    userId: String,
    isDarkMode: Boolean,
): LinkAnnotation.Clickable {
    return LinkAnnotation.Clickable(
        tag = "mention_user_$userId",
        styles = TextLinkStyles(
            SpanStyle(
                color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
            )
        ),
        linkInteractionListener = {
            TopicProfileFragment.open(context, userId)
        }
    )
}

/**
 * Builds the link for a URL inside reply text. All URL links share the TopicAnnotation.URL tag, so
 * the tag says what kind of link it is, not which one. The address itself lives only in the
 * captured uri.
 */
internal fun getClickUrlStyle(
    uri: String,
    uriHandler: UriHandler,
    isDarkMode: Boolean,
) = LinkAnnotation.Clickable(
    tag = TopicAnnotation.URL.value,
    styles = TextLinkStyles(
        SpanStyle(
            color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
        ),
    ),
    linkInteractionListener = {
        try {
            // Links written without a scheme get https added
            if (uri.startsWith("www.")) {
                uriHandler.openUri("https://$uri")
            } else {
                uriHandler.openUri(uri)
            }
        } catch (e: Exception) {
            // Any exception thrown while opening is logged and dropped, so a tap on an address
            // that cannot be opened leaves the screen as it was.
            e.printDebugStackTrace()
        }
    },
)

/**
 * Hosts the whole replies sheet in AppBottomSheet with three slots: a drag handle with an animated
 * title, an overlay holding the reply input, and a body that switches between the replies list and
 * the reactions list. The content type flow decides which title and body are shown and whether the
 * input is visible. The other providers are passed down to the children that collect them, so the
 * sheet itself keeps only two UI flags and a remembered attachment size.
 */
@Composable
fun TopicRepliesBottomSheet(
    isDarkMode: Boolean,
    contentTypeStateProvider: () -> StateFlow<TopicRepliesContentType>,
    repliesContentStateProvider: () -> StateFlow<TopicRepliesPageUiState>,
    mentionsProvider: () -> StateFlow<ImmutableList<SuggestUserData>>,
    reactionContentStateProvider: () -> StateFlow<TopicReactionPageUiState>,
    exoPlayerPool: ExoPlayerPool,
    onPreloadDataFrom: (topicId: Int) -> Unit,
    onReloadTopicData: (topicId: Int) -> Unit,
    onLoadCommentsAtPage: (topicId: Int, page: Int) -> Unit,
    onLoadRepliesAtPage: (repliesCount: Long, page: Int) -> Unit,
    replyFieldStateProvider: () -> StateFlow<TopicReplyFieldUiData>,
    sendReplyUiStateProvider: () -> StateFlow<TopicSendReplyUiModel>,
    onReplyTextFieldUpdated: (TextFieldValue) -> Unit,
    onRetryLoadReactions: (topicId: Int) -> Unit,
    onMoreOptionsClicked: (
        repliesTotalCount: Long,
        repliesDisplayedCount: Long,
        isTopicReplies: Boolean
    ) -> Unit,
    onAddAttachmentClick: () -> Unit = { },
    onDismiss: () -> Unit = { },
    onHideRepliesClicked: (topicId: Long) -> Unit,
    onReplyReacted: (
        replyContentItem: ReplyContentItem,
        reactionEnum: TopicReactionEnum
    ) -> Unit = { _, _ -> },
    onPlayVideoBtnClicked: (videoLink: String) -> Unit = { },
    onReplyBtnClicked: (replyContentItem: ReplyContentItem) -> Unit = { },
    onShowReactionsClicked: (topicId: Long, replyId: Int) -> Unit = { _, _ -> },
    onSwitchBackRepliesContent: () -> Unit,
    onRemoveRepliedContentClicked: () -> Unit,
    onSendReplyBtnClicked: () -> Unit,
    onRemoveAttachmentFile: (mediaUiData: TopicAttachedMediaUiData) -> Unit = { },
    onMentionItemSelected: (mentionUserData: MentionUserData) -> Unit,
    onSuggestionsPopupDismissed: () -> Unit,
    onAttachmentItemClicked: (selectedImage: ImmutableList<PreviewUiItem>, position: Int) -> Unit,
) {
    // Used by the sheet-wide tap handler below to drop focus from the reply field, so a tap
    // outside it hides the keyboard.
    val appTextFieldManager = LocalFocusManager.current
    val configuration = LocalConfiguration.current
    // Portrait and landscape build the sheet modifier in different orders, and landscape adds an
    // 8dp gap above the input.
    val orientation = configuration.orientation
    val currentDensity = LocalDensity.current
    // Reading .value here makes this function recompose on each content type change. Collection
    // pauses while the lifecycle is below STARTED, and the last value stays shown meanwhile.
    val contentTypeState = contentTypeStateProvider().collectAsStateWithLifecycle().value
    val reactionContentState = reactionContentStateProvider().collectAsStateWithLifecycle().value
    // Handed to CommentSheetTitle. In this function it is only ever set back to false, when the
    // reactions title's back handler runs.
    var repliesContentIndicator by remember { mutableStateOf(false) }
    // Starts true, so the input is shown on the first frame before the effect below has compared
    // it with the content type.
    var isReplyInputVisible by remember { mutableStateOf(true) }
    // Remembered without keys, so the pixel size is computed once from the first composition's
    // density. For example, 150dp at density 2.75 is 412.5, which roundToInt turns into 413. A
    // later density change does not update it. PhotoOfReplyItem uses it as the decode size.
    val attachmentConfig = remember {
        TopicAttachmentConfigData(
            replyItemSizeInPx = with(currentDensity) {
                150.dp.toPx()
            }.roundToInt()
        )
    }
    // The reply input is only shown while the replies content is displayed.
    LaunchedEffect(contentTypeState) {
        // Relaunched whenever the content type changes. REPLIES shows the input and any other type
        // hides it, which slides it out through the overlay's AnimatedVisibility.
        val isRepliesContent = contentTypeState == TopicRepliesContentType.REPLIES
        // Writes only when the flag actually differs, so a relaunch that changes nothing does not
        // write state.
        if (isReplyInputVisible != isRepliesContent) {
            isReplyInputVisible = isRepliesContent
        }
    }
    // Sheet shape and background: full size, 4dp below the status bar and cutout, top corners
    // rounded to 16dp. In portrait, clip and background come before the navigation bar padding, so
    // the background also fills the navigation bar inset. In landscape the padding comes first, so
    // clip and background stay inside the inset.
    val allModifier: Modifier = Modifier.fillMaxSize()
        .padding(top = 4.dp)
        .statusBarsPadding()
        .displayCutoutPadding()
        .then(if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Modifier.clip(
                RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                )
            ).background(color = if (isDarkMode) color_191C1B else color_FFFFFF)
                .navigationBarsPadding()
        } else {
            Modifier.navigationBarsPadding()
                .clip(
                    RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                ))
                .background(color = if (isDarkMode) color_191C1B else color_FFFFFF)
        })
    // dismissState is fixed to false here. Any tap on the sheet that reaches this outer handler
    // clears focus, with no ripple.
    AppBottomSheet(
        modifier = allModifier.singleClick(showRipple = false) { appTextFieldManager.clearFocus() },
        dismissState = false,
        dragHandler = { dragHandlerModifier ->
            Column(
                modifier = dragHandlerModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Drag handle pill, 40 by 4dp, centred above the title.
                Box(
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                        .padding(top = 4.dp)
                        .size(width = 40.dp, height = 4.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            color = if (isDarkMode)
                                darkDraneliaColors.dragHandleBottomSheet
                            else
                                lightDraneliaColors.dragHandleBottomSheet
                        )
                )
                // Title strip, 42dp high. It animates with the same 300ms slides as the body, so
                // the title and the list move together.
                AnimatedContent(
                    targetState = contentTypeState,
                    modifier = Modifier.fillMaxWidth()
                        .height(42.dp),
                    transitionSpec = {
                        val animationDuration = 300
                        if (contentTypeState == TopicRepliesContentType.REPLIES) {
                            // transitionSpec reads contentTypeState, which is the new value. Going
                            // to REPLIES slides the new title in from the left while the old one
                            // leaves to the right; going to any other type does the opposite. The
                            // replies page therefore sits to the left of the reactions page.
                            slideInHorizontally(animationSpec = tween(animationDuration)) { -it } togetherWith slideOutHorizontally(
                                animationSpec = tween(
                                    animationDuration
                                )
                            ) { it }
                        } else {
                            slideInHorizontally(animationSpec = tween(animationDuration)) { it } togetherWith slideOutHorizontally(
                                animationSpec = tween(
                                    animationDuration
                                )
                            ) { -it }
                        }
                    },
                    label = "transform_content",
                    content = { targetContentType ->
                        if (targetContentType == TopicRepliesContentType.REPLIES) {
                            // The title receives the local indicator, not the content type, so
                            // what it shows on the replies page depends on
                            // repliesContentIndicator.
                            CommentSheetTitle(
                                isDarkMode = isDarkMode,
                                isRepliesContent = repliesContentIndicator,
                            )
                        } else {
                            // The reactions title's back action first resets the local indicator,
                            // then asks the caller to switch back to the replies content.
                            TopicRepliesSheetTitle(
                                reactionUiState = reactionContentState,
                                isDarkMode = isDarkMode,
                                hideContentHandler = {
                                    repliesContentIndicator = false
                                    onSwitchBackRepliesContent()
                                }
                            )
                        }
                    }
                )
                // 8dp gap, then a full-width 1dp rule in the mode's line colour that closes off
                // the header.
                Spacer(modifier = Modifier.height(8.dp))
                Spacer(modifier = Modifier.fillMaxWidth()
                    .height(1.dp)
                    .background(if (isDarkMode) darkLineBottomSheetColor else lightLineBottomSheetColor)
                )
            }
        },
        overlayContent = { boxScope, _ ->
            AnimatedVisibility(
                modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) },
                visible = isReplyInputVisible,
                enter = slideInVertically(
                    animationSpec = tween(200)
                ) { it },
                exit = slideOutVertically(
                    animationSpec = tween(200)
                ) { it },
            ) {
                // The input column gets rounded top corners matching the sheet's own top shape. It
                // slides in from below by its full height over 200ms.
                Column(
                    modifier = Modifier
                        .clip(
                            RoundedCornerShape(
                                topStart = 16.dp,
                                topEnd = 16.dp
                            )
                        )
                        .fillMaxWidth()
                ) {
                    // Landscape only: adds 8dp above the input.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Spacer(
                            modifier = Modifier
                                .height(8.dp)
                        )
                    }
                    // Reply input, given every composer state provider and callback.
                    // currentDensity is passed down from this function's own read.
                    InputText(
                        modifier = Modifier.fillMaxWidth(),
                        isDarkMode = isDarkMode,
                        repliesContentStateProvider = repliesContentStateProvider,
                        mentionsProvider = mentionsProvider,
                        replyFieldStateProvider = replyFieldStateProvider,
                        sendReplyUiStateProvider = sendReplyUiStateProvider,
                        onMentionItemSelected = onMentionItemSelected,
                        onSendBtnClicked = onSendReplyBtnClicked,
                        onDismissSuggestedMentionList = onSuggestionsPopupDismissed,
                        onRemoveRepliedContentClicked = onRemoveRepliedContentClicked,
                        onInputTextValueUpdated = onReplyTextFieldUpdated,
                        onAddAttachmentsClick = onAddAttachmentClick,
                        onRemoveAttachmentFile = onRemoveAttachmentFile,
                        onPlayVideoBtnClicked = onPlayVideoBtnClicked,
                        currentDensity = currentDensity,
                    )
                }
            }
        },
        onDismiss = onDismiss,
        content = { _ ->
            AnimatedContent(
                targetState = contentTypeState,
                modifier = Modifier
                    .singleClick(showRipple = false) { }
                    .fillMaxSize()
                    .padding(bottom = 4.dp),
                transitionSpec = {
                    val animationDuration = 300
                    if (contentTypeState == TopicRepliesContentType.REPLIES) {
                        // Same direction rule as the title strip, keyed on the new content type,
                        // so the body slides the same way as its title.
                        slideInHorizontally(animationSpec = tween(animationDuration)) { -it } togetherWith slideOutHorizontally(
                            animationSpec = tween(
                                animationDuration
                            )
                        ) { it }
                    } else {
                        slideInHorizontally(animationSpec = tween(animationDuration)) { it } togetherWith slideOutHorizontally(
                            animationSpec = tween(
                                animationDuration
                            )
                        ) { -it }
                    }
                },
                label = "transform_content",
                content = { targetContentType ->
                    if (targetContentType == TopicRepliesContentType.REPLIES) {
                        // Replies list. It gets the remembered attachmentConfig as its size data
                        // and the shared player pool.
                        TopicRepliesContent(
                            isDarkMode = isDarkMode,
                            repliesContentStateProvider = repliesContentStateProvider,
                            pool = exoPlayerPool,
                            data = attachmentConfig,
                            onPreloadDataFrom = onPreloadDataFrom,
                            onReloadTopicData = onReloadTopicData,
                            onMoreOptionsClicked = onMoreOptionsClicked,
                            onLoadCommentsAtPage = onLoadCommentsAtPage,
                            onLoadRepliesAtPage = onLoadRepliesAtPage,
                            onHideReplies = onHideRepliesClicked,
                            onReacted = onReplyReacted,
                            onReplyBtnClicked = onReplyBtnClicked,
                            onShowReactionsClicked = onShowReactionsClicked,
                            onAttachmentItemClicked = onAttachmentItemClicked,
                        )
                    } else {
                        // Reactions list filling the body. Its back action calls
                        // onSwitchBackRepliesContent directly and leaves repliesContentIndicator
                        // untouched, unlike the title's back handler.
                        TopicReactionsList(
                            modifier = Modifier.fillMaxSize(),
                            isDarkMode = isDarkMode,
                            reactionContentStateProvider = reactionContentStateProvider,
                            onBackClicked = onSwitchBackRepliesContent,
                            // The caller retries the last reactions it asked for.
                            onRetryLoadReactions = { onRetryLoadReactions(-1) },
                        )
                    }
                }
            )
        },
    )
}

/**
 * Empty state for a topic without comments: a 22sp heading over a 13sp prompt, centred in the
 * space the caller's modifier gives. Its colours come from DraneliaTheme rather than from an
 * isDarkMode flag.
 */
@Composable
fun NoCommentsYet(modifier: Modifier = Modifier): Unit = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    Text(
        text = stringResource(R.string.no_comments_yet),
        style = TextStyle(
            color = DraneliaTheme.draneliaColorScheme.primaryTextColor,
            fontSize = 22.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = (-0.41).sp,
            lineHeight = 22.sp,
        ),
    )
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text = stringResource(R.string.start_the_conversation),
        style = TextStyle(
            color = DraneliaTheme.draneliaColorScheme.descriptionTextColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = (-0.41).sp,
            lineHeight = 22.sp,
        ),
    )
}

/**
 * One top-level comment: author row, text, attachments and reaction bar in a column, with the
 * delete overlay centred above them. Each interactive part is disabled while isDeleting is true.
 * The options callback receives the comment id, null as the parent id, and the ownership flag. A
 * null list rectangle becomes Rect.Zero, for which ReplyVideoItem leaves playback alone.
 */
@Composable
fun TopicCommentItem(
    modifier: Modifier = Modifier,
    commentData: ReplyContentItem.Comment,
    exoPlayerPool: ExoPlayerPool,
    listViewCoordinateProvider: () -> Rect?,
    topicAttachmentConfigData: TopicAttachmentConfigData,
    isDarkMode: Boolean,
    onAvatarClicked: (String) -> Unit,
    onMoreOptionsClicked: (Long, Long?, Boolean) -> Unit,
    onReactClicked: (TopicReactionEnum) -> Unit = {},
    onReplyClicked: () -> Unit = { },
    onShowReactionsClicked: () -> Unit = { },
    onAttachmentItemClicked: (images: ImmutableList<PreviewUiItem>, index: Int) -> Unit
) {
    // The Box lets the delete overlay be drawn over the column's centre instead of being stacked
    // below it.
    Box(modifier = modifier) {
        Column(modifier = Modifier.fillMaxWidth()) {
            RowAuthorTimeAndOptionsMenu(
                authorAndTimeData = commentData.authorAndTime,
                enabled = commentData.isDeleting.not(),
                isDarkMode = isDarkMode,
                onAvatarClicked = onAvatarClicked,
                onMoreOptionsClicked = { onMoreOptionsClicked(commentData.commentId, null, commentData.isOwned) },
            )
            Spacer(modifier = Modifier.height(8.dp))
            ReplyAnnotatedContent(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                content = commentData.commentContent,
                isDarkMode = isDarkMode,
            )

            ListOfAttachmentItem(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                listOfVideos = commentData.attachVideos,
                listOfImages = commentData.attachImages,
                exoPlayerPool = exoPlayerPool,
                topicAttachmentConfigData = topicAttachmentConfigData,
                enabled = commentData.isDeleting.not(),
                listViewCoordinateProvider = { listViewCoordinateProvider() ?: Rect.Zero },
                isDarkMode = isDarkMode,
                onAttachmentClicked = onAttachmentItemClicked
            )

            Spacer(modifier = Modifier.height(4.dp))

            // apply exposes reactionData's fields, so the reaction bar reads them by bare name.
            commentData.reactionData.apply {
                LikeReplyAndReactions(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                    currentReaction = visibleReaction,
                    reactionCount = visibleReactionCount,
                    reactionList = visibleListOfReactions,
                    isDarkMode = isDarkMode,
                    enabled = commentData.isDeleting.not(),
                    onReacted = onReactClicked,
                    onReplyClicked = onReplyClicked,
                    onShowReactionClicked = onShowReactionsClicked
                )
            }
        }

        // Declared after the column, so it draws on top of it.
        ReplyDeleteComposable(
            modifier = Modifier.align(Alignment.Center),
            isDeleting = commentData.isDeleting
        )
    }
}

/**
 * Fades and scales in over 250ms when isDeleting turns true, and reverses when it turns false.
 */
@Composable
private fun ReplyDeleteComposable(modifier: Modifier = Modifier, isDeleting: Boolean) {
    return AnimatedVisibility(
        visible = isDeleting,
        modifier = modifier,
        enter = fadeIn(tween(250)) + scaleIn(tween(250)),
        exit = fadeOut(tween(250)) + scaleOut(tween(250)),
        label = "anim_delete_icon",
    ) {
    }
}

// Draws the horizontal strip of attachments:
// reply videos first, then reply images, each tappable to open the preview.
@Composable
private fun ListOfAttachmentItem(
    modifier: Modifier = Modifier,
    listOfVideos: ImmutableList<TopicReplyVideoUiData>,
    listOfImages: ImmutableList<String>,
    exoPlayerPool: ExoPlayerPool,
    topicAttachmentConfigData: TopicAttachmentConfigData,
    enabled: Boolean,
    listViewCoordinateProvider: () -> Rect,
    isDarkMode: Boolean,
    onAttachmentClicked: (ImmutableList<PreviewUiItem>, Int) -> Unit,
) {
    // When a post has neither videos nor images, nothing is laid out, not even the row's top
    // padding.
    if (listOfVideos.isEmpty() && listOfImages.isEmpty()) return
    // The row scrolls sideways on its own. A 16dp lead matches the text's horizontal padding, each
    // tile is 150dp followed by 8dp, and another 8dp closes the end.
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        // Videos take preview indexes from 0, and images are offset by the number of videos,
        // matching the order onItemClicked builds. With 2 videos and 3 images, tapping the second
        // image passes index 3.
        listOfVideos.forEachIndexed { index, videoUiData ->
            ReplyVideoItem(
                modifier = Modifier
                    .size(150.dp)
                    .clip(RoundedCornerShape(size = 8.dp))
                    .singleClick(
                        enabled = enabled,
                        onClick = {
                            onItemClicked(listOfVideos, exoPlayerPool, listOfImages, onAttachmentClicked, index)
                        },
                    ),
                videoId = videoUiData.videoId,
                videoThumbnail = videoUiData.thumbnailUrl,
                videoUrl = videoUiData.videoUrl,
                exoPlayerPool = exoPlayerPool,
                listViewCoordinateProvider = listViewCoordinateProvider,
            )

            Spacer(modifier = Modifier.width(8.dp))
        }
        // Image tiles use a bounded ripple with an 8dp radius in the theme's click colour. Video
        // tiles are clipped to an 8dp rounded shape instead.
        listOfImages.forEachIndexed { index, imageUrl ->
            PhotoOfReplyItem(
                modifier = Modifier
                    .size(150.dp)
                    .singleClick(
                        enabled = enabled,
                        indication = ripple(
                            bounded = true,
                            radius = 8.dp,
                            color = DraneliaTheme.draneliaColorScheme.clickEffect,
                        ),
                        onClick = {
                            onItemClicked(listOfVideos, exoPlayerPool, listOfImages, onAttachmentClicked, listOfVideos.size + index)
                        },
                    ),
                photoUrl = imageUrl,
                attachmentDimensionData = topicAttachmentConfigData,
                isDarkMode = isDarkMode,
            )

            Spacer(modifier = Modifier.width(8.dp))
        }
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Builds the preview list for a tapped attachment in the order the row shows them, videos first
 * and then images, and passes it on with the tapped index. For each video it asks the pool for
 * that video's player and reads its current position, so the preview can start where inline
 * playback is. When the pool returns null, the preview starts at 0.
 */
private fun onItemClicked(
    listOfVideos: ImmutableList<TopicReplyVideoUiData>,
    exoPlayerPool: ExoPlayerPool,
    listOfImages: ImmutableList<String>,
    onAttachmentClicked: (ImmutableList<PreviewUiItem>, Int) -> Unit,
    index: Int,
) {
    val listOfAttachmentPreviews = mutableListOf<PreviewUiItem>()
    listOfVideos.forEach { videoUiData ->
        val playerInstance = exoPlayerPool.acquire(videoUiData.videoId)
        listOfAttachmentPreviews.add(
            PreviewUiItem(
                url = videoUiData.videoUrl,
                type = PreviewItemType.VIDEO,
                seekToPosition = playerInstance?.currentPosition ?: 0L,
            ),
        )
    }
    listOfImages.forEach { imageUrl ->
        listOfAttachmentPreviews.add(
            PreviewUiItem(
                url = imageUrl,
                type = PreviewItemType.IMAGE,
            ),
        )
    }
    onAttachmentClicked(listOfAttachmentPreviews.toImmutableList(), index)
}

/**
 * Photo attached to a reply, cached and drawn with rounded corners.
 * Shows a shimmer while loading and a bordered placeholder if loading fails.
 */
@Composable
private fun PhotoOfReplyItem(
    modifier: Modifier = Modifier,
    photoUrl: String,
    attachmentDimensionData: TopicAttachmentConfigData,
    isDarkMode: Boolean,
) {
    // Converts the 8dp corner radius to pixels for Coil's transformation, which works in pixels:
    // 8dp at density 3 is 24px.
    val density = LocalDensity.current

    Box(modifier = modifier) {
        val context = LocalContext.current
        // Requests the image decoded at the square pixel size from TopicAttachmentConfigData, with
        // memory and disk caching on and a 100ms crossfade. The rounded corners are baked into the
        // bitmap by the transformation rather than clipped by the modifier.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(context = context)
                .data(photoUrl)
                .size(
                    width = attachmentDimensionData.replyItemSizeInPx,
                    height = attachmentDimensionData.replyItemSizeInPx,
                )
                .memoryCachePolicy(policy = CachePolicy.ENABLED)
                .diskCachePolicy(policy = CachePolicy.ENABLED)
                .transformations(RoundedCornersTransformation(8 * density.density))
                .crossfade(durationMillis = 100)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .align(alignment = Alignment.Center)
                .fillMaxWidth(),
            contentScale = ContentScale.Crop,
        ) {
            // Success draws the image. Error draws a bordered box with a failure label. Every
            // other state, such as loading or empty, shows a shimmer block in its place.
            when (painter.state) {
                is AsyncImagePainter.State.Success -> SubcomposeAsyncImageContent()
                is AsyncImagePainter.State.Error -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .border(
                                width = 1.dp,
                                color = if (isDarkMode) darkDraneliaColors.divider else lightDraneliaColors.divider,
                                shape = RoundedCornerShape(8.dp),
                            ),
                    ) {
                        ImageLoadFailed(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            textColor = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                            fontSize = 11.sp,
                        )
                    }
                }
                else -> Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .appShimmer(shape = RoundedCornerShape(16.dp)),
                )
            }
        }
    }
}

/**
 * Inline video tile. It borrows a player from the pool by video id and reloads it with this
 * video's URL while keeping the position it had. It then plays or pauses as the tile moves through
 * the list's visible area, and shows a replay button once playback ends. When the pool has no
 * player for the id, a thumbnail with a play icon is drawn instead and nothing plays.
 */
@Composable
private fun ReplyVideoItem(
    modifier: Modifier = Modifier,
    videoId: String,
    videoThumbnail: String,
    videoUrl: String,
    exoPlayerPool: ExoPlayerPool,
    listViewCoordinateProvider: () -> Rect
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // True exactly while the player's last reported state is STATE_ENDED; it controls the replay
    // button's visibility.
    var isPlayerVisible by remember {
        mutableStateOf(false)
    }
    // Remembered once, so the same listener instance is added to the player here and later removed
    // from it.
    val exoPlayerListener =
        remember {
            object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    isPlayerVisible = playbackState == Player.STATE_ENDED
                }
            }
        }
    // Remembered once per tile: the pooled player is reset and pointed at this tile's URL. The
    // position is read first because stop and clearMediaItems discard the current media. Seeking
    // back to it afterwards lets a reused player continue where it was. A null from acquire leaves
    // exoPlayer null and selects the thumbnail branch.
    val exoPlayer =
        remember {
            exoPlayerPool.acquire(videoId)?.apply {
                val position = this.currentPosition
                this.stop()
                this.clearMediaItems()
                ExoPlayerUtils.setNewMediaSourceFor(this, context, videoUrl)
                this.seekTo(position)
                prepare()
                this.addListener(exoPlayerListener)
            }
        }
    // Keyed on Unit, so it runs only when the tile leaves composition: it detaches the listener
    // and returns the player to the pool by video id.
    DisposableEffect(Unit) {
        onDispose {
            exoPlayer?.removeListener(exoPlayerListener)
            exoPlayerPool.releasePlayer(videoId)
        }
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (exoPlayer != null) {
            // The factory runs once. It inflates the player layout and attaches the pooled player
            // to its PlayerView.
            AndroidView(
                factory = {
                    val view = LayoutInflater.from(context).inflate(R.layout.forum_player_view, null, false)
                    view.findViewById<PlayerView>(R.id.player_view).player = exoPlayer
                    view
                },
                modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .onGloballyPositioned(
                        remember(listViewCoordinateProvider, exoPlayer, density) {
                            // Plays the video only while enough of it is visible inside the list
                            { layoutCoordinates: LayoutCoordinates ->
                                val listViewCoordinates = listViewCoordinateProvider()
                                // Rect.Zero means the list has not reported its bounds yet, so
                                // playback is left as it is.
                                if (listViewCoordinates != Rect.Zero) {
                                    // boundsInWindow is clipped by the parents, so a tile cut off
                                    // by a list edge reports that edge as its own top or bottom.
                                    val selfCoordinates = layoutCoordinates.boundsInWindow()
                                    // Cut off at the bottom edge, or filling the list exactly:
                                    // pause.
                                    if (selfCoordinates.bottom == listViewCoordinates.bottom) {
                                        exoPlayer.pause()
                                    } else if (selfCoordinates.top == listViewCoordinates.top && selfCoordinates.bottom < listViewCoordinates.bottom) {
                                        // Cut off at the top edge: play only when at least half of
                                        // the 150dp tile is showing. At density 3 the threshold is
                                        // 225px, so 200px visible pauses and 300px visible plays.
                                        val minHeight = with(density) {
                                            150.dp.toPx() / 2
                                        }
                                        val height = selfCoordinates.bottom - selfCoordinates.top
                                        if (height >= minHeight) {
                                            exoPlayer.play()
                                        } else {
                                            exoPlayer.pause()
                                        }
                                    } else if (selfCoordinates.top > listViewCoordinates.top && selfCoordinates.bottom < listViewCoordinates.bottom) {
                                        // Wholly inside the list with room on both sides: play.
                                        exoPlayer.play()
                                    } else {
                                        // Any other position, such as starting above the list
                                        // while also reaching its bottom edge: pause.
                                        exoPlayer.pause()
                                    }
                                }
                            }
                        }
                    )
            )
            // Replay button, faded and scaled in over 250ms once playback ends.
            AnimatedVisibility(
                visible = isPlayerVisible,
                modifier = Modifier.align(Alignment.Center),
                enter = fadeIn(
                    animationSpec = tween(
                        250
                    )
                ) + scaleIn(
                    animationSpec = tween(250)
                ),
                exit = fadeOut(
                    animationSpec = tween(
                        250
                    )
                ) + scaleOut(
                    animationSpec = tween(250)
                ),
                label = "transform_replay_video_button"
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_play_large_app),
                    contentDescription = "",
                    modifier =
                    Modifier
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .singleClick(onClick = remember(exoPlayer) {
                            {
                                // Restarts from the beginning. A failure in the player is logged,
                                // and the tap does nothing else.
                                try {
                                    exoPlayer.seekTo(0)
                                    exoPlayer.play()
                                } catch (e: Exception) {
                                    e.printDebugStackTrace()
                                }
                            }
                        })
                        .padding(12.dp)
                        .size(32.dp)
                )
            }
        } else {
            // Fallback when the pool gave no player: the thumbnail through AppStatePhoto, with a
            // 24dp play icon on top. Neither has a click action here.
            AppStatePhoto(
                modifier,
                videoThumbnail,
                "",
                ContentScale.Crop,
                {},
                {}
            )
            Image(
                painter = painterResource(id = R.drawable.ic_play_large_app),
                contentDescription = "",
                modifier =
                Modifier
                    .align(Alignment.Center)
                    .size(24.dp)
                    .clip(CircleShape)
            )
        }
    }
}

/**
 * Lays out one forum reply with its author row, quoted content, comment text, attachments,
 * reactions and delete overlay.
 */
@Composable
fun TopicReplyItem(
    modifier: Modifier = Modifier,
    replyUiData: ReplyContentItem.Reply,
    exoPlayerPool: ExoPlayerPool,
    listViewCoordinateProvider: (() -> Rect),
    topicAttachmentConfigData: TopicAttachmentConfigData,
    isDarkMode: Boolean,
    onAvatarClicked: (userId: String) -> Unit,
    onMoreOptionsClicked: (commentId: Long, parentCommentId: Long, isOwnedByUser: Boolean) -> Unit,
    onLikeClicked: (TopicReactionEnum) -> Unit = {},
    onReplyClicked: () -> Unit = {},
    onReactionClicked: () -> Unit = {},
    onAttachmentItemClicked: (items: ImmutableList<PreviewUiItem>, index: Int) -> Unit
) {
    // wrapContentHeight lets the reply take its content's height inside the caller's constraints.
    // Unlike a comment, its options callback receives the parent comment id.
    Box(
        modifier = modifier.wrapContentHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The second argument is true while the reply is not being deleted
            RowAuthorTimeAndOptionsMenu(
                replyUiData.authorAndTime,
                !replyUiData.isDeleting,
                isDarkMode,
                onAvatarClicked,
                { onMoreOptionsClicked(replyUiData.commentId, replyUiData.parentCommentId, replyUiData.isOwned) }
            )
            // 13dp separates the author row from the quote or text, where a comment uses 8dp.
            Spacer(modifier = Modifier.height(13.dp))
            // A quote is drawn only when the replied content has non-blank text. It gets the
            // vertical tick and the italic style, and starts 5dp right of the tick.
            if (replyUiData.repliedContent.isNotBlank()) {
                ReplyAnnotatedContent(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                        .drawVerticalTickForRepliedContent(isDarkMode)
                        .padding(start = 5.dp),
                    content = replyUiData.repliedContent,
                    isRepliedContent = true,
                    isDarkMode = isDarkMode
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            ReplyAnnotatedContent(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                content = replyUiData.commentContent,
                isDarkMode = isDarkMode
            )
            // Receives the list rectangle provider directly, whereas a comment first maps a null
            // rectangle to Rect.Zero.
            ListOfAttachmentItem(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                listOfVideos = replyUiData.attachVideos,
                listOfImages = replyUiData.attachImages,
                exoPlayerPool = exoPlayerPool,
                topicAttachmentConfigData = topicAttachmentConfigData,
                enabled = !replyUiData.isDeleting,
                listViewCoordinateProvider = listViewCoordinateProvider,
                isDarkMode = isDarkMode,
                onAttachmentClicked = onAttachmentItemClicked
            )

            Spacer(modifier = Modifier.height(4.dp))

            LikeReplyAndReactions(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                currentReaction = replyUiData.reactionData.visibleReaction,
                reactionCount = replyUiData.reactionData.visibleReactionCount,
                reactionList = replyUiData.reactionData.visibleListOfReactions,
                enabled = !replyUiData.isDeleting,
                isDarkMode = isDarkMode,
                onReacted = onLikeClicked,
                onReplyClicked = onReplyClicked,
                onShowReactionClicked = onReactionClicked
            )
            // An extra 4dp at the bottom that comments do not have.
            Spacer(modifier = Modifier.height(4.dp))
        }
        ReplyDeleteComposable(
            modifier = Modifier.align(Alignment.Center),
            isDeleting = replyUiData.isDeleting
        )
    }
}

// Author row with the avatar, the elapsed time and an options button.
@Composable
private fun RowAuthorTimeAndOptionsMenu(
    authorAndTimeData: TopicAuthorAndTimeData,
    enabled: Boolean,
    isDarkMode: Boolean,
    onAvatarClicked: (String) -> Unit,
    onMoreOptionsClicked: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Used as a condition below: when it is true, focus is cleared before the options callback
    // runs.
    val sheetState = keyboardAsState()
    val focusManager = LocalFocusManager.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Takes all the width the icon leaves through weight(1f), so the options icon stays at the
        // end whatever the name length.
        TopicAuthorComposable(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            authorId = authorAndTimeData.authorId,
            authorAvatarUrl = authorAndTimeData.authorAvatarUrl,
            authorAvatarShortName = authorAndTimeData.authorAvatarShortName,
            authorName = authorAndTimeData.authorName,
            dateTime = authorAndTimeData.elapsedTimeValue,
            enabled = enabled,
            isDarkMode = isDarkMode,
            onAvatarClicked = onAvatarClicked
        )

        // Options icon, clipped to a circle with 8dp of padding inside its touch area, and
        // disabled together with the rest of the row.
        Icon(
            painter = painterResource(R.drawable.ic_more),
            contentDescription = "Edit comment button",
            modifier = Modifier
                .clip(CircleShape)
                .singleClick(
                    enabled = enabled,
                    onClick = {
                        scope.launch {
                            // Hide the keyboard before opening the options
                            if (sheetState) {
                                focusManager.clearFocus()
                            }
                            // Runs after any focus clear in the same launched block, so the
                            // options are asked for after the keyboard has been asked to hide.
                            onMoreOptionsClicked()
                        }
                    }
                )
                .padding(8.dp),
            tint = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary
        )

        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Placeholder for a reply that is being sent. It shows the author header with clicks off, the
 * quote if there is one, shimmer tiles standing in for the attachments, and a note line
 * underneath. It has no reaction bar or options.
 */
@Composable
internal fun TopicSendingReplyItem(
    modifier: Modifier = Modifier,
    sendReplyData: SendingNewReplyUiData,
    isDarkMode: Boolean,
) {
    // Window width in pixels, used below to work out how many placeholder tiles fit.
    val maxWidth = LocalWindowInfo.current.containerSize.width
    val density = LocalDensity.current
    Column(
        modifier = modifier,
    ) {
        // An empty author id and enabled set to false, so the avatar cannot be tapped on this
        // placeholder.
        TopicAuthorComposable(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            authorId = "",
            enabled = false,
            isDarkMode = isDarkMode,
            authorAvatarUrl = sendReplyData.authorAvatar,
            authorAvatarShortName = sendReplyData.authorShortName,
            authorName = sendReplyData.authorName,
            dateTime = sendReplyData.dateTime,
            onAvatarClicked = {},
        )
        Spacer(
            modifier = Modifier
                .height(4.dp),
        )
        // The quote block mirrors TopicReplyItem's: the tick, italic text and a 5dp inset.
        if (sendReplyData.repliedContent.isNotBlank()) {
            Spacer(
                modifier = Modifier
                    .height(4.dp),
            )
            ReplyAnnotatedContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .drawVerticalTickForRepliedContent(isDarkMode)
                    .padding(start = 5.dp),
                content = sendReplyData.repliedContent,
                isRepliedContent = true,
                isDarkMode = isDarkMode,
            )
            Spacer(
                modifier = Modifier
                    .height(8.dp),
            )
        }

        ReplyAnnotatedContent(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            content = sendReplyData.commentContent,
            isRepliedContent = false,
            isDarkMode = isDarkMode,
        )

        // Attachment placeholders appear only when the reply carries at least one file.
        if (sendReplyData.numberOfAttachmentItems > 0) {
            Spacer(
                modifier = Modifier
                    .height(8.dp),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Placeholders are 150dp wide plus an 8dp gap; show only as many as fit in the window width.
                val numberOfAttachmentItemsToShow =
                    minOf(
                        ((maxWidth / density.density - 24 - (if (sendReplyData.isReplied) 29 else 0)).roundToInt()) / 158,
                        sendReplyData.numberOfAttachmentItems,
                    )
                // Worked example: a 1080px window at density 2.75 is about 392.7dp. Minus 24, that
                // leaves 368.7, which rounds to 369, and 369 / 158 is 2 in integer division. With
                // a quote, 29 more come off, giving 340 / 158 = 2. Three attachments would then
                // show two tiles, and one attachment would show one.
                for (index in 0 until numberOfAttachmentItemsToShow) {
                    // Each tile is a 150dp shimmer square with 8dp corners.
                    Spacer(
                        modifier = Modifier
                            .size(150.dp)
                            .appShimmer(
                                shape = RoundedCornerShape(8.dp),
                            ),
                    )
                    Spacer(
                        modifier = Modifier
                            .width(8.dp),
                    )
                }
            }
        }

        Spacer(
            modifier = Modifier
                .height(4.dp),
        )
        // Status note under the placeholder, in the description colour.
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = sendReplyData.noteText,
            style = TextStyle(
                color = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).descriptionTextColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 15.sp,
            ),
        )
        Spacer(
            modifier = Modifier
                .height(4.dp),
        )
    }
}

// Renders reply content with clickable user mentions and links; replied content is shown in italics.
@Composable
private fun ReplyAnnotatedContent(
    modifier: Modifier,
    content: AnnotatedString,
    isRepliedContent: Boolean = false,
    isDarkMode: Boolean
) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // The plain span styles are rebuilt on every composition; only the link factories below are
    // remembered.
    val normalSpanStyle = getNormalReplySpanStyle(isDarkMode = isDarkMode)
    val mentionSpanStyle = mentionUserSpanStyle(13.sp, FontWeight.SemiBold, isDarkMode)
    // Remembered per context and mode, so the factory keeps its identity across recompositions.
    // Each call builds a fresh link for the user id it is given.
    val onClickMentionUser: (String) -> LinkAnnotation.Clickable = remember(context, isDarkMode) {
        { userId ->
            getClickableAnnotation(
                context,
                userId,
                isDarkMode
            )
        }
    }
    // Same for URLs, keyed on the UriHandler and the mode.
    val onClickUrl: (String) -> LinkAnnotation.Clickable = remember(uriHandler, isDarkMode) {
        { uri ->
            getClickUrlStyle(
                uri,
                uriHandler,
                isDarkMode
            )
        }
    }
    // rememberTopicOrReplyContentString receives the mention style as nonClickStyle, together with
    // the two link factories, and yields the text to draw.
    val annotatedString by rememberTopicOrReplyContentString(
        content = content,
        normalStyle = normalSpanStyle,
        nonClickStyle = mentionSpanStyle,
        clickMentionStyleProvider = onClickMentionUser,
        clickUrlStyleProvider = onClickUrl
    )
    // The span styles set no font style, so the italic from TextStyle reaches every span of a
    // quote.
    val fontStyle = if (isRepliedContent) FontStyle.Italic else FontStyle.Normal
    Text(
        text = annotatedString,
        modifier = modifier,
        style = TextStyle(fontStyle = fontStyle)
    )
}

// Draws a thin vertical bar in the theme's primary color along the left edge.
private fun Modifier.drawVerticalTickForRepliedContent(isDarkMode: Boolean): Modifier {
    // drawBehind paints before the content, so the bar stays under the text. It starts at the left
    // edge of wherever the modifier sits in the chain. Callers therefore place it after the outer
    // padding and follow it with a small start padding.
    return drawBehind {
        // Full height and 2dp wide: at density 3 the bar is 6px.
        drawRect(
            color = (if (isDarkMode) darkColorScheme else lightColorScheme).primary,
            size = size.copy(width = 2.dp.toPx())
        )
    }
}

/*
 * Author header: avatar (or short name), author name and date/time.
 */

@Composable
fun TopicAuthorComposable(
    modifier: Modifier = Modifier,
    authorId: String = "",
    authorAvatarUrl: String = "",
    authorAvatarShortName: String = "",
    shortNameFontSize: TextUnit = 14.sp,
    avatarSize: Dp = 34.dp,
    authorName: String = "",
    nameFontSize: TextUnit = 13.sp,
    dateTime: String,
    dateTimeFontSize: TextUnit = 11.sp,
    enabled: Boolean,
    isDarkMode: Boolean,
    onAvatarClicked: (creatorId: String) -> Unit
) {
    // Avatar or short-name circle beside a column holding the name and the time.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both the avatar and the short-name fallback passed as shortNameComposable carry their
        // own click. Each reports authorId and honours enabled. The fallback is a black circle
        // with the short name in bold white, sized like the avatar.
        AvatarOrShortName(
            modifier = Modifier
                .size(avatarSize)
                .clip(CircleShape)
                .singleClick(enabled = enabled) {
                    onAvatarClicked.invoke(authorId)
                },
            url = authorAvatarUrl,
            sizeInDp = avatarSize,
            shortName = authorAvatarShortName,
            shortNameComposable = {
                Box(
                    modifier = Modifier
                        .size(avatarSize)
                        .clip(CircleShape)
                        .background(Color.Black)
                        .singleClick(enabled = enabled) {
                            onAvatarClicked.invoke(authorId)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = authorAvatarShortName,
                        style = TextStyle(
                            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                            fontWeight = FontWeight.Bold,
                            fontSize = shortNameFontSize,
                            color = Color.White
                        )
                    )
                }
            },
            isDarkMode = isDarkMode
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name is cut to one line with an ellipsis, so a long name cannot push the time
            // further down.
            Text(
                text = authorName,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    fontWeight = FontWeight.Medium,
                    fontSize = nameFontSize,
                    color = if (isDarkMode) {
                        darkDraneliaColors.primaryTextColor
                    } else {
                        lightDraneliaColors.primaryTextColor
                    }
                )
            )

            // The time has no line limit and uses the fixed grey color_B8B8B8 in both modes.
            Text(
                text = dateTime,
                style = TextStyle(
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    fontWeight = FontWeight.Medium,
                    fontSize = dateTimeFontSize,
                    color = color_B8B8B8
                )
            )
        }
    }
}

// Draws a bordered, clickable circle with a centred author name inside it.
@Composable
private fun topicAuthorLabel(
    width: Dp,
    enabled: Boolean,
    onClick: (String) -> Unit,
    userId: String,
    name: String,
    fontSize: TextUnit
) {
    // A square of the given width holding the centred name. The click comes first in the chain and
    // reports userId; a 1dp ring in the primary colour is drawn as a circle.
    Box(
        modifier = Modifier
            .size(width)
            .singleClick(
                enabled = enabled,
                onClick = { onClick(userId) }
            ).border(
                width = 1.dp,
                color = DraneliaTheme.colorScheme.primary,
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = name,
            style = TextStyle(
                color = DraneliaTheme.colorScheme.primary,
                fontSize = fontSize,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.2.sp,
                textAlign = TextAlign.Center,
            )
        )
    }
}

// Like button, reply link and reaction summary shown under a reply.
// A long press on the like button opens the reactions pop-up, a tap toggles the heart reaction.
@Composable
private fun LikeReplyAndReactions(
    modifier: Modifier = Modifier,
    currentReaction: TopicReactionEnum,
    reactionCount: Int,
    reactionList: ImmutableList<TopicReactionEnum>,
    enabled: Boolean,
    isDarkMode: Boolean,
    onReacted: (TopicReactionEnum) -> Unit = {},
    onReplyClicked: () -> Unit = {},
    onShowReactionClicked: () -> Unit = {}
) {
    // While true, ReactionsPopUp is shown. A long press sets it, and the popup's dismiss or a tap
    // clears it.
    var showReactions by remember { mutableStateOf(false) }
    // Remembered throttle created with a threshold of 300, which gates taps on the like label.
    val singleClickEventListener =  remember { SingleClickEventListener.get(thresholdTime = 300) }

    if(showReactions) {
        ReactionsPopUp(
            liftTop = (-12).dp,
            isDarkMode = isDarkMode,
            onReacted = { selectedReaction ->
                if(currentReaction != selectedReaction) {
                    onReacted(selectedReaction)
                }
            },
            onDismiss = {
                showReactions = false
            }
        )
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        val albertoSansTextStyle = TextStyle(
            color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
        )

        // An emotionId of -1 shows the localised like label; any other reaction shows its own
        // name.
        ReactionText(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .pointerInput(currentReaction) {
                    detectTapGestures(
                        onLongPress = {
                            if (enabled) showReactions = true
                        },
                        onTap = {
                            if (enabled) {
                                singleClickEventListener.processEvent {
                                    // A tap toggles: any set reaction goes to NONE, and NONE goes
                                    // to HEART. So tapping a reply that has a laugh reaction
                                    // clears it, and tapping again sets HEART, not the laugh.
                                    val newReaction =
                                        if (currentReaction != TopicReactionEnum.NONE) {
                                            TopicReactionEnum.NONE
                                        } else {
                                            TopicReactionEnum.HEART
                                        }
                                    onReacted(newReaction)
                                    // Also closes the popup, in case a long press opened it.
                                    showReactions = false
                                }
                            }
                        }
                    )
                }.padding(4.dp),
            text = if (currentReaction.emotionId == -1) stringResource(R.string.like) else currentReaction.emotionName,
            reaction = currentReaction,
            style = albertoSansTextStyle,
            isDarkMode = isDarkMode,
        )

        // Reply link with a 400 debounce and a ripple, disabled together with the rest of the bar.
        Text(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .singleClick(
                    enabled = enabled,
                    debounceTime = 400L,
                    showRipple = true,
                    onClick = {
                        onReplyClicked.invoke()
                    }
                )
                .padding(4.dp),
            text = stringResource(R.string.reply),
            style = albertoSansTextStyle
        )
        // Pushes the reaction summary to the end of the row.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        // Shown only with a positive count and at least one icon. A count without icons, or icons
        // with a zero count, hides it.
        if(reactionCount > 0 && reactionList.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .singleClick(
                        enabled = enabled,
                        onClick = {
                            onShowReactionClicked.invoke()
                        }
                    )
                    .animateContentSize(animationSpec = tween(durationMillis = 300))
                    .padding(horizontal = 4.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count at 11sp, then one 16dp icon for each visible reaction.
                Text(
                    text = reactionCount.toString(),
                    style = albertoSansTextStyle.copy(
                        color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = (-0.41).sp,
                    )
                )
                Spacer(modifier = Modifier.width(2.dp))
                reactionList.forEach {
                    TopicReactionIcon(
                        modifier = Modifier
                            .size(16.dp),
                        reaction = it
                    )
                }
            }
        }
    }
}

/**
 * Reaction picker in a Popup, centred on the caller's full-width box and shifted vertically by
 * liftTop. A tap outside asks the caller to dismiss it.
 */
@Composable
fun ReactionsPopUp(
    liftTop: Dp = 0.dp,
    isDarkMode: Boolean,
    onReacted: (TopicReactionEnum) -> Unit = {},
    onDismiss: () -> Unit
) {
    var visible by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // Vertical popup offset in pixels; falls back to -20 when the conversion fails
    val offsetY = remember {
        try {
            // -12dp at density 3 becomes -36px. It is computed once, so a later liftTop is
            // ignored.
            with(density) { liftTop.toPx() }.roundToInt()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            -20
        }
    }
    // Show the reactions once the popup has entered the composition so they animate in
    LaunchedEffect(Unit) {
        visible = true
    }
    Box(modifier = Modifier.fillMaxWidth()) {
        Popup(
            alignment = Alignment.Center,
            offset = IntOffset(0, offsetY),
            onDismissRequest = { onDismiss() }
        ) {
            // visibilityState is passed as a lambda, so the flag is read inside
            // ReactionsComposable.
            ReactionsComposable(
                visibilityState = { visible },
                isDarkMode = isDarkMode,
                onReacted = onReacted,
                onDismiss = onDismiss
            )
        }
    }
}

/**
 * Pill-shaped FlowRow, 64dp high with 8dp padding, offering each TopicReactionEnum entry in
 * declaration order. A choice reports the reaction first and then dismisses, so the caller sees
 * the selection before the popup goes away. Both scale transitions use a default spring.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
private fun ReactionsComposable(
    visibilityState: () -> Boolean,
    isDarkMode: Boolean,
    onReacted: (TopicReactionEnum) -> Unit = {},
    onDismiss: () -> Unit
) {
    AnimatedVisibility(
        visible = visibilityState(),
        enter = scaleIn(animationSpec = spring()),
        exit = scaleOut(animationSpec = spring()),
        content = {
            val iconTint = if (isDarkMode) Color.White else Color.Black
            FlowRow(
                modifier = Modifier
                    .background(
                        color = if (isDarkMode) Color.DarkGray else Color.LightGray,
                        shape = RoundedCornerShape(42.dp)
                    )
                    .height(64.dp)
                    .padding(all = 8.dp)
            ) {
                TopicReactionEnum.entries.forEach { reactionItem ->
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .combinedClickable(
                                onClick = {
                                    onReacted(reactionItem)
                                    onDismiss()
                                }
                            )
                    ) {
                        // NONE has no icon and is skipped by TopicReactionIcon.
                        TopicReactionIcon(
                            modifier = Modifier.fillMaxSize(),
                            reaction = reactionItem)
                    }
                }
            }
        })
}

// Exit animation for the reactions panel: fades, shrinks and slides down by its full height.
private fun reactionsExitTransition(): ExitTransition {
    // Each part runs 250ms, and the scale ends at 30%.
    return fadeOut(tween(250)) + scaleOut(tween(250), targetScale = 0.3f) + slideOutVertically(tween(250)) { it }
}

/**
 * Tappable reaction image that pops to 130% and springs back each time its drawable changes.
 * Nothing is drawn when emotionResId is 0. Taps pass through a throttle created with 500, and long
 * presses go straight to onLongClick.
 */
@Composable
fun ReactionIconBtn(
    modifier: Modifier = Modifier,
    reaction: TopicReactionEnum,
    onLongClick: () -> Unit = {},
    onClick: () -> Unit,
) {
    // 0 is treated as no drawable; painterResource cannot load resource id 0.
    if (reaction.emotionResId == 0) return
    val singleClick = remember { SingleClickEventListener.get(500L) }
    var isScale by remember { mutableStateOf(false) }
    // Springs toward 1.3 while isScale is true. When that animation finishes, the listener clears
    // isScale, which springs back to 1.0. That second finish changes nothing, so one pop plays per
    // trigger.
    val scale by animateFloatAsState(
        label = "scale_reaction_icon_btn",
        targetValue = if (isScale) 1.3f else 1.0f,
        animationSpec = spring(),
        finishedListener = {
            if (isScale) isScale = false
        }
    )
    // Pops the icon once each time the reaction image changes.
    LaunchedEffect(reaction.emotionResId, block = {
        isScale = true
    })
    Image(
        modifier = modifier
            .graphicsLayer {
                // scale is read inside the layer block, so the animation updates the layer each
                // frame without recomposing the Image.
                scaleX = scale
                scaleY = scale
            }
            .pointerInput(reaction) {
                // Keyed on reaction: the handler restarts when the reaction changes, but not when
                // the callbacks change.
                reactionIconBtnPointerHandler(singleClick, onLongClick, onClick)
            },
        contentScale = ContentScale.Fit,
        painter = painterResource(reaction.emotionResId),
        contentDescription = reaction.emotionName
    )
}

/**
 * A tap reacts (at most once per listener interval); a long press opens the reactions pop-up.
 */
private suspend fun PointerInputScope.reactionIconBtnPointerHandler(
    singleClick: SingleClickEventListener,
    onLongClick: () -> Unit,
    onClick: () -> Unit,
) {
    // Suspends for as long as the pointerInput block lives, handling one gesture after another.
    detectTapGestures(
        onLongPress = { onLongClick() },
        onTap = { singleClick.processEvent { onClick() } }
    )
}

@Composable
fun ViewMoreOrHideReplies(
    modifier: Modifier = Modifier,
    text: String,
    isDarkMode: Boolean,
    onClick: () -> Unit
) {
    // The click comes before the caller's modifier, so any padding the caller adds is inside the
    // tappable area; the inner 4dp comes last.
    Row(
        modifier = Modifier
            .singleClick(debounceTime = 200L, onClick = { onClick() })
            .then(modifier)
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 27dp rule before the label, coloured with the opposite scheme's primary: the light
        // scheme in dark mode and the dark scheme in light mode.
        HorizontalDivider(
            modifier = Modifier.width(27.dp),
            thickness = 1.dp,
            color = if (isDarkMode) lightColorScheme.primary else darkColorScheme.primary
        )
        Spacer(modifier = Modifier.width(3.dp))
        Text(
            text = text,
            style = TextStyle(
                color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
            )
        )
    }
}

/**
 * Composer row: a bordered, rounded column holding the quoted reply, the attached files and the
 * text field, with a round send button beside it. Composer state and text come from two providers.
 * The field can be focused from outside through isFocusSendReplyTextField.
 */
@Composable
fun SendReplyComposable(
    modifier: Modifier = Modifier,
    textValueProvider: () -> StateFlow<TopicReplyFieldUiData> = { MutableStateFlow(TopicReplyFieldUiData()) },
    uiStateProvider: () -> StateFlow<TopicSendReplyUiModel>,
    onTextValueUpdated: (TextFieldValue) -> Unit,
    isDarkMode: Boolean,
    onAddAttachmentBtnClicked: () -> Unit,
    onRemoveAttachmentFile: (TopicAttachedMediaUiData) -> Unit = {},
    onPlayVideoBtnClicked: (String) -> Unit = {},
    onRemoveRepliedContentClicked: () -> Unit,
    onSendReplyBtnClicked: () -> Unit,
    isFocusSendReplyTextField: () -> Boolean = { false },
    onResetFocusTextField: () -> Unit = {}
) {
    // Both providers are collected on every composition, and their values feed the quote, the
    // attachment row and the field.
    val sendReplyUiState = uiStateProvider().collectAsStateWithLifecycle().value
    val textValue = textValueProvider().collectAsStateWithLifecycle().value
    // Attached to the text field below; the effect uses it to focus the field on request.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // Focus the text field when requested, then let the caller reset the request
    LaunchedEffect(isFocusSendReplyTextField()) {
        // The key is re-read on each recomposition. After onResetFocusTextField turns the request
        // back to false, the effect relaunches, but this check stops a second requestFocus.
        if (isFocusSendReplyTextField()) {
            focusRequester.requestFocus()
            onResetFocusTextField()
        }
    }

    Row(
        modifier = modifier.animateContentSize(tween(250)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // Takes the remaining width. The border uses the mode's text colour and matches the 15dp
        // clip.
        Column(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(15.dp))
                .border(
                    width = 1.dp,
                    color = if (isDarkMode) color_FFFFFF else color_191C1B,
                    shape = RoundedCornerShape(15.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RepliedContentOfSendReplyField(
                modifier = Modifier.fillMaxWidth(),
                repliedAuthor = sendReplyUiState.repliedAuthor,
                repliedContent = sendReplyUiState.repliedContent,
                isDarkMode = isDarkMode,
                onRemoveRepliedContentClicked = onRemoveRepliedContentClicked
            )

            AttachmentFilesOfSendReplyField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 29.dp, top = 2.dp),
                listOfAttachment = sendReplyUiState.attachedItems,
                onRemoveAttachmentFile = onRemoveAttachmentFile,
                onPlayVideoBtnClicked = onPlayVideoBtnClicked
            )

            // A null mentionedUsers falls back to an empty list, which leaves the text unstyled.
            SendReplyTextField(
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .fillMaxWidth()
                    .padding(end = 16.dp),
                value = textValue.fieldValue,
                list = textValue.mentionedUsers ?: persistentListOf(),
                isDarkMode = isDarkMode,
                onAttachmentClick = onAddAttachmentBtnClicked,
                onTextFieldUpdated = onTextValueUpdated,
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        Image(
            painter = painterResource(R.drawable.ic_send),
            contentDescription = stringResource(R.string.send),
            modifier = Modifier
                .size(33.dp)
                .clip(CircleShape)
                .background(color = (if (isDarkMode) darkColorScheme else lightColorScheme).primary)
                .animateSingleClick(animationDuration = 100) {
                    // textValue is the value captured at this composition, so the check sees the
                    // text that was shown when the button was tapped, even if
                    // onSendReplyBtnClicked changes the flow. Focus, and with it the keyboard,
                    // stays when that text was blank.
                    onSendReplyBtnClicked()
                    if (textValue.fieldValue.text.isNotBlank()) {
                        focusManager.clearFocus()
                    }
                }
        )
    }
}

/**
 * Shows the suggestion list in a Popup anchored to the bottom start of a full-width box and moved
 * by offset. An empty list composes nothing. The list's nullable selection is narrowed here: null
 * selections are dropped and the rest reach onMentionItemSelected.
 */
@Composable
fun SuggestMentionsPopup(
  modifier: Modifier = Modifier,
  suggestedMentions: ImmutableList<SuggestUserData>,
  contentPaddingValues: PaddingValues = PaddingValues(start = 14.dp, end = 55.dp),
  offset: IntOffset,
  isDarkMode: Boolean,
  onMentionItemSelected: (mentionUser: MentionUserData) -> Unit,
  onDismiss: () -> Unit
) {
  if (suggestedMentions.isEmpty()) return
  Box(
    modifier = Modifier.fillMaxWidth()
  ) {
    // PopupProperties sets dismissal on back press and outside click and excludes the popup from
    // system gestures. The list itself also handles back and taps on its frame by calling
    // onDismiss.
    Popup(
      alignment = Alignment.BottomStart,
      offset = offset,
      properties = PopupProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        excludeFromSystemGesture = true
      )
    ) {
      SuggestMentionListView(
        modifier = modifier,
        suggestedMentionUsers = suggestedMentions,
        contentPaddingValues = contentPaddingValues,
        isDarkMode = isDarkMode,
        onMentionItemSelected = { mention -> mention?.let(onMentionItemSelected) },
        onDismiss = onDismiss
      )
    }
  }
}

// This file holds part of the forum reply bottom sheet: the mention suggestion list
// and the row of files attached to the reply field.
@Composable
fun SuggestMentionListView(
    modifier: Modifier = Modifier,
    suggestedMentionUsers: ImmutableList<SuggestUserData>,
    contentPaddingValues: PaddingValues = PaddingValues(start = 14.dp, end = 55.dp),
    isDarkMode: Boolean,
    onMentionItemSelected: (MentionUserData?) -> Unit,
    onDismiss: () -> Unit) {
    // The BackHandler is registered only while there are suggestions, so a back press then calls
    // onDismiss instead of reaching the next back handler.
    if (suggestedMentionUsers.isNotEmpty()) {
        BackHandler { onDismiss() }
        // A tap on the frame around the rows dismisses the list.
        Column(
            modifier = modifier
                .singleClick( onClick = {onDismiss()})
                .fillMaxWidth()
                .padding(contentPaddingValues)
                .animateContentSize(tween(300))
                .clip(RoundedCornerShape(16.dp))
                .padding(horizontal = 2.dp, vertical = 4.dp)
                .shadow(
                    elevation = 3.dp,
                    shape = RoundedCornerShape(16.dp),
                    ambientColor = Color.Transparent,
                    spotColor = Color.LightGray.copy(alpha = if(isDarkMode) 0.5f else 0.8f)
                )
        ) {
            // The height stays between 33 and 96dp. At a font scale of 1, a row is about 33dp: the
            // 21sp line plus 12dp of padding. So almost three rows fit before the list scrolls.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 33.dp, max = 96.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(if(isDarkMode) 0xFF2C2C2E else 0xFFF2F2F7))
            ) {
                // Rows are keyed by itemId, and LazyColumn rejects duplicate keys, so each
                // suggestion needs a distinct id.
                itemsIndexed(
                    key = {_, item -> item.itemId},
                    items = suggestedMentionUsers) { _, item ->
                    SuggestMentionItem(item = item, onMentionItemSelected, isDarkMode = isDarkMode)
                }
            }
        }
    }
}

/**
 * One suggested user under the reply field: the avatar and the name; a loading entry shows a
 * placeholder row.
 */
@Composable
private fun SuggestMentionItem(
    item: SuggestUserData,
    onMentionItemSelected: (MentionUserData?) -> Unit,
    isDarkMode: Boolean,
) {
    // A MentionUserData becomes a tappable row. Any other SuggestUserData is shown as a 120dp
    // shimmer bar of the row's height.
    when (item) {
        is MentionUserData -> Row(
            modifier = Modifier
                .fillMaxWidth()
                .singleClick { onMentionItemSelected(item) }
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null avatar URL becomes an empty string before it reaches AvatarOrShortName.
            AvatarOrShortName(
                modifier = Modifier
                    .size(SIZE_MENTION_AVATAR.dp)
                    .clip(CircleShape),
                url = item.avatarUrl.orEmpty(),
                sizeInDp = SIZE_MENTION_AVATAR.dp,
                shortName = item.avatarShortName,
                isDarkMode = isDarkMode
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = item.displayName,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                    fontSize = 13.sp,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    lineHeight = HEIGHT_MENTION_POPUP_ITEM.sp,
                )
            )
        }

        else -> Spacer(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .size(width = 120.dp, height = HEIGHT_MENTION_POPUP_ITEM.dp)
                .shimmerAnimationWithShape(shape = RoundedCornerShape(4.dp))
        )
    }
}

/**
 * One attachment of the reply being composed: a photo, or a video that can be played; both can be
 * removed.
 */
@Composable
private fun AttachmentFileItem(
    uiData: TopicAttachedMediaUiData,
    onRemoveAttachmentFile: (TopicAttachedMediaUiData) -> Unit,
    onPlayVideoBtnClicked: (String) -> Unit,
) {
    // Photos are shown by file path, while videos need a thumbnail bitmap.
    when (uiData) {
        is TopicAttachedMediaUiData.Photo -> PhotoAttachment(
            filePath = uiData.photoFilePath,
            onRemoveAttachmentFile = { onRemoveAttachmentFile(uiData) }
        )

        is TopicAttachedMediaUiData.Video -> {
            // A video whose thumbnail is still null returns here and draws nothing, though its
            // list slot remains.
            val thumbnail = uiData.thumbnailBitmap ?: return
            VideoAttachment(
                thumbnailBitmap = thumbnail,
                onRemoveAttachmentFile = { onRemoveAttachmentFile(uiData) },
                onPlayVideoBtnClicked = { onPlayVideoBtnClicked(uiData.filePath) }
            )
        }
    }
}

@Composable
private fun AttachmentFilesOfSendReplyField(
    modifier: Modifier = Modifier,
    listOfAttachment: ImmutableList<TopicAttachedMediaUiData>,
    onRemoveAttachmentFile: (TopicAttachedMediaUiData) -> Unit = {},
    onPlayVideoBtnClicked: (String) -> Unit = {}
) {
    // Horizontal list of the composer's attachments, 4dp apart and keyed by itemId. Duplicate ids
    // are rejected here just as in LazyColumn.
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        contentPadding = PaddingValues(end = 8.dp, top = 1.dp, bottom = 1.dp)
    ) {
        items(
            items = listOfAttachment,
            key = {item -> item.itemId}
        ) {item ->
            AttachmentFileItem(
                uiData = item,
                onRemoveAttachmentFile = onRemoveAttachmentFile,
                onPlayVideoBtnClicked = onPlayVideoBtnClicked
            )
        }
    }
}

// Photo thumbnail of an attachment with a round remove control in the top end corner.
@Composable
internal fun PhotoAttachment(
    modifier: Modifier = Modifier,
    filePath: String,
    enabled: Boolean = true,
    onRemoveAttachmentFile: () -> Unit,
) {
    // The Box is sized by its children: a 66dp image at bottom start and a 14dp remove badge at
    // top end, which overlaps the image's corner.
    Box(
        modifier = modifier,
    ) {
        // The same drawable stands in while loading and after an error, and the request crossfades
        // with the default duration.
        AsyncImage(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .size(66.dp)
                .clip(RoundedCornerShape(10.dp)),
            model = ImageRequest.Builder(LocalContext.current)
                .data(filePath)
                .placeholder(R.drawable.placeholder_photo_rectangle)
                .error(R.drawable.placeholder_photo_rectangle)
                .crossfade(true)
                .build(),
            contentDescription = stringResource(R.string.attach_file),
            contentScale = ContentScale.Crop,
        )
        // The click comes before size, so the tappable area is the 14dp badge itself; enabled
        // switches it off.
        Icon(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clip(CircleShape)
                .singleClick(enabled) { onRemoveAttachmentFile() }
                .size(14.dp)
                .background(color = Color(0xFFDC3F45), shape = CircleShape)
                .border(1.dp, Color.White, CircleShape),
            painter = painterResource(R.drawable.ic_close_round_28),
            contentDescription = stringResource(R.string.remove),
        )
    }
}

// Video thumbnail of an attachment with a round remove control and a centered play button.
@Composable
internal fun VideoAttachment(
    modifier: Modifier = Modifier,
    thumbnailBitmap: Bitmap,
    enabled: Boolean = true,
    onRemoveAttachmentFile: () -> Unit,
    onPlayVideoBtnClicked: () -> Unit,
) {
    // Same layout as PhotoAttachment, but with a bitmap thumbnail at top start and a 16dp remove
    // badge inside 2dp of padding, plus a centred play button.
    Box(
        modifier = modifier,
    ) {
        AsyncImage(
            modifier = Modifier
                .align(Alignment.TopStart)
                .size(66.dp)
                .clip(RoundedCornerShape(10.dp)),
            model = ImageRequest.Builder(LocalContext.current)
                .data(thumbnailBitmap)
                .placeholder(R.drawable.placeholder_photo_rectangle)
                .error(R.drawable.placeholder_photo_rectangle)
                .crossfade(true)
                .build(),
            contentDescription = stringResource(R.string.attach_file),
            contentScale = ContentScale.Crop,
        )
        Icon(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clip(CircleShape)
                .singleClick(enabled) { onRemoveAttachmentFile() }
                .padding(2.dp)
                .size(16.dp)
                .background(color = Color(0xFFDC3F45), shape = CircleShape)
                .border(1.dp, Color.White, CircleShape),
            painter = painterResource(R.drawable.ic_close_round_28),
            contentDescription = stringResource(R.string.remove),
        )
        // Play button: a 16dp icon in 4dp of padding, clipped to a circle; enabled has no effect
        // on it.
        Image(
            modifier = Modifier
                .align(Alignment.Center)
                .clip(CircleShape)
                .singleClick { onPlayVideoBtnClicked() }
                .padding(4.dp)
                .size(16.dp),
            painter = painterResource(R.drawable.ic_play_large_app),
            contentDescription = stringResource(R.string.play_video_button),
        )
    }
}

// Draws the preview of the replied message shown above the reply input field,
// with its author, its content and a button that removes the quote.
@Composable
private fun RepliedContentOfSendReplyField(
    modifier: Modifier = Modifier,
    repliedAuthor: String,
    repliedContent: AnnotatedString,
    isDarkMode: Boolean,
    onRemoveRepliedContentClicked: () -> Unit,
) {
    // Shown only when both the author and the content have non-blank text. It fades in while
    // sliding up from half its height, and leaves the opposite way over 250ms.
    AnimatedVisibility(
        visible = repliedAuthor.isNotBlank() && repliedContent.isNotBlank(),
        enter = fadeIn(initialAlpha = 0f) + slideInVertically(animationSpec = tween(250), initialOffsetY = { it / 2 }),
        exit = fadeOut(animationSpec = tween(250), targetAlpha = 0f) + slideOutVertically(animationSpec = tween(250), targetOffsetY = { it / 2 }),
        label = "transform_replied_content_of_send_reply_text_field",
    ) {
        // The 29dp start inset lines the quote up with the attachment row below. The tick sits
        // there, and the text starts 7dp to its right.
        Box(modifier = modifier) {
            // Content
            Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 29.dp, top = 10.dp, end = 8.dp)
                    .drawVerticalTickForRepliedContent(isDarkMode)
                    .padding(start = 7.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Author
                Text(
                    text = repliedAuthor,
                    style = TextStyle(
                        color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = (-0.41).sp,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                // The author is on one line and the content is cut at two lines, both ending with
                // an ellipsis.
                Spacer(modifier = Modifier.height(9.dp))

                // Content
                Text(
                    text = repliedContent,
                    style = TextStyle(
                        color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Italic,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = (-0.41).sp,
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Close button
            Icon(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 4.dp, end = 4.dp)
                    .size(26.dp)
                    .clip(CircleShape)
                    .singleClick { onRemoveRepliedContentClicked() },
                painter = painterResource(R.drawable.ic_close_round_28),
                contentDescription = stringResource(R.string.close),
                tint = if (isDarkMode) darkColorScheme.onBackground else lightColorScheme.onBackground,
            )
        }
    }
}

// Reply input: styles mentions, shows an attachment button and an animated placeholder
// while the text is empty.
@Composable
private fun SendReplyTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    list: ImmutableList<MentionUserData>,
    isDarkMode: Boolean,
    fieldEnabled: Boolean = true,
    onAttachmentClick: () -> Unit,
    onTextFieldUpdated: (TextFieldValue) -> Unit
) {
    // Read once here, so the text colour follows DraneliaTheme, while the selection handles and
    // the cursor follow isDarkMode.
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    // Selection handles use the primary colour, and the selected range uses the same colour at 60%
    // alpha.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
            backgroundColor = (if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary).copy(
                alpha = 0.6f
            )
        )
    ) {
        // With mentions, the text is restyled through addMentionStyle on every composition, and
        // copy keeps the selection and composition. Without mentions, the value passes through
        // unchanged.
        val valueWithStyle = if (list.isNotEmpty())
            value.copy(
                annotatedString = addMentionStyle(
                    newText = value.text,
                    mentionedUsers = list,
                    fontSize = 13.sp,
                    isDarkMode = isDarkMode,
                )
            )
        else value

        // Multiline, with no autocorrect, no automatic capitalisation and ImeAction.None.
        BasicTextField(
            value = valueWithStyle,
            onValueChange = {
                if (it.text != valueWithStyle.text || it.selection != valueWithStyle.selection || it.composition != valueWithStyle.composition) {
                    // Changes to the text, selection or composition are passed on. A change that
                    // keeps all three the same is dropped here and never reaches the caller.
                    onTextFieldUpdated(it)
                }
            },
            modifier = modifier,
            textStyle = TextStyle(
                color = draneliaColorScheme.primaryTextColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.None,
                showKeyboardOnFocus = true
            ),
            singleLine = false,
            cursorBrush = if (isDarkMode) SolidColor(color_FFFFFF) else SolidColor(color_191C1B),
        ) { innerTextField ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Attachment icon at the start of the field, disabled when fieldEnabled is false.
                Icon(
                    painter = painterResource(R.drawable.ic_attachments),
                    contentDescription = stringResource(id = R.string.attach_file),
                    modifier = Modifier
                        .clip(shape = CircleShape)
                        .singleClick(enabled = fieldEnabled, onClick = onAttachmentClick)
                        .padding(start = 8.dp, top = 5.dp, end = 8.dp, bottom = 2.dp)
                        .size(
                            width = 15.dp,
                            height = 17.dp
                        ),
                    tint = if (isDarkMode) darkColorScheme.primary
                    else lightColorScheme.primary,
                )
                // The placeholder and the text share a centred box, so the placeholder sits where
                // the text will appear.
                Box(contentAlignment = Alignment.Center) {
                    // Placeholder visibility follows the raw value's text: it shows only while the
                    // field is completely empty, and a single space hides it.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = value.text.isEmpty(),
                        enter = fadeIn(
                            animationSpec = tween(
                                durationMillis = 300
                            ), initialAlpha = 0f
                        ) + slideInVertically(tween(300)) {
                            it / 2
                        },
                        exit = fadeOut(animationSpec = tween(durationMillis = 200)),
                        label = "transform_placeholder_text"
                    ) {
                    }
                    // BasicTextField expects its inner field to be called exactly once in the
                    // decoration box. It is placed last, so it draws over the placeholder.
                    innerTextField()
                }
            }
        }
    }
}

// Builds an annotated string for a reply, applying the normal reply style to the whole text
// and the mention styles to each mentioned user's tag range.
fun addMentionStyle(
    newText: String,
    mentionedUsers: ImmutableList<MentionUserData>,
    fontSize: TextUnit,
    isDarkMode: Boolean
): AnnotatedString {
    // Styles are layered: the base span covers the whole text, and each mention adds a span over
    // its range. Where spans overlap, the later one wins for the properties it sets.
    val builder = AnnotatedString.Builder()
    builder.withStyle(getNormalReplySpanStyle(fontSize, isDarkMode)) { append(newText) }
    // Mentions are applied in list order. For each one, tagRange's first is the start and its last
    // is the end passed to addStyle.
    mentionedUsers.forEach { mentioned ->
        val range = mentioned.tagRange
        val start = range.first
        val end = range.last
        when (mentioned.type) {
            // User mentions take the primary colour at Normal weight over their range.
            MentionType.USER -> {
                builder.addStyle(mentionUserSpanStyle(fontSize, FontWeight.Normal, isDarkMode), start, end)
            }
            MentionType.EVERYONE -> {
                // The leading tag character keeps the normal weight, the rest is semi-bold
                builder.addStyle(mentionUserSpanStyle(fontSize, FontWeight.Normal, isDarkMode), start, start + 1)
                // With tagRange 5..14, the character at 5 gets Normal weight over 5 until 6, and
                // SemiBold covers 6 until 14.
                builder.addStyle(mentionUserSpanStyle(fontSize, FontWeight.SemiBold, isDarkMode), start + 1, end)
            }
        }
    }
    return builder.toAnnotatedString()
}

// Shimmer placeholder for a list of reply items.
@Composable
fun ReplyItemShimmer(modifier: Modifier = Modifier, shimmerCount: Int, isDarkMode: Boolean) {
    // Skeleton for shimmerCount replies, shaped like TopicReplyItem. Each has a 34dp avatar circle
    // with name and time bars, a 13dp gap, a quote block with the tick, two text lines and a
    // reaction row. A count of zero or less draws nothing inside AppShimmer.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        AppShimmer {
            repeat(shimmerCount) { index ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Spacer(
                        modifier = Modifier
                            .size(34.dp)
                            .shimmerAnimationWithShape(CircleShape)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(
                            modifier = Modifier
                                .size(120.dp, 12.dp)
                                .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Spacer(
                            modifier = Modifier
                                .size(80.dp, 10.dp)
                                .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                        )
                    }
                }
                Spacer(modifier = Modifier.height(13.dp))

                // Draws a thin vertical bar along the left edge, like a blockquote marker
                val blockquoteDraw = remember<DrawScope.() -> Unit>(isDarkMode) {
                    {
                        val currentScheme = if (isDarkMode) darkColorScheme else lightColorScheme
                        val indicatorW = 2.dp.toPx()
                        drawRect(
                            color = currentScheme.primary,
                            size = size.copy(width = indicatorW)
                        )
                    }
                }
                // The bar is drawn behind before the padding, so it runs along the very left of
                // the row, and the shimmer shape starts 5dp to its right.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(30.dp)
                        .drawBehind(blockquoteDraw)
                        .padding(start = 5.dp, end = 16.dp)
                        .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                )
                Spacer(modifier = Modifier.height(8.dp))

                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(15.dp)
                        .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                )
                Spacer(modifier = Modifier.height(2.dp))
                // The second text line is 85% wide, so the block ends short like a paragraph.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth(0.85f)
                        .height(15.dp)
                        .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                )

                Spacer(modifier = Modifier.height(9.dp))

                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Spacer(
                        modifier = Modifier
                            .size(26.dp, 16.dp)
                            .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Spacer(
                        modifier = Modifier
                            .size(32.dp, 16.dp)
                            .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                    )
                }
                // 24dp separates the skeletons, with none after the last one.
                if (index < shimmerCount - 1) {
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }
}

// Error row with a retry button, framed by two dividers.
@Composable
fun ReplyItemLoadError(modifier: Modifier = Modifier, text: String, isDarkMode: Boolean, onRetry: () -> Unit) {
    // The message sits between two full-width 1dp dividers, with a retry pill under it; the
    // message is cut at five lines.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier
            .padding(bottom = 8.dp)
            .fillMaxWidth()
            .height(1.dp)
            .background((if (isDarkMode) darkDraneliaColors else lightDraneliaColors).divider))

        Text(
            text = text,
            style = TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                color = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                letterSpacing = (-0.41).sp,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
            ),
            maxLines = 5,
            overflow = TextOverflow.Ellipsis,
        )

        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.retry),
            modifier = Modifier
                .clip(CircleShape)
                .background((if (isDarkMode) darkDraneliaColors else lightDraneliaColors).retry)
                .singleClick(onClick = { onRetry() })
                .padding(horizontal = 8.dp, vertical = 4.dp),
            style = TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color.White,
                letterSpacing = (-0.41).sp,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
            ),
        )

        Spacer(modifier = Modifier
            .padding(top = 8.dp, bottom = 4.dp)
            .fillMaxWidth()
            .height(1.dp)
            .background((if (isDarkMode) darkDraneliaColors else lightDraneliaColors).divider))
    }
}

/**
 * Composes the forum tab's three overlay layers: the main topic bottom sheet, the level 2 sheet
 * for delete and report, and the replies dialog. Each layer gets callbacks that pause the pool's
 * playing player when it appears and resume it when it closes. The lambdas are remembered on their
 * inputs, so they keep their identity across recompositions.
 */
@ExperimentalMaterial3Api
@Composable
fun ForumTabBottomSheetsAndDialogs(
    topicViewModel: TopicViewModelV2,
    topicsViewModel: BaseTopicsViewModel,
    forumExoPlayerPool: ExoPlayerPool,
    isDarkMode: Boolean
) {
    val onPausePlayer = remember(forumExoPlayerPool) {
        { forumExoPlayerPool.pausePlayingPlayer() }
    }
    val onResumePlayer = remember(forumExoPlayerPool) {
        { forumExoPlayerPool.resumePlayingPlayer() }
    }

    TopicBottomSheetComposable(
        topicsViewModel,
        topicViewModel,
        onPausePlayer,
        onResumePlayer,
        isDarkMode,
    )

    // Level 2 replies bottom sheet
    val onPauseLevel2 = remember(forumExoPlayerPool) {
        { forumExoPlayerPool.pausePlayingPlayer() }
    }
    val onResumeLevel2 = remember(forumExoPlayerPool) {
        { forumExoPlayerPool.resumePlayingPlayer() }
    }
    TopicBottomSheetLevel2Composable(
        topicViewModel,
        onPauseLevel2,
        onResumeLevel2
    )

    // A provider rather than a value: the dialog reads topicViewModel.dialogState itself each time
    // it calls it.
    val getDialogState = remember(topicViewModel) { { topicViewModel.dialogState } }
    val onDialogPause = remember(forumExoPlayerPool) { { forumExoPlayerPool.pausePlayingPlayer() } }
    val onDialogCloseAndResume = remember(topicViewModel, forumExoPlayerPool) {
        {
            // Closes the dialog in the view model before playback resumes.
            topicViewModel.closeTopicScreenDialog()
            forumExoPlayerPool.resumePlayingPlayer()
        }
    }
    TopicRepliesDialogComposable(
        dialogStateProvider = getDialogState,
        viewModel = topicViewModel,
        isDarkMode = isDarkMode,
        onAppear = onDialogPause,
        onDismiss = onDialogCloseAndResume,
    )
}

/**
 * Starts topic editing from an edit-or-delete sheet state. The cast is unchecked, so any other
 * TopicBottomSheetState throws ClassCastException. The topic is looked up by the state's topicId
 * and may come back null.
 */
internal fun onEditTopicOptionClick(
    state: TopicBottomSheetState,
    context: Context,
    model: BaseTopicsViewModel
) {
    val editOptionState = state as TopicBottomSheetState.EditDeleteTopic
    onEditOptionClick(context, model.getTopicData(editOptionState.topicId))
}

/**
 * Casts the state to ShowReplies, which throws ClassCastException for any other state. It then
 * passes the state's topicId, together with i and i1, to v.loadTopicData.
 */
private fun topicBottomSheetComposableLambda29_0(
    v: TopicViewModelV2,
    state: TopicBottomSheetState,
    i: Int,
    i1: Int
) {
    val repliesState = state as TopicBottomSheetState.ShowReplies
    v.loadTopicData(repliesState.topicId, i, i1)
}

/**
 * Shows the level 2 sheet for the current bottomSheetLevel2 state: a single delete option, a
 * single report option, or nothing for any other state. In both sheets, dismissing closes level 2
 * in the view model and then calls onDismiss.
 */
@Composable
internal fun TopicBottomSheetLevel2Composable(
    v: TopicViewModelV2,
    onAppear: () -> Unit,
    onDismiss: () -> Unit
) {
    val bottomSheetLevel2State by v.bottomSheetLevel2.collectAsStateWithLifecycle()
    when (val state = bottomSheetLevel2State) {
        is TopicForegroundBottomSheetState.DeleteReply -> {
            // Keyed on Unit, so onAppear runs once when this branch enters composition, not on
            // each recomposition with the same state.
            LaunchedEffect(Unit) {
                onAppear()
            }
            SingleOptionBottomSheet(
                stringResource(R.string.delete),
                {
                    // Deletes the reply whose id is held in the current state.
                    v.deleteReply(state.replyId)
                },
                {
                    v.closeBottomSheetLv2()
                    onDismiss()
                },
            )
        }
        is TopicForegroundBottomSheetState.ReportReply -> {
            LaunchedEffect(Unit) {
                onAppear()
            }
            // The only option calls contactSupport.
            SingleOptionBottomSheet(
                stringResource(R.string.report_content),
                { contactSupport() },
                {
                    v.closeBottomSheetLv2()
                    onDismiss()
                },
            )
        }
        else -> Unit
    }
}

/**
 * Opens the list of topics for a tag through MainActivity's navigation, passing the id, name and
 * subscription flag in a Bundle. A null context does nothing. A context that does not lead to
 * MainActivity shows a short error toast instead.
 */
fun onTagClicked(context: Context?, tag: TopicTagData) {
    if (context == null)
        return

    val bundle = Bundle()

    bundle.putInt("term_id", tag.tagId)
    bundle.putString("term_name", tag.name)
    // A null subscription flag is sent as 0.
    bundle.putInt("term_subscribed", tag.subscribed ?: 0)

    val mainActivity = context.getActivityOrNull() as? MainActivity

    if (mainActivity != null) {
        mainActivity.safeNavigateToId(R.id.forumTopicsByTagFragment, bundle)
    }
    else {
        Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Opens the topic editor with the topic serialized to JSON by Gson. A null topic becomes the JSON
 * text null and a forum id of -1. If no MainActivity is behind the context, nothing happens and no
 * message is shown.
 */
private fun onEditOptionClick(context: Context, topicData: TopicResponse?) {
    val topic = Gson().toJson(topicData)
    val bundle = Bundle()

    bundle.putInt("BUNDLE_SELECTED_FORUM_ID", topicData?.forumId ?: -1)
    bundle.putString("topic", topic)

    val mainActivity = context.getActivityOrNull() as? MainActivity

    if (mainActivity != null) {
        mainActivity.safeNavigateToId(R.id.CreateTopicFragment, bundle)
    }
}

/**
 * Stores the given rectangle in the state.
 */
private fun topicRepliesContentLambda5(state: MutableState<Rect>, it: Rect) {
    state.value = it
}

/**
 * Returns the current value of the given Int state.
 */
private fun topicRepliesContentLambda7(state: State<Int>): Int {
    return state.value
}

/**
 * Returns the current value of the given Int state.
 */
internal fun topicRepliesContentLambda9(state: State<Int>): Int {
    return state.value
}

/**
 * Returns the current value of the given Float state.
 */
private fun reactionIconBtnLambda7(state: State<Float>): Float {
    return state.value
}

/**
 * Reacts to navigation events from a StateFlow. When the state is TopicWasDeleted, it calls
 * onTopicDeleted with the id and then asks for a reset. Both calls run directly during
 * composition, so they repeat on each recomposition until the flow leaves that state.
 */
@Composable
fun TopicNavigationHandler(
    topicNavigationState: () -> StateFlow<TopicNavigationState>,
    onTopicDeleted: (String) -> Unit,
    onResetTopicNavigationState: () -> Unit,
) {
    val topicNavigationStateUi by topicNavigationState().collectAsStateWithLifecycle()
    when (val currentState = topicNavigationStateUi) {
        is TopicNavigationState.TopicWasDeleted -> {
            onTopicDeleted(currentState.deletedTopicId)
            onResetTopicNavigationState()
        }
        else -> Unit
    }
}

@Composable
fun TopicBottomSheetHeader(
    modifier: Modifier = Modifier,
    title: String,
    isDarkMode: Boolean,
    onCloseBtnClicked: () -> Unit,
) {
    // A 42dp bar, the same height as the replies sheet's title strip.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(42.dp),
    ) {
        // 60dp on both sides keeps a centred title clear of the close button, which takes 16 + 4 +
        // 24 + 4 = 48dp at the end.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 60.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = if (isDarkMode) {
                    color_FFFFFF
                } else {
                    color_191C1B
                },
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                lineHeight = 22.sp,
            ),
        )

        // Close button. The first padding sets it in from the edge, and the click area covers the
        // 4dp inner padding and the 24dp icon.
        Icon(
            painter = painterResource(id = R.drawable.ic_close_round_28),
            contentDescription = stringResource(R.string.close),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .clip(RoundedCornerShape(32.dp))
                .singleClick(onClick = { onCloseBtnClicked() })
                .padding(4.dp)
                .size(24.dp),
            tint = DraneliaTheme.colorScheme.primary,
        )
    }
}

/**
 * Lays out the refreshable list of replies and starts its loading and scrolling effects.
 * */
@Composable
private fun TopicRepliesContent(
    data: TopicAttachmentConfigData,
    pool: ExoPlayerPool,
    isDarkMode: Boolean,
    onPreloadDataFrom: (Int) -> Unit,
    repliesContentStateProvider: () -> StateFlow<TopicRepliesPageUiState>,
    onReloadTopicData: (Int) -> Unit,
    onMoreOptionsClicked: (Long, Long, Boolean) -> Unit,
    onLoadCommentsAtPage: (Int, Int) -> Unit,
    onLoadRepliesAtPage: (Long, Int) -> Unit,
    onHideReplies: (Long) -> Unit,
    onReacted: (ReplyContentItem, TopicReactionEnum) -> Unit = { _,_-> },
    onReplyBtnClicked: (ReplyContentItem) -> Unit = {},
    onShowReactionsClicked: (Long, Int) -> Unit = { _, _-> },
    onAttachmentItemClicked: (ImmutableList<PreviewUiItem>, Int) -> Unit,
) {
    // The collected state is read here and passed down whole to the TopicRepliesContent overload
    // that takes uiState.
    val uiState = repliesContentStateProvider().collectAsStateWithLifecycle().value
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    val lazyListState: LazyListState = rememberLazyListState()
    // Starts as Rect.Zero and is handed down as repliesBubbleRootOffset.
    val repliesBubbleRootOffset = remember { mutableStateOf(Rect.Zero) }

    // The item count feeds rememberMaxLoadMorePage. When the last item is a load-more entry, its
    // page is the value reported.
    val itemsTotal = uiState.uiItems.size

    // Highest "load more" page reached at the end of the list, or -1 when none.
    val loadMoreAtPage by rememberMaxLoadMorePage(
        itemsTotal = itemsTotal,
        isReset = false,
        loadMoreAtPage = {
            (uiState.uiItems.lastOrNull() as? LoadMoreCommentUiData)?.page ?: -1
        },
        lazyState = lazyListState,
    )

    // derivedStateOf makes readers react only to changes of the index itself, not to every scroll
    // offset. It is 0 when nothing is visible.
    val lastItemIndex by remember {
        derivedStateOf { lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
    }

    /**
     * Loads comments each time the reached page changes.
     * */
    LaunchedEffect(Unit) {
        // snapshotFlow emits the current value first, so this also fires at start: with no
        // load-more entry the value is -1, and the call receives 0 and -1. Equal values in a row
        // are skipped.
        snapshotFlow { loadMoreAtPage }
            .distinctUntilChanged()
            .collect {
                val page = it + 1
                onLoadCommentsAtPage.invoke(page, it)
            }
    }

    /**
     * Scrolls to the requested item when its index is within the list.
     * */
    LaunchedEffect(uiState.scrollToIndex) {
        // Only indexes inside the current list scroll; -1, or an index at or beyond the item
        // count, is ignored. Because the effect is keyed on the index, requesting the same index
        // twice in a row does not scroll again.
        val dataItems = uiState.uiItems.size
        if (uiState.scrollToIndex >= 0 && uiState.scrollToIndex < dataItems) {
            lazyListState.animateScrollToItem(index = uiState.scrollToIndex)
        }
    }

    /**
     * Preloads data from the last visible item once scrolling stops.
     * */
    LaunchedEffect(lazyListState){
        // The first value is false, so a preload also runs when the list first appears, using the
        // last visible index at that moment.
        snapshotFlow { lazyListState.isScrollInProgress }
            .collectLatest {
                if (!it) {
                    onPreloadDataFrom.invoke(lastItemIndex)
                }
            }
    }

    // Pull to refresh with a 50dp threshold. The refreshing state is read through a lambda, and a
    // refresh reloads the topic id from the state captured at this composition.
    AppPullRefresh(
        modifier = Modifier.fillMaxSize(),
        refreshThreshold = 50.dp,
        isRefreshing = { uiState.isRefreshing },
        onRefresh = { onReloadTopicData.invoke(uiState.topicId) },
        content = {
            TopicRepliesContent(
                modifier = Modifier,
                uiState = uiState,
                focusManager = focusManager,
                lazyListState = lazyListState,
                context = context,
                data = data,
                pool = pool,
                isDarkMode = isDarkMode,
                onMoreOptionsClicked = onMoreOptionsClicked,
                onHideReplies = onHideReplies,
                onLoadRepliesAtPage = onLoadRepliesAtPage,
                onReacted = onReacted,
                onReplyBtnClicked = onReplyBtnClicked,
                onLoadCommentsAtPage = onLoadCommentsAtPage,
                onShowReactionsClicked = onShowReactionsClicked,
                onAttachmentItemClicked = onAttachmentItemClicked,
                repliesBubbleRootOffset = repliesBubbleRootOffset,
            )
        }
    )
}
