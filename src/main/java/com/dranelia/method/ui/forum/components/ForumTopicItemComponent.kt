/*
 * Renders one forum topic as a list row and turns the topic's annotated content into styled,
 * partly clickable text. ForumTopicItem stacks its sections in one padded Column: the author
 * header, the title, the content clipped to three lines, then tags, attachments and a challenge
 * sign-up row when the data has them, the reactions bar and an optional divider. Every interaction
 * goes out through callbacks, and where the caller needs to know which topic was acted on, the
 * callback is wrapped to pass uiData.topicId. While uiData.isDeleting is true, the row is dimmed
 * and not clickable, and a delete icon with a spinner is drawn over its centre.
 * rememberTopicOrReplyContentString is public and caches its result per content value, so a row
 * reprocesses its mentions and links only when its content changes.
 */
package com.dranelia.method.ui.forum.components

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.forum.model.ChallengeEventState
import com.dranelia.method.ui.forum.model.ChallengeSignUpData
import com.dranelia.method.ui.forum.model.TopicAnnotation
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.TopicTagData
import com.dranelia.method.ui.forum.profile.TopicProfileFragment
import com.dranelia.method.ui.forum.profile.components.AvatarOrShortName
import com.dranelia.method.ui.forum.topic.components.AttachmentComposable
import com.dranelia.method.ui.forum.topic.components.ReactionsAndCommentButton
import com.dranelia.method.ui.forum.topic.components.TopicTags
import com.dranelia.method.ui.forum.topic.model.TopicDetailsState

/**
 * Size of the avatar in dp, also used as the header row height, so the header is exactly as tall
 * as the avatar.
 */
const val TOPIC_AVATAR_SIZE = 45

/**
 * Text colour of the VIEWED badge in dark mode; the three values below are the light text colour
 * and the badge backgrounds for each theme.
 */
private val darkViewedColor: Color = Color.White
private val lightViewedColor: Color = Color(0xA6545458)
private val darkViewedBgColor: Color = Color(0xFF374550)
private val lightViewedBgColor: Color = Color(0xFFE5E5EA)

/**
 * Colours of the 1 dp divider drawn under the row when dividerVisible is true.
 */
private val lightLineColor: Color = Color(0xFFE5E5EA)
private val darkLineColor: Color = Color(0xFF2C2C2E)

/**
 * Draws one topic card. Pressing the card fires onTopicItemClicked and pressing the avatar fires
 * onAvatarClicked with the author id. The edit, reaction and show-reactions callbacks receive
 * uiData.topicId, and onSubscribeTopicClicked receives the whole uiData. When
 * onSignUpChallengeClicked is null, pressing the sign-up button does nothing.
 */
