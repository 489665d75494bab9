package com.dranelia.method.ui.settings.subscriptions.components

import androidx.compose.ui.graphics.GraphicsLayerScope
import com.dranelia.method.ui.settings.subscriptions.SettingsItemAnimState

/**
 * An internal lambda class designed to be used with `Modifier.graphicsLayer`.
 * It applies translation and alpha transformations based on the animation state.
 *
 * @param state The current `SettingsItemAnimState` of the item.
 * @param translateValue The translation factor, multiplied by the layer's width or height.
 * @param alphaValue The alpha change; the layer's alpha becomes 1 minus this value.
 */
internal class GraphicsLayerTransform(
	private val state: SettingsItemAnimState,
	private val translateValue: Float,
	private val alphaValue: Float
) : (GraphicsLayerScope) -> Unit {
	override fun invoke(graphicsLayer: GraphicsLayerScope) {
		when (state) {
			// The translation is a fraction of the layer size. For example, 0.5 with a width of
			// 200 gives a translationX of 100.
			SettingsItemAnimState.SLIDE_RIGHT_TO_LEFT_AND_ALPHA -> {
				// Translate horizontally relative to the layer's width.
				graphicsLayer.translationX = translateValue * graphicsLayer.size.width
			}
			SettingsItemAnimState.SLIDE_UP_AND_ALPHA -> {
				// Translate vertically relative to the layer's height.
				graphicsLayer.translationY = translateValue *
					graphicsLayer.size.height
			}
			else -> {
				// No translation for other states.
			}
		}
		// Alpha is set for every state, including those with no translation. An alphaValue of 0.25
		// gives an alpha of 0.75.
		graphicsLayer.alpha = 1f - alphaValue
	}
}
