/*
 * Reads the state on each call, so callers always get the list view's current Rect.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

private class ListViewCoordinatesProvider(
	private val listViewCoordinates: MutableState<Rect>,
) : () -> Rect {
	override fun invoke(): Rect = listViewCoordinates.value
}