@Composable
fun ForumTopicItem(
    modifier: Modifier = Modifier,
    paddingValue: PaddingValues,
    uiData: TopicItemUiData,
    listViewCoordinatesProvider: () -> Rect?,
    topicAttachmentConfigData: TopicAttachmentConfigData,
    exoPlayer: ExoPlayer?,
    isDarkMode: Boolean,
    dividerVisible: Boolean = true,
    onTopicItemClicked: () -> Unit,
    onAvatarClicked: (String) -> Unit,
    onEditTopicBtnClick: (Int) -> Unit,
    onSubscribeTopicClicked: (TopicItemUiData) -> Unit,
    onTagClicked: (TopicTagData) -> Unit,
    onReactionClicked: (Int, TopicReactionEnum) -> Unit,
    onShowReactionClicked: (Int) -> Unit,
    onCommentBtnClicked: () -> Unit,
    onSignUpChallengeClicked: ((Int) -> Unit)? = null
) {


    // Captured by every mention link so that a later press can open the profile screen from this
    // context.
    val localContext = LocalContext.current

    // Recomputed only when the title string changes, and the whole title takes the one title
    // style.
    val titleString = remember(uiData.title) {
        mutableStateOf(buildAnnotatedString {
            withStyle(
                style = getNormalTitleStyle(isDarkMode)
            ) {
                append(uiData.title)
            }
        })
    }

    // Mentions in the content become clickable links, and other annotated ranges get the non-click
    // style; see rememberTopicOrReplyContentString for the mapping.
    val contentString = rememberTopicOrReplyContentString(
        content = uiData.content,
        normalStyle = getNormalContentStyle(isDarkMode = isDarkMode),
        nonClickStyle = getNonClickMentionStyle(isDarkMode = isDarkMode),
        clickMentionStyleProvider = { userIdFromLink ->
            getClickMentionStyle(
                context = localContext,
                userId = userIdFromLink,
                isDarkMode = isDarkMode
            )
        }
    )

    // A Box lets the delete overlay sit on top of the Column, centred, as a sibling instead of a
    // child.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // While deleting, the row gets no click handler at all, so taps are ignored, and it is
        // faded to 30% opacity. The alpha is set on the Column only, so the overlay icon and
        // spinner below stay fully opaque.
        val clickModifier = if (uiData.isDeleting) {
            Modifier.alpha(0.3f)
        } else {
            // singleClick with a ripple tinted from R.color.click_effect at 60% alpha.
            Modifier.singleClick(
                indication = ripple(
                    color = colorResource(id = R.color.click_effect).copy(alpha = 0.6f)
                ),
                onClick = onTopicItemClicked
            )
        }

        // The click modifier comes before padding, so the ripple and the touch area cover the
        // padding too. animateContentSize comes last, so sections that appear or vanish, such as
        // attachments or the challenge row, change the height over 300 ms instead of jumping.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(clickModifier)
                .padding(paddingValue)
                .animateContentSize(animationSpec = tween(300)),
        ) {

            // The top spacer and the ones between the sections below are each 8 dp, except the 4
            // dp above the tags.
            Spacer(modifier = Modifier.height(8.dp))
            // 2 Author and time
            AuthorTimeAndState(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(TOPIC_AVATAR_SIZE.dp),
                uiData = uiData,
                isDarkMode = isDarkMode,
                onAvatarClicked = onAvatarClicked,
                onEditTopicBtnClick = onEditTopicBtnClick,
                onSubscribeTopicClicked = onSubscribeTopicClicked
            )
            // 3 Title
            Spacer(modifier = Modifier.height(8.dp))
            // The title has no line limit and wraps fully, unlike the content below.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = titleString.value
            )
            // 4 Content
            Spacer(modifier = Modifier.height(8.dp))
            // The content is cut to three lines with an ellipsis; the full text is expected on the
            // topic's own screen.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = contentString.value,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            // End of content

            // Show the tags
            if (uiData.tags.isNotEmpty()) {
                // Tags are shown only when the list is non-empty, so an empty list adds no
                // spacing.
                Spacer(modifier = Modifier.height(4.dp))
                // A tag press goes straight to onTagClicked with the pressed tag; no topic id is
                // added.
                TopicTags(
                    tags = uiData.tags,
                    fontSize = 14.sp,
                    isDarkMode = isDarkMode,
                    onTagClicked = onTagClicked
                )
            }

            // Show the attachments
            if (uiData.listOfAttachment.isNotEmpty()) {
                // Attachments are rendered only when there is at least one.
                Spacer(modifier = Modifier.height(8.dp))
                // The height is fixed by topicAttachmentConfigData.topicItemHeightInDp, so every
                // list row reserves the same space for attachments. A null list bounds value is
                // replaced with Rect.Zero, and isOnTopicDetailsScreen = false selects the list-row
                // variant.
                AttachmentComposable(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(topicAttachmentConfigData.topicItemHeightInDp),
                    listOfAttachment = uiData.listOfAttachment,
                    listViewCoordinatesProvider = { listViewCoordinatesProvider() ?: Rect.Zero },
                    topicAttachmentConfigData = topicAttachmentConfigData,
                    exoPlayer = exoPlayer,
                    isOnTopicDetailsScreen = false,
                    isDarkMode = isDarkMode
                )
            }

            // Show challenge
            Spacer(modifier = Modifier.height(8.dp))
            // The challenge row and its trailing 8 dp spacer appear only when signupChallengeState
            // is non-null. The 8 dp spacer above is always added.
            uiData.signupChallengeState?.let {
                ChallengeComponent(
                    data = it,
                    isDarkMode = isDarkMode,
                    onSignUpChallengeClicked = {
                        onSignUpChallengeClicked?.invoke(uiData.topicId)
                    }
                )
                // Keeps the reactions bar 8 dp below the challenge row, matching the gap above it.
                Spacer(modifier = Modifier.height(8.dp))
            }

            // Reaction(s) and button
            ReactionsAndCommentButton(
                currentReaction = uiData.reactionData.visibleReaction,
                numberOfReactions = uiData.reactionData.visibleReactionCount,
                reactionList = uiData.reactionData.visibleListOfReactions,
                numberOfComments = uiData.numberOfComments,
                liftTopPopUp = (-32).dp,
                isDarkMode = isDarkMode,
                onReactionClicked = {
                    onReactionClicked.invoke(uiData.topicId, it)
                },
                onShowReactionClicked = {
                    onShowReactionClicked.invoke(uiData.topicId)
                },
                onCommentBtnClicked = onCommentBtnClicked,
                isShowTextTapToSelect = true
            )


            // Add divider
            Spacer(modifier = Modifier.height(8.dp))
            // Callers can hide the divider, for example on a row that needs no separator below it.
            if (dividerVisible) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(
                            color = if (isDarkMode) darkLineColor else lightLineColor
                        )
                )
            }
        }

        // Show loading indicator and icon delete
        if (uiData.isDeleting) {
            // Icon delete image
            Icon(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(28.dp),
                painter = painterResource(id = R.drawable.ic_delete),
                contentDescription = "Delete item", // Mô tả cho accessibility
                tint = colorResource(R.color.delete_icon_tint)
            )

            // Delete loading animation
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(36.dp),
                color = colorResource(id = R.color.delete_icon_tint),
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Round
            )
        }
    }
}

