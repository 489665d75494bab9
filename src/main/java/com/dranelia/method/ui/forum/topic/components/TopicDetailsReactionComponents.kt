/*
 * Draws the reaction-and-comment bar of a topic details screen and reports every user action
 * through callbacks without changing topic data itself. TopicReactionsAndComment collects the
 * topic StateFlow and forwards the visible reaction, the reaction count and list, and the reply
 * count to ReactionsAndCommentButton. That composable lays out a pill holding the user's reaction,
 * an optional summary of reaction icons with a total, and a comment button. A locally remembered
 * popup flag is shared by the long-press handlers, the popup's dismiss callback and the optional
 * hint text. Long-pressing opens ReactionsPopUp, and tapping goes through interactOnReactButton.
 */
package com.dranelia.method.ui.forum.topic.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.get
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.forum.components.ReactionText
import com.dranelia.method.ui.forum.components.ReactionIconBtn
import com.dranelia.method.ui.forum.components.ReactionsPopUp
import com.dranelia.method.ui.forum.components.TopicReactionIcon
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.topic.model.TopicDetailsUiData

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow

/**
 * Entry point that binds the screen state to the bar. It passes a fixed liftTopPopUp of -28dp,
 * where the bar's own default is 0dp, and hands the three callbacks through unchanged.
 */
@Composable
fun TopicReactionsAndComment(
    uiDataProvider: () -> StateFlow<TopicDetailsUiData>,
    isDarkMode: Boolean,
    onReactionClicked: (TopicReactionEnum) -> Unit = {},
    onShowReactionClicked: (reactionCount: Int) -> Unit = { _ -> },
    onCommentBtnClicked: () -> Unit = {}
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED and
    // recomposes on each emission. Reading .value here means every field below comes from the same
    // snapshot.
    val topicData = uiDataProvider().collectAsStateWithLifecycle().value

    ReactionsAndCommentButton(
        currentReaction = topicData.reactionsData.visibleReaction,
        numberOfReactions = topicData.reactionsData.visibleReactionCount,
        reactionList = topicData.reactionsData.visibleListOfReactions,
        numberOfComments = topicData.numberOfReplies,
        onCommentBtnClicked = onCommentBtnClicked,
        liftTopPopUp = (-28).dp,
        isDarkMode = isDarkMode,
        onReactionClicked = onReactionClicked,
        onShowReactionClicked = onShowReactionClicked
    )
}

/**
 * Rounded chip showing the reply count. It shares the pill's background colours so both read as
 * one control family.
 */
@Composable
private fun TopicCommentButton(
    modifier: Modifier = Modifier,
    numberOfComments: Int,
    isDarkMode: Boolean,
    onClick: () -> Unit
) {
    // Clip comes first so that the background and anything singleClick draws stay inside the 15dp
    // corners. The click lambda is remembered per onClick, so a new wrapper is built only when the
    // caller passes a different callback.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(15.dp))
            .background(
                if (isDarkMode) darkTopicReactionBgColor else lightTopicReactionBgColor,
                RoundedCornerShape(15.dp)
            )
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .singleClick(onClick = remember(onClick) { { onClick() } }),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_comments),
            contentDescription = "",
            modifier = Modifier.size(18.dp),
            tint = Color(if (isDarkMode) 0xFFFFFFFF else 0xFF292D32)
        )

        Spacer(modifier = Modifier.width(5.dp))

        // The count is shown as raw digits with no formatting, so 1200 replies render as "1200".
        Text(
            text = "$numberOfComments",
            style = TextStyle(
                color = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp
            ),
        )
    }
}

/**
 * Mostly stateless bar: the caller owns the reaction data, and this composable keeps only the
 * popup flag and a click listener. The row runs 16dp margin, pill, 8dp gap, comment chip, then
 * 16dp margin.
 */
