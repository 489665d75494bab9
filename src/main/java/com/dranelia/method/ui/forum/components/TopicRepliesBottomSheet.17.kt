package com.dranelia.method.ui.forum.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import kotlinx.collections.immutable.ImmutableList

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
    // Local UI state only; it resets to hidden when this composable leaves composition.
    var showReactions by remember { mutableStateOf(false) }
    // Remembered so the wait window outlives recomposition instead of resetting on every frame.
    val singleClickEventListener =  remember { SingleClickEventListener.get( waitMs = 300) }

    // The pop-up exists only while the flag is set, and only a long press with enabled true sets
    // it.
    if(showReactions) {
        ReactionsPopUp(
            dpOffset = (-12).dp,
            isDarkMode = isDarkMode,
            onEmotionSelected = { selectedReaction ->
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

        ReactionText(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .pointerInput(currentReaction) {
                    // Keyed on currentReaction so the gesture detector restarts when the reaction
                    // changes; otherwise onTap would keep the value it captured first and toggle
                    // from a stale state.
                    detectTapGestures(
                        onLongPress = {
                            if (enabled) showReactions = true
                        },
                        onTap = {
                            if (enabled) {
                                // Taps go through the listener remembered with a 300 ms wait, so a
                                // quick double tap should not set and then clear the reaction.
                                singleClickEventListener.processEvent {
                                    // Any active reaction, not only HEART, is cleared by a tap;
                                    // only NONE turns into HEART.
                                    val newReaction =
                                        if (currentReaction != TopicReactionEnum.NONE) {
                                            TopicReactionEnum.NONE
                                        } else {
                                            TopicReactionEnum.HEART
                                        }
                                    onReacted(newReaction)
                                    // A tap also closes the pop-up in case a long press opened it.
                                    showReactions = false
                                }
                            }
                        }
                    )
                }.padding(4.dp),
            text = if (currentReaction.emotionId == -1) stringResource(R.string.like) else currentReaction.emotionName,
            emotion = currentReaction,
            style = albertoSansTextStyle,
            isDarkMode = isDarkMode,
        )

        // The reply link has its own 400 ms wait, separate from the like button's.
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
        // Takes the leftover width and pushes the reaction summary to the far end of the row.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        // Both checks must pass, so a positive count with an empty list still hides the summary.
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
                // One icon per list entry, in list order.
                reactionList.forEach {
                    TopicReactionIcon(
                        modifier = Modifier
                            .size(16.dp),
                        emotionEnum = it
                    )
                }
            }
        }
    }
}
