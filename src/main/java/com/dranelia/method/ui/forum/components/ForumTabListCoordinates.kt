package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

/**
 * Supplies the current bounds of the list view.
 */
internal class ForumTabListCoordinates(
    private val listViewCoordinates: MutableState<Rect>,
) : () -> Rect {
    /**
     * Reads the state on each call, so callers get the latest bounds.
     */
    override fun invoke(): Rect {
        return listViewCoordinates.value
    }
}