@Composable
fun ReactionsAndCommentButton(
    currentReaction: TopicReactionEnum,
    numberOfReactions: Int,
    reactionList: ImmutableList<TopicReactionEnum>,
    numberOfComments: Int,
    liftTopPopUp: Dp = 0.dp,
    isDarkMode: Boolean,
    onReactionClicked: (TopicReactionEnum) -> Unit = {},
    onShowReactionClicked: (reactionCount: Int) -> Unit = { _ -> },
    onCommentBtnClicked: () -> Unit = {},
    isShowTextTapToSelect: Boolean = false
) {
    // Plain remember, not rememberSaveable, so the popup closes if this composable leaves
    // composition or the activity is recreated.
    val listOfReactionsPopupVisible = remember { mutableStateOf(false) }
    // Created once and shared by every interactOnReactButton use in this bar, so whatever state
    // processEvent keeps survives recompositions and spans the Like icon and both reaction texts.
    val singleClickEventListener = remember { SingleClickEventListener.get(500L) }

    // The popup is emitted before the row, and only while the flag is set.
    if (listOfReactionsPopupVisible.value) {
        ReactionsPopUp(
            isDarkMode = isDarkMode,
            onReacted = remember(currentReaction, onReactionClicked) {
                { reaction: TopicReactionEnum ->
                    if (currentReaction != reaction) {
                        // Choosing the reaction that is already current sends nothing. For
                        // example, with HEART current, picking HEART is ignored, while picking any
                        // other reaction reports it.
                        onReactionClicked(reaction)
                    }
                }
            },
            onDismiss = remember {
                { listOfReactionsPopupVisible.value = false }
            },
            liftTop = liftTopPopUp
        )
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(26.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(16.dp))

        // animateContentSize eases width changes over 300ms, such as when "Like" turns into a
        // longer emotion name or when the summary section appears or disappears.
        Row(
            modifier = Modifier
                .height(26.dp)
                .background(
                    if (isDarkMode) darkTopicReactionBgColor else lightTopicReactionBgColor,
                    CircleShape
                )
                .animateContentSize(
                    animationSpec = tween(
                        durationMillis = 300
                    )
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(8.dp))

            // With no reaction, both the icon and the "Like" label get the same gesture modifier,
            // so either one toggles on tap or opens the popup on long press.
            if (currentReaction == TopicReactionEnum.NONE) {
                Image(
                    modifier = Modifier
                        .interactOnReactButton(
                            currentReaction,
                            listOfReactionsPopupVisible,
                            singleClickEventListener,
                            onReactionClicked
                        )
                        .size(24.dp),
                    painter = painterResource(id = R.drawable.ic_like),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint((if (isDarkMode) darkDraneliaColors else lightDraneliaColors).primaryTextColor)
                )
                ReactionText(
                    modifier = Modifier
                        .interactOnReactButton(
                            currentReaction,
                            listOfReactionsPopupVisible,
                            singleClickEventListener,
                            onReactionClicked
                        )
                        .padding(start = 4.dp),
                    text = "Like",
                    reaction = TopicReactionEnum.NONE,
                    style = TextStyle(
                        color = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = (-0.41).sp
                    ),
                    isDarkMode = isDarkMode
                )
            } else {
                // Once a reaction exists, the icon's own click clears it by sending NONE, and a
                // long click reopens the popup. This click does not pass through
                // singleClickEventListener, unlike the label beside it.
                ReactionIconBtn(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .padding(2.dp),
                    reaction = currentReaction,
                    onLongClick = remember {
                        { listOfReactionsPopupVisible.value = true }
                    },
                    onClick = remember(onReactionClicked) {
                        { onReactionClicked(TopicReactionEnum.NONE) }
                    }
                )

                // Label for the current reaction, using its emotionName. It keeps the tap and
                // long-press behaviour of the shared modifier.
                ReactionText(
                    modifier = Modifier
                        .interactOnReactButton(
                            currentReaction,
                            listOfReactionsPopupVisible,
                            singleClickEventListener,
                            onReactionClicked
                        )
                        .padding(start = 4.dp),
                    text = currentReaction.emotionName,
                    reaction = currentReaction,
                    style = TextStyle(
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = (-0.41).sp
                    ),
                    isDarkMode = isDarkMode
                )
            }

            // Both conditions must hold for the summary to show. A count of 3 with an empty list
            // hides it, and so does a count of 0 with icons present.
            if (numberOfReactions > 0 && reactionList.isNotEmpty()) {
                VerticalDivider(
                    color = Color(0xFFFFFFFF),
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .size(width = 1.dp, height = 16.dp)
                )

                Spacer(modifier = Modifier.width(8.dp))

                // Each icon reports the same total count, so tapping any icon or the number
                // triggers the same show-reactions action.
                reactionList.forEach {
                    TopicReactionIcon(
                        modifier = Modifier
                            .singleClick(
                                onClick = remember(onShowReactionClicked, numberOfReactions) {
                                    { onShowReactionClicked(numberOfReactions) }
                                }
                            )
                            .size(18.dp),
                        reaction = it
                    )
                }

                Spacer(modifier = Modifier.width(3.dp))

                // The total is clickable as well, with a remembered lambda keyed on the callback
                // and the count, so the number it reports always matches the one displayed.
                Text(
                    text = "$numberOfReactions",
                    modifier = Modifier
                        .singleClick(
                            onClick = remember(onShowReactionClicked, numberOfReactions) { {
                                onShowReactionClicked(numberOfReactions)
                            } }
                        ),
                    style = TextStyle(
                        color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = (-0.41).sp
                    ),
                )
                Spacer(modifier = Modifier.width(8.dp))
            }

            // The closing pill padding. When the summary is present it adds to the 8dp spacer
            // before it, giving 16dp on the right.
            Spacer(modifier = Modifier.width(8.dp))
        }

        Spacer(modifier = Modifier.width(8.dp))
        // No modifier is passed, so the chip takes its default Modifier and wraps its content.
        TopicCommentButton(
            numberOfComments = numberOfComments,
            onClick = onCommentBtnClicked,
            isDarkMode = isDarkMode
        )
        Spacer(modifier = Modifier.width(16.dp))
    }

    // The hint appears only while the popup is open and the caller opted in. There is no enclosing
    // Column here, so the hint and the row are emitted into the caller's layout, and the caller
    // decides where the hint lands.
    if (listOfReactionsPopupVisible.value && isShowTextTapToSelect) {
        Text(
            text = stringResource(id = R.string.tap_to_select_a_reaction),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .height(18.dp),
            style = TextStyle(
                color = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Center
            ),
        )
    }
}

