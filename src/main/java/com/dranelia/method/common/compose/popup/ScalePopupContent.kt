/*
 * Wraps popup content in a Box whose graphics layer scales and fades it as the caller's
 * shown/hidden transition state flips. A transition built from that MutableTransitionState drives
 * two float animations, and the layer reads both on every frame.
 */
package com.dranelia.method.common.compose.popup

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer

/**
 * 带有缩放和透明度动画效果的弹窗内容
 *
 * @param expandedStates MutableTransitionState，用于管理动画状态
 * @param transformOrigin Transform变换的原点，用于确定缩放动画的起始点.
 * @param content 弹窗的内容，由 [Composable] 函数构建
 */
@Composable
internal fun ScalePopupContent(
    expandedStates: MutableTransitionState<Boolean>,
    transformOrigin: TransformOrigin,
    content: @Composable () -> Unit,
) {
    // Assigning targetState on expandedStates starts the animations, and currentState catches up
    // once they settle.
    val transition = updateTransition(expandedStates, label = "Popup")
    // Both directions use a 200 ms tween, so a hidden popup grows from scale 0 to 1 and shrinks
    // back at the same pace.
    val scale by transition.animateFloat(
        transitionSpec = {
            if (false isTransitioningTo true) tween(200) else tween(200)
        },
        label = "Popup Scale",
    ) { isVisible -> if (isVisible) 1f else 0f }
    val alpha by transition.animateFloat(
        transitionSpec = {
            if (false isTransitioningTo true) tween(200) else tween(200)
        },
        label = "Popup Alpha",
    ) { isVisible -> if (isVisible) 1f else 0f }
    Box(
        modifier = Modifier.graphicsLayer {
            scaleX = scale
            scaleY = scale
            this.alpha = alpha
            // Scaling pivots here; for example, TransformOrigin(0.5f, 0f) grows the popup downward
            // from its top centre.
            this.transformOrigin = transformOrigin
        },
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
