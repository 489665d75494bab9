/*
 * Holds one item's width and height both as density-independent units and as whole pixels.
 */
package com.dranelia.method.ui.workoutLibrary.components

import androidx.compose.ui.unit.Dp

/**
 * Nothing here converts between the two forms, so the caller must fill each Dp and pixel pair so
 * that they match.
 */
data class ByProgramItemDimension(
    val widthDp: Dp,
    val heightDp: Dp,
    val widthPx: Int,
    val heightPx: Int,
)
