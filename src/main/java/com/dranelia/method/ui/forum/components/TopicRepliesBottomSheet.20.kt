package com.dranelia.method.ui.forum.components

import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.get
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.forum.model.TopicReactionEnum

// Exit animation for the reactions panel: fades, shrinks and slides down by its full height.
private fun reactionsExitTransition(): ExitTransition {
    return fadeOut(tween(250)) + scaleOut(tween(250), targetScale = 0.3f) + slideOutVertically(tween(250)) { it }
}

@Composable
fun ReactionIconBtn(
    modifier: Modifier = Modifier,
    reaction: TopicReactionEnum,
    onLongClick: () -> Unit = {},
    onClick: () -> Unit,
) {
    // A resource id of 0 never names a drawable, so nothing is drawn rather than handing it to
    // painterResource.
    if (reaction.emotionResId == 0) return
    // Remembered so the same listener, and its 500 ms interval, lives across recompositions.
    val singleClick = remember { SingleClickEventListener.get(500L) }
    var isScale by remember { mutableStateOf(false) }
    // The spring runs 1.0 to 1.3, and the finished listener then clears isScale so it springs back
    // to 1.0: one pop per trigger. The effect below also fires on first composition, so the icon
    // pops when it first appears.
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
                // The scale is read inside graphicsLayer, so each animation frame only redraws and
                // does not recompose or re-measure.
                scaleX = scale
                scaleY = scale
            }
            .pointerInput(reaction) {
                // Keyed on reaction, so the gesture handler restarts when the reaction changes.
                reactionIconBtnPointerHandler(singleClick, onLongClick, onClick)
            },
        contentScale = ContentScale.Fit,
        painter = painterResource(reaction.emotionResId),
        contentDescription = reaction.emotionName
    )
}

@Composable
fun ViewMoreOrHideReplies(
    modifier: Modifier = Modifier,
    text: String,
    isDarkMode: Boolean,
    onClick: () -> Unit
) {
    // The click is applied before the caller's modifier and the padding, so the whole padded row
    // is clickable.
    Row(
        modifier = Modifier
            .singleClick(debounceTime = 200L, onClick = { onClick() })
            .then(modifier)
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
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
