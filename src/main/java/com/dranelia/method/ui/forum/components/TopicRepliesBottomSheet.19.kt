/*
 * Shows a popup row of four reaction buttons that animates in and out as a boolean from the caller
 * changes. Each recomposition reads visibility from the provider lambda, and AnimatedContent moves
 * between a filled row and an empty clickable strip of the same height. Picking a reaction reports
 * it through onReacted and then calls onDismiss. A tap anywhere else in the strip only calls
 * onDismiss. The dark-mode flag picks the background and shadow colors from the file's private
 * color constants.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.modifier.drawGlowingShadowV2
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.ui.forum.model.TopicReactionEnum

// Animated row of reaction icons; a tap on the surrounding area or on a reaction dismisses it.
@Composable
private fun ReactionsComposable(
    visibleProvider: () -> Boolean,
    isDarkMode: Boolean,
    onReacted: (TopicReactionEnum) -> Unit,
    onDismiss: () -> Unit = {}
) {
    // targetState is read from visibleProvider() on each recomposition, so flipping the caller's
    // flag makes AnimatedContent swap between the row (true) and an empty box (false).
    // SizeTransform(clip = false) keeps the scaling, sliding content and its shadow from being cut
    // off at the 38 dp bounds while the transition runs.
    AnimatedContent(
        targetState = visibleProvider(),
        transitionSpec = {
            val enter = reactionsComposableEnterTransition()
            val exit = reactionsComposableExitTransition()
            enter togetherWith exit using SizeTransform(clip = false)
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(38.dp),
        label = "transform_reactions_row",
    ) { targetState ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .singleClick(showRipple = false) { onDismiss() },
            contentAlignment = Alignment.TopStart
        ) {
            // Copies the flag into a local, and the drawBehind lambda below picks its shadow color
            // from that local.
            val isDarkTheme = isDarkMode
            // When false, the Box stays 38 dp tall and keeps its dismiss click but has no
            // children. This empty state is what the row animates to on hide.
            if (targetState) {
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .drawBehind {
                            // drawBehind comes before clip in the modifier chain, so the glow is
                            // not cut by the 31 dp rounded clip that follows. The dark and light
                            // themes each get their own shadow color. The dp values are passed as
                            // raw numbers through .value, with no density conversion.
                            drawGlowingShadowV2(
                                color = if (isDarkTheme) darkShadowReactionPopUp else lightShadowReactionPopUp,
                                blurRadiusPx = 2.dp.value,
                                offsetYPx = 50.dp.value,
                                spreadRadiusPx = 0.dp.value,
                                borderRadiusPx = 5.dp.value,
                                cornerRadiusPx = 2.dp.value,
                            )
                        }
                        .clip(RoundedCornerShape(31.dp))
                        .background(
                            color = if (isDarkTheme) darkReactionsBgColor else lightReactionsBgColor
                        )
                        .padding(vertical = 4.dp, horizontal = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Every button runs onReacted with its own enum value first and then
                    // onDismiss. The caller therefore gets the choice before the hide request.
                    // Tapping a button does not also fire the Box's dismiss click.
                    ReactionIconBtn(
                        modifier = Modifier
                            .size(30.dp)
                            .padding(horizontal = 2.5.dp)
                            .clip(RoundedCornerShape(30.dp)),
                        tre = TopicReactionEnum.HEART,
                        onReacted = {
                            onReacted(TopicReactionEnum.HEART)
                            onDismiss()
                        }
                    )

                    // Same size, padding and clip as the HEART button. Only the reported enum
                    // value differs.
                    ReactionIconBtn(
                        modifier = Modifier
                            .size(30.dp)
                            .padding(horizontal = 2.5.dp)
                            .clip(RoundedCornerShape(30.dp)),
                        tre = TopicReactionEnum.HAHA,
                        onReacted = {
                            onReacted(TopicReactionEnum.HAHA)
                            onDismiss()
                        }
                    )

                    // Identical to the buttons before it except for the WOW value.
                    ReactionIconBtn(
                        modifier = Modifier
                            .size(30.dp)
                            .padding(horizontal = 2.5.dp)
                            .clip(RoundedCornerShape(30.dp)),
                        tre = TopicReactionEnum.WOW,
                        onReacted = {
                            onReacted(TopicReactionEnum.WOW)
                            onDismiss()
                        }
                    )

                    // Last of the four buttons; it reports FIRE and then dismisses.
                    ReactionIconBtn(
                        modifier = Modifier
                            .size(30.dp)
                            .padding(horizontal = 2.5.dp)
                            .clip(RoundedCornerShape(30.dp)),
                        tre = TopicReactionEnum.FIRE,
                        onReacted = {
                            onReacted(TopicReactionEnum.FIRE)
                            onDismiss()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Background and shadow colors come in light and dark pairs, and isDarkMode chooses between them.
 * The shadow color for each theme is set apart from that theme's background.
 */
private val lightReactionsBgColor = Color(0xFFE5E5EA)
private val darkReactionsBgColor = Color(0xFF2C2C2E)
private val darkShadowReactionPopUp = Color(0xFFFFFFFF)
private val lightShadowReactionPopUp = Color(0xFF2C2C2E)

/**
 * Runs three 250 ms effects at once through plus: a fade-in, a scale up from 30 percent, and a
 * vertical slide. initialOffsetY = { it } starts the content one full height below its final spot.
 * For the 38 dp row, that means it rises 38 dp into place.
 */
private fun reactionsComposableEnterTransition() =
    fadeIn(animationSpec = tween(250))
        .plus(
            scaleIn(
                animationSpec = tween(250),
                initialScale = 0.3f
            )
        ).plus(
            slideInVertically(
                animationSpec = tween(250),
                initialOffsetY = { it },
            )
        )
