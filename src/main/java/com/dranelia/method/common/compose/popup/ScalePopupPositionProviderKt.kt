/*
 * Chooses a horizontal alignment and x offset from three fit flags, preferring Start, then
 * centered, then End.
 */
package com.dranelia.method.common.compose.popup

import androidx.compose.ui.Alignment

/**
 * Index i of [isFitsEnd, isFitsCenter, isFitsStart] gates the pair at index i, so isFitsEnd
 * selects Start with endPlacementOffset. If no flag is set, the fallback picks index 1, the
 * centered pair.
 */
internal fun getHorizontalOffset(
    isFitsStart: Boolean,
    isFitsEnd: Boolean,
    isFitsCenter: Boolean,
    endPlacementOffset: Int,
    startPlacementOffset: Int,
    centerPlacementOffset: Int
): Pair<Alignment.Horizontal, Int> {
    val array = listOf(
        Alignment.Start, Alignment.CenterHorizontally, Alignment.End
    )
    val offsetArray = listOf(
        endPlacementOffset, centerPlacementOffset, startPlacementOffset
    )

    (array.indices).mapNotNull { index ->
        if (listOf(isFitsEnd, isFitsCenter, isFitsStart)[index]
        ) array[index] to offsetArray[index] else null
    }.firstOrNull()?.let { return it }

    // Nothing fits: fall back by preference
    return (if (!isFitsStart) {
        (if (!isFitsEnd) 1 else 2)
    } else 0).let { array[it] to offsetArray[it] }
}