// List view item view
@Composable
private fun AuthorTimeAndState(
    modifier: Modifier = Modifier,
    uiData: TopicItemUiData,
    isDarkMode: Boolean,
    onAvatarClicked: (String) -> Unit,
    onEditTopicBtnClick: (Int) -> Unit,
    onSubscribeTopicClicked: (TopicItemUiData) -> Unit
) {
    // Read once and used by the avatar, the name and the time below.
    val authorAndTime = uiData.authorAndTime
    // Left to right: 16 dp inset, avatar, name and elapsed time, a weighted spacer, a trailing
    // action that depends on ownState, then a 16 dp inset. The weighted spacer pushes the action
    // to the end edge.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Start inset that lines up with the 16 dp horizontal padding of the title and content.
        Spacer(modifier = Modifier.width(16.dp))
        // 3.1 Avatar
        AvatarOrShortName(
            modifier = Modifier
                .size(TOPIC_AVATAR_SIZE.dp)
                .clip(CircleShape)
                .singleClick {
                    // The avatar is clipped to a circle before singleClick, so the press ripple
                    // stays round.
                    onAvatarClicked(authorAndTime.authorId)
                },
            url = authorAndTime.authorAvatarUrl,
            sizeInDp = TOPIC_AVATAR_SIZE.dp,
            shortName = authorAndTime.authorAvatarShortName,
            shortNameComposable = {
                Box(
                    modifier = Modifier
                        .size(TOPIC_AVATAR_SIZE.dp)
                        .singleClick {
                            // The short-name fallback box has its own click handler, calling the
                            // same callback with the same author id.
                            onAvatarClicked(authorAndTime.authorId)
                        }
                        .border(
                            width = 1.dp,
                            color = DraneliaTheme.colorScheme.primary,
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.Center

                ) {
                    // The initials are drawn in the theme's primary colour inside a 1 dp
                    // primary-coloured circular border.
                    Text(
                        text = authorAndTime.authorAvatarShortName,
                        style = TextStyle(
                            color = DraneliaTheme.colorScheme.primary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 0.2.sp,
                            textAlign = TextAlign.Center
                        )
                    )
                }
            },
            isDarkMode = isDarkMode
        )

        // 3.2 Author name and last time
        Column(
            modifier = Modifier.padding(start = 8.dp),
        ) {
            // The author name is limited to one line with an ellipsis, so a long name cannot push
            // the trailing action off the row.
            Text(
                text = authorAndTime.authorName,
                style = TextStyle(
                    color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Shows the elapsed-time text as provided in authorAndTime; it is not computed here.
            Text(
                text = authorAndTime.elapsedTimeValue,
                style = TextStyle(
                    color = color_B8B8B8,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
                )
            )
        }

        // Takes all the width left over, so the state-dependent action sits flush at the end.
        Spacer(modifier = Modifier.weight(1f))

        // IS_OWNED shows an edit menu button, VIEWED shows a badge and a subscribe bell, and any
        // other state shows nothing.
        when (uiData.ownState) {
            // The author's own topic gets a more icon that passes topicId to onEditTopicBtnClick.
            TopicDetailsState.IS_OWNED -> {
                // painterResource is read inside this composable branch, so it is loaded only
                // while this state is shown.
                val painter = painterResource(id = R.drawable.ic_more)
                // Clip, then click, then 7 dp padding: the circular ripple and the touch area
                // include the padding around the icon.
                Icon(
                    modifier = Modifier
                        .clip(shape = CircleShape)
                        .singleClick {
                            onEditTopicBtnClick(uiData.topicId)
                        }
                        .padding(7.dp),
                    painter = painter,
                    contentDescription = "Edit Topic button",
                    tint = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary
                )
            }

            // A viewed topic gets a static VIEWED label and a bell that toggles the subscription.
            TopicDetailsState.VIEWED -> {
                // Viewed step
                Text(
                    modifier = Modifier
                        .clip(shape = RoundedCornerShape(8.dp))
                        .background(color = if (isDarkMode) darkViewedBgColor else lightViewedBgColor)
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    text = "VIEWED",
                    style = TextStyle(
                        color = if (isDarkMode) darkViewedColor else lightViewedColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY // Font-family
                    )
                )

                // 8 dp gap between the VIEWED badge and the bell.
                Spacer(modifier = Modifier.width(8.dp))
                // bell icon subscribe
                Image(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .singleClick {
                            // The whole uiData is passed back so the caller can read isSubscribed
                            // and topicId when toggling.
                            onSubscribeTopicClicked(uiData)
                        }
                        .size(24.dp),
                    painter = painterResource(
                        id = if (uiData.isSubscribed) R.drawable.ic_noti_filled else R.drawable.ic_subscribe
                    ),
                    contentDescription = "subscribe button"
                )

            }

            else -> {
                // nothing
            }
        }



        // End inset matching the 16 dp start inset.
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * The title, content and mention styles all use 13 or 15 sp, the SF Pro Display family, medium
 * weight and -0.41 sp letter spacing; they differ in colour and size. The title uses 15 sp in the
 * primary text colour.
 */
private fun getNormalTitleStyle(isDarkMode: Boolean): SpanStyle {
    val color = if (isDarkMode) darkDraneliaColors.primaryTextColor
    else lightDraneliaColors.primaryTextColor

    return SpanStyle(
        color = color,
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,  // Font-family
        fontWeight = FontWeight.Medium, // Font-weight
        letterSpacing = (-0.41).sp,
    )
}

/**
 * Base style for the whole content text, 13 sp, in the theme's topicContent colour; annotated
 * ranges are styled on top of it.
 */
private fun getNormalContentStyle(isDarkMode: Boolean): SpanStyle {
    val color = if (isDarkMode) darkDraneliaColors.topicContent
    else lightDraneliaColors.topicContent

    return SpanStyle(
        color = color,
        fontSize = 13.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,  // Font-family
        fontWeight = FontWeight.Medium, // Font-weight
        letterSpacing = (-0.41).sp,
    )
}

/**
 * The mention style without a link: the primary colour at the content's size, so styled ranges
 * stand out in colour only.
 */
private fun getNonClickMentionStyle(isDarkMode: Boolean): SpanStyle {
    val color = if (isDarkMode) darkColorScheme.primary
    else lightColorScheme.primary

    return SpanStyle(
        color = color,
        fontSize = 13.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,  // Font-family
        fontWeight = FontWeight.Medium, // Font-weight
        letterSpacing = (-0.41).sp,
    )
}

/**
 * Builds a mention link with the same look as the non-click mention style, plus a click handler.
 * Pressing it opens TopicProfileFragment for the userId captured here; the link argument passed to
 * onClick is not read. It is internal, so other files in this module can reuse it.
 */
internal fun getClickMentionStyle(
    context: Context,
    userId: String,
    isDarkMode: Boolean
): LinkAnnotation.Clickable {
    val color = if (isDarkMode) darkColorScheme.primary
    else lightColorScheme.primary

    val style = SpanStyle(
        color = color,
        fontSize = 13.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,  // Font-family
        fontWeight = FontWeight.Medium, // Font-weight
        letterSpacing = (-0.41).sp,
    )
    // The tag is fixed to "mention" for every mention link; the user id travels through the
    // closure, not the tag.
    return LinkAnnotation.Clickable(
        tag = "mention",
        styles = TextLinkStyles(style = style),
        linkInteractionListener = object : LinkInteractionListener {
            override fun onClick(link: LinkAnnotation) {
                TopicProfileFragment.open(context = context, userId = userId)
            }
        }
    )
}

/**
 * Turns annotated content into display text. The whole text takes normalStyle, and each string
 * annotation is restyled by its tag. URL ranges become links when clickUrlStyleProvider is given
 * and are otherwise only styled. Mention ranges become links from clickMentionStyleProvider.
 * MENTION_EVERYONE and NON_CLICK ranges get nonClickStyle, and annotations with any other tag are
 * left plain.
 */
@Composable
fun rememberTopicOrReplyContentString(
    content: AnnotatedString,
    normalStyle: SpanStyle,
    nonClickStyle: SpanStyle,
    clickMentionStyleProvider: (String) -> LinkAnnotation.Clickable,
    clickUrlStyleProvider: ((String) -> LinkAnnotation.Clickable)? = null
): MutableState<AnnotatedString> {
    // The cache is keyed on content only, so the styles and providers passed on later calls are
    // not applied until content changes.
    return remember(content) {
        val annotatedString = buildAnnotatedString {
            withStyle(
                style = normalStyle
            ) {
                // The content is appended at offset 0 of an empty builder, so each annotation's
                // start and end in content map to the same positions here without shifting.
                append(content)
            }

            // A mention tag is this prefix followed by the user id.
            val mentionAnnotationPrefix = TopicAnnotation.MENTION.value + "-"

            // Reads every string annotation over the full range [0, length). On empty content this
            // range is empty and no annotations are processed.
            content.getStringAnnotations(0, content.length).forEach {
                // The exact URL and MENTION_EVERYONE matches are tested before the prefix test, so
                // those tags are never parsed as a mention of a single user.
                when {
                    it.tag == TopicAnnotation.URL.value -> {
                        if (clickUrlStyleProvider != null)
                            addLink(
                                clickable = clickUrlStyleProvider(it.item),
                                start = it.start,
                                end = it.end
                            )
                        else {
                            // Without a URL provider, links are coloured like mentions but cannot
                            // be pressed.
                            addStyle(
                                style = nonClickStyle,
                                start = it.start,
                                end = it.end
                            )
                        }
                    }

                    // The first character of the range keeps the normal weight and the rest turn
                    // semibold. For example, a range from 10 to 19 styles character 10 plain and
                    // characters 11 to 18 semibold.
                    it.tag == TopicAnnotation.MENTION_EVERYONE.value -> {
                        addStyle(style = nonClickStyle, start = it.start, end = it.start + 1)
                        addStyle(
                            style = nonClickStyle.copy(fontWeight = FontWeight.SemiBold),
                            start = it.start + 1,
                            end = it.end
                        )
                    }

                    // The length check requires at least one character after the prefix, so a tag
                    // that is only the prefix, with an empty user id, falls through to the later
                    // branches.
                    it.tag.length > mentionAnnotationPrefix.length && it.tag.startsWith(
                        mentionAnnotationPrefix
                    ) -> {
                        // With prefix "p-" as an example, the tag "p-42" gives userId "42".
                        val userId = it.tag.substring(mentionAnnotationPrefix.length)
                        addLink(
                            clickable = clickMentionStyleProvider(userId),
                            start = it.start,
                            end = it.end
                        )
                    }

                    // Ranges marked NON_CLICK are coloured like a mention but get no link.
                    it.tag == TopicAnnotation.NON_CLICK.value -> {
                        addStyle(
                            style = nonClickStyle,
                            start = it.start,
                            end = it.end
                        )
                    }

                    else -> {
                    }
                }
            }
        }

        // Wrapped in a new MutableState on each content change; callers read .value.
        mutableStateOf(annotatedString)
    }
}

/**
 * One row with a 16 dp inset on each side. The caption and description column takes the weight, so
 * the sign-up control stays at the end edge whatever the text length.
 */
@Composable
private fun ChallengeComponent(
    data: ChallengeSignUpData,
    isDarkMode: Boolean,
    onSignUpChallengeClicked: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        // column caption, description
        Column(modifier = Modifier.weight(1f)) {
            // caption
            Text(
                text = data.caption,
                style = TextStyle(
                    color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                    fontSize = 13.sp,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY, // font family,
                    fontWeight = FontWeight.Medium, // font weight
                    letterSpacing = (-0.41).sp, // letter spacing
                )
            )

            // 2 dp between the 13 sp caption and the 11 sp description.
            Spacer(Modifier.height(2.dp))
            // description
            Text(
                text = data.description,
                style = TextStyle(
                    color = if (isDarkMode) darkDraneliaColors.topicContent else lightDraneliaColors.topicContent,
                    fontSize = 11.sp,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY, // font family,
                    fontWeight = FontWeight.Medium, // font weight
                    letterSpacing = (-0.41).sp, // letter spacing
                )
            )
        }

        // The trailing control that switches between loading, sign-up and signed-up as data.state
        // changes.
        SignupChallengeComposable(
            data = data,
            isDarkMode = isDarkMode,
            onSignUpChallengeClicked = onSignUpChallengeClicked
        )

        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Animates between the visuals for each ChallengeEventState. On every change of data.state, the
 * old content fades and scales out while the new one fades and scales in, both over 250 ms at the
 * same time.
 */
@Composable
private fun SignupChallengeComposable(
    data: ChallengeSignUpData,
    isDarkMode: Boolean,
    onSignUpChallengeClicked: (() -> Unit)? = null
) {
    AnimatedContent(
        targetState = data.state,
        transitionSpec = {
            fadeIn(tween(durationMillis = 250)) + scaleIn(
                tween(
                    durationMillis = 250
                )
            ) togetherWith fadeOut(
                tween(durationMillis = 250)
            ) + scaleOut(
                tween(durationMillis = 250)
            )
        },
        label = "transform_sign_up_state"
    ) {
        // The lambda parameter is the animating target state, so content that is leaving keeps
        // showing its own state until it is gone.
        when (it) {
            // Loading shows a 24 dp spinner inside a fixed 65 by 30 dp box.
            ChallengeEventState.LOADING -> {
                Box(
                    modifier = Modifier.size(width = 65.dp, height = 30.dp)
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(24.dp),
                        color = if (isDarkMode) darkColorScheme.primary
                        else lightColorScheme.primary,
                        strokeWidth = 2.dp,
                        strokeCap = StrokeCap.Round
                    )
                }
            }

            // Not yet signed up: an outlined button in the primary colour. Clip comes before
            // singleClick, so the ripple keeps the 5 dp corners.
            ChallengeEventState.UNSIGNED_UP -> {
                // Sign up button
                val radius = RoundedCornerShape(5.dp)
                // The theme's scheme is chosen once and its primary colour is shared by the border
                // and the text.
                val primaryColor =
                    (if (isDarkMode) darkColorScheme else lightColorScheme).primary
                Text(
                    modifier = Modifier
                        .clip(radius)
                        .border(
                            width = 1.dp,
                            color = primaryColor,
                            shape = radius
                        )
                        .singleClick {
                            // Nothing happens when no callback was given.
                            onSignUpChallengeClicked?.invoke()
                        }
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    text = stringResource(R.string.sign_up_small),
                    style = TextStyle(
                        color = primaryColor,
                        fontSize = 11.sp,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY, // font family
                        fontWeight = FontWeight.Normal, // font weight
                        letterSpacing = 0.10.sp,
                        lineHeight = 20.sp
                    ),

                    )
            }

            // Signed up: a filled label on the disabled colour with no click handler, so it cannot
            // be pressed again.
            ChallengeEventState.SIGNED_UP -> {
                val radius = RoundedCornerShape(5.dp)
                Text(
                    modifier = Modifier
                        .clip(radius)
                        .background(
                            color = if (isDarkMode) darkDraneliaColors.disabled else lightDraneliaColors.disabled
                        )
                        .padding(horizontal = 7.dp, vertical = 5.dp),
                    text = stringResource(R.string.you_re_in),
                    style = TextStyle(
                        color = if (isDarkMode) darkDraneliaColors.topicContent else lightDraneliaColors.topicContent,
                        fontSize = 11.sp,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY, // font family
                        fontWeight = FontWeight.Normal, // font weight
                        letterSpacing = 0.10.sp,
                        lineHeight = 20.sp
                    )
                )
            }

            else -> {
                // Nothing to show
            }
        }


    }
}
