/*
 * Draws a white check-mark vector inside a bordered, filled frame whose colors animate between
 * selected and unselected states. Each icon composable loads the same animated vector and chooses
 * its painter's end state, either flipping a remembered flag after a 100 ms delay or jumping
 * straight to the finished frame. The frame comes from a matching modifier extension. That
 * extension builds a transition on the selection flag and animates the background and border
 * colors over 200 ms. The first pair uses a circle and theme primary colors; the V2 pair takes
 * shape and all four colors from the caller.
 */
package com.dranelia.method.common.compose.image

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.R
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme

import kotlinx.coroutines.delay

/**
 * Both branches pass true to animateSelectBorderAndBg, so the frame always shows selected colors.
 * Only the check stroke differs: with isRunAnim it draws in after a delay, otherwise the painter
 * starts at the finished frame.
 */
@Composable
fun AnimCheckedIcon(
    modifier: Modifier = Modifier
        .size(24.dp),
    isRunAnim: Boolean = false,
    contentDescription: String = "",
) {
    if (isRunAnim) {
        val image = AnimatedImageVector.animatedVectorResource(id = R.drawable.anim_vector_ic_check_white)
        // Starts false so the first frame shows the vector's start state; flipping it to true
        // makes the painter animate toward the end state.
        var atEnd by remember {
            mutableStateOf(false)
        }
        // Keyed on Unit, so it runs once each time this branch enters composition. Later
        // recompositions do not replay the check.
        LaunchedEffect(Unit) {
            delay(100) // delay before starting the animation
            atEnd = true
        }

        Image(
            painter = rememberAnimatedVectorPainter(image, atEnd),
            contentDescription = contentDescription,
            modifier = modifier
                .clip(CircleShape)
                .animateSelectBorderAndBg(
                    true,
                    isSystemInDarkTheme()
                )
                .padding(4.dp)
        )
    } else {
        val image = AnimatedImageVector.animatedVectorResource(id = R.drawable.anim_vector_ic_check_white)
        Image(
            painter = rememberAnimatedVectorPainter(image, true),
            contentDescription = contentDescription,
            modifier = modifier
                .clip(CircleShape)
                .animateSelectBorderAndBg(
                    true,
                    isSystemInDarkTheme()
                )
                .padding(4.dp)
        )
    }
}

/**
 * composed gives each call site its own transition. Example: selected in dark mode gives the dark
 * scheme primary background and a transparent border. Unselected gives white with a grey border.
 */
fun Modifier.animateSelectBorderAndBg(isSelected: Boolean, isDarkMode: Boolean): Modifier = composed {
    val transition = updateTransition(targetState = isSelected, label = "select_transition")

    val bgColor by transition.animateColor(
        label = "bg_color_animation",
        transitionSpec = { tween(durationMillis = 200) },
    ) { selected ->
        if (selected && isDarkMode) {
            darkColorScheme.primary
        } else if (selected && !isDarkMode) {
            lightColorScheme.primary
        } else {
            Color.White
        }
    }

    val borderColor by transition.animateColor(
        label = "border_color_animation",
        transitionSpec = { tween(durationMillis = 200) },
    ) { selected ->
        if (selected) {
            Color.Transparent
        } else {
            Color(0xFFB8B8B8) // border color when not selected
        }
    }

    // The background is painted before the border, so the 1 dp border draws on top of the fill.
    this
        .background(bgColor)
        .border(1.dp, borderColor, CircleShape)
}

/**
 * Unlike the first icon, this one follows isSelected and uses caller-supplied shape and colors,
 * and it animates by default.
 */
@Composable
fun AnimCheckedIconV2(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    innerPadding: Dp = 2.dp,
    isRunAnim: Boolean = true,
    isSelected: Boolean,
    selectedBgColor: Color,
    unSelectedBgColor: Color,
    selectedBorderColor: Color,
    unselectedBorderColor: Color,
    contentDescription: String? = null,
) {
    if (isRunAnim) {
        val image = AnimatedImageVector.animatedVectorResource(id = R.drawable.anim_vector_ic_check_white)
        var atEnd by remember {
            mutableStateOf(false)
        }
        // Keyed on isSelected, so each change cancels any pending delay and restarts the effect.
        // After 100 ms, atEnd takes the new value. Example: true then false plays the check
        // forward, then reverses it to the start state.
        LaunchedEffect(key1 = isSelected) {
            delay(100) // delay before starting the animation
            atEnd = isSelected
        }

        Image(
            painter = rememberAnimatedVectorPainter(image, atEnd),
            contentDescription = contentDescription,
            modifier = modifier
                .animateSelectBorderAndBgV2(
                    isSelected,
                    shape,
                    selectedBgColor,
                    unSelectedBgColor,
                    selectedBorderColor,
                    unselectedBorderColor,
                )
                .padding(innerPadding)
        )
    } else {
        // Without animation, the finished check is drawn on the selected colors.
        val image = AnimatedImageVector.animatedVectorResource(id = R.drawable.anim_vector_ic_check_white)
        Image(
            painter = rememberAnimatedVectorPainter(image, true),
            contentDescription = contentDescription,
            modifier = modifier
                .animateSelectBorderAndBgV2(
                    true,
                    shape,
                    selectedBgColor,
                    unSelectedBgColor,
                    selectedBorderColor,
                    unselectedBorderColor,
                )
                .padding(innerPadding)
        )
    }
}

/**
 * The shape goes to both background and border, so no separate clip is needed for the fill to
 * match the outline.
 */
fun Modifier.animateSelectBorderAndBgV2(
    isSelected: Boolean,
    shape: Shape,
    selectedBgColor: Color,
    unSelectedBgColor: Color,
    selectedBorderColor: Color,
    unselectedBorderColor: Color,
): Modifier = composed {
    val transition = updateTransition(targetState = isSelected, label = "select_transition")

    // Both colors come from the same transition, so background and border change together in the
    // same 200 ms tween.
    val bgColor by transition.animateColor(
        label = "bg_color_animation",
        transitionSpec = { tween(durationMillis = 200) },
    ) { selected ->
        if (selected) {
            selectedBgColor
        } else {
            unSelectedBgColor
        }
    }

    val borderColor by transition.animateColor(
        label = "border_color_animation",
        transitionSpec = { tween(durationMillis = 200) },
    ) { selected ->
        if (selected) {
            selectedBorderColor
        } else {
            unselectedBorderColor
        }
    }

    this
        .background(bgColor, shape)
        .border(1.dp, borderColor, shape)
}
