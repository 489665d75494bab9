package com.dranelia.method.common.compose.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Base colour of a placeholder; the highlight is the same colour at a lower alpha.
 */
private val ShimmerBaseColor = Color(0xFFB8B8B8).copy(alpha = 0.6f)

private const val SHIMMER_DURATION_MILLIS = 1_200

/**
 * Distance in px the highlight travels in one run.
 */
private const val SHIMMER_TRAVEL_PX = 1_000f

/**
 * The brush of the enclosing AppShimmer, so every placeholder under it moves in step. Null outside
 * an AppShimmer.
 */
private val LocalShimmerBrush = staticCompositionLocalOf<Brush?> { null }

/**
 * Runs one shimmer animation and hands its brush to content; the shimmer modifiers below use the
 * same brush for every placeholder drawn inside.
 */
@Composable
fun AppShimmer(content: @Composable (brush: Brush) -> Unit) {
    val brush = rememberShimmerBrush(ShimmerBaseColor)
    CompositionLocalProvider(LocalShimmerBrush provides brush) {
        content(brush)
    }
}

@Composable
private fun rememberShimmerBrush(baseColor: Color): Brush {
    val transition = rememberInfiniteTransition(label = "shimmer")
    val progress = transition.animateFloat(
        initialValue = 0f,
        targetValue = SHIMMER_TRAVEL_PX,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = SHIMMER_DURATION_MILLIS, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmer_progress",
    )
    return Brush.linearGradient(
        colors = listOf(baseColor, baseColor.copy(alpha = baseColor.alpha * 0.4f), baseColor),
        start = Offset(progress.value - SHIMMER_TRAVEL_PX / 2, progress.value - SHIMMER_TRAVEL_PX / 2),
        end = Offset(progress.value, progress.value),
    )
}

/**
 * Brush to draw with: the one given, else the enclosing AppShimmer's (when no own colour is
 * asked for), else a new animation in the given colour.
 */
@Composable
private fun resolveShimmerBrush(color: Color?, brush: Brush?): Brush {
    val shared = LocalShimmerBrush.current
    val own = rememberShimmerBrush(color ?: ShimmerBaseColor)
    return brush ?: if (color == null && shared != null) shared else own
}

fun Modifier.shimmerAnimationWithShape(
    shape: Shape,
    color: Color? = null,
    brush: Brush? = null,
): Modifier = composed {
    background(brush = resolveShimmerBrush(color, brush), shape = shape)
}

fun Modifier.shimmerAnimationWith(
    cornerRadius: Dp = 0.dp,
    color: Color? = null,
): Modifier = shimmerAnimationWithShape(shape = RoundedCornerShape(cornerRadius), color = color)

fun Modifier.shimmerAnimation(): Modifier = shimmerAnimationWithShape(shape = RectangleShape)

fun Modifier.shimmerLoadingAnimation(): Modifier = shimmerAnimationWithShape(shape = RectangleShape)

fun Modifier.appShimmer(shape: Shape = RectangleShape): Modifier = shimmerAnimationWithShape(shape = shape)
