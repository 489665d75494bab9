/*
 * Places a popup relative to its anchor inside the window. It converts the dp offset to pixels and
 * tests which horizontal placements stay inside the window, then lets getHorizontalOffset choose
 * among them. Vertically it tries the side picked by analyzeVerticalBounds first, then centering
 * on the anchor's top, then pinning to the window bottom. Each call also reports the alignment and
 * the vertical choice through onPopupPositionFound.
 */
package com.dranelia.method.common.compose.popup

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

class ScalePopupPositionProvider(
    val contentOffset: DpOffset,
    val density: Density,
    val onPopupPositionFound: (horizontal: Alignment.Horizontal, isOnTop: Boolean) -> Unit
): PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val contentOffsetX = with(density) { contentOffset.x.roundToPx() }
        val contentOffsetY = with(density) { contentOffset.y.roundToPx() }

        // The fit tests compare strictly against 0 and the window width. For example, with a
        // window 1080 wide, an anchor from 900 to 1000, a popup 300 wide and offset 0: the right
        // side gives 1200 and fails, centered gives 950+150=1100 and fails, and the left side
        // gives 900-300=600 and passes, so End at 1000-300=700 is used.
        val toRightSide = anchorBounds.left + contentOffsetX + popupContentSize.width < windowSize.width
        val toLeftSide = anchorBounds.left - contentOffsetX - popupContentSize.width > 0
        val horizontalCenter = (anchorBounds.left + (anchorBounds.right - anchorBounds.left) / 2).let { anchorCenter ->
            val isInsideHorizontalScreenBounds = (anchorCenter + (popupContentSize.width / 2)) < windowSize.width &&
                (anchorCenter - (popupContentSize.width / 2)) > 0
            return@let isInsideHorizontalScreenBounds
        }

        // contentOffsetX is subtracted for the left-aligned candidate and added for the centered
        // and right-aligned ones.
        val toLeftOffset = anchorBounds.left - contentOffsetX
        val centerOffset = anchorBounds.left + (anchorBounds.right - anchorBounds.left) / 2 - (popupContentSize.width / 2) + contentOffsetX
        val toRightOffset = anchorBounds.right + contentOffsetX - popupContentSize.width

        // True when the popup would not clear the window top if placed above the anchor (e.g. top 300,
        // height 200 gives 100 > 0, so false); true selects topBoundsOffset, below the anchor.
        val analyzeVerticalBounds = run {
            val anchorTopY = anchorBounds.top - popupContentSize.height
            val isOutsideVerticalScreenBounds = anchorTopY <= 0 && anchorBounds.top <= windowSize.height
            isOutsideVerticalScreenBounds
        }

        val topBoundsOffset = anchorBounds.bottom + contentOffsetY
        val bottomBoundsOffset = anchorBounds.top - contentOffsetY - popupContentSize.height
        val centerBoundsOffset = anchorBounds.top - (popupContentSize.height / 2)
        // This candidate's bottom lands exactly on the window height, so it always passes the
        // filter below if nothing earlier does.
        val alternativeBoundsOffset = windowSize.height - popupContentSize.height

        // First candidate whose bottom edge stays inside the window
        val topGap = sequenceOf(
            if (analyzeVerticalBounds) topBoundsOffset else bottomBoundsOffset,
            centerBoundsOffset,
            alternativeBoundsOffset
        ).firstOrNull { it + popupContentSize.height <= windowSize.height }

        val horizontalOffset = getHorizontalOffset(
            toLeftSide,
            toRightSide,
            horizontalCenter,
            toLeftOffset,
            toRightOffset,
            centerOffset
        )

        // This runs on each position calculation so that ScalePopup can set its scale origin to
        // match the chosen placement.
        onPopupPositionFound(
            horizontalOffset.first,
            analyzeVerticalBounds
        )

        return IntOffset(
            x = horizontalOffset.second,
            y = topGap ?: bottomBoundsOffset
        )
    }

}
