package com.dranelia.method.ui.workoutLibrary.components

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class AnimatedItemGraphicsLayer(private val animTranslationValue: State<Float>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        with(graphicsLayerScope) {
            val v = animTranslationValue.value
            // A v of 0 shows the item opaque and in place, and 1 hides it; v 0.4 gives alpha 0.6.
            alpha = 1f - v
            // Slides the item up from half of its own height while fading it in
            translationY = v / 2 * size.height
            // ModulateAlpha applies alpha to each draw call without an offscreen buffer.
            compositingStrategy = CompositingStrategy.ModulateAlpha
        }
    }
}
