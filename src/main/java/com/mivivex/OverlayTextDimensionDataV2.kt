/*
 * Holds text spacing and corner radius; maxWidthInDp defaults to 1, not 0.
 */
package com.mivivex

internal data class OverlayTextDimensionDataV2(
    val spaceIntroTextToOverlaidView: Float = 0f,
    val cornerRadius: Float = 0f,
    val maxWidthInDp: Float = 1f
)