/**
 * pointerInput is keyed on currentReaction, so the gesture block restarts whenever the reaction
 * changes and onTap sees the new value. Without the key, a tap after a change would still toggle
 * based on the old reaction.
 */
private fun Modifier.interactOnReactButton(
    currentReaction: TopicReactionEnum,
    listOfReactionsPopupVisible: MutableState<Boolean>,
    singleClickEventListener: SingleClickEventListener,
    onReactionClicked: (TopicReactionEnum) -> Unit,
): Modifier = this.pointerInput(currentReaction) {
    // detectTapGestures fires onLongPress instead of onTap once a press is held long enough, so a
    // long press only opens the popup. It opens it directly, without going through the listener.
    detectTapGestures(
        onLongPress = {
            listOfReactionsPopupVisible.value = true
        },
        onTap = {
            // A tap toggles between no reaction and a heart.
            singleClickEventListener.processEvent {
                // Worked example: with NONE current, a tap sends HEART. With HEART or any other
                // reaction current, a tap sends NONE.
                onReactionClicked(
                    if (currentReaction != TopicReactionEnum.NONE)
                        TopicReactionEnum.NONE
                    else
                        TopicReactionEnum.HEART
                )
            }
        }
    )
}

/**
 * Pill and chip background colours, picked by isDarkMode wherever the bar draws a background.
 */
private val lightTopicReactionBgColor = Color(0xFFE5E5EA)
private val darkTopicReactionBgColor = Color(0xFF2C2C2E)
