/*
 * Holds precomputed layout dimensions, mostly in dp, with the cover also given in pixels.
 */
package com.dranelia.method.ui.workoutsHome

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import coil.size.Size

/**
 * coverPxSize is a Coil Size, the type Coil uses to size image loads.
 */
data class CurrentProgramConfigUiData(
    val coverDpSize: DpSize,
    val coverPxSize: Size,
    val workoutItemDpSize: DpSize,
    val weekPageWidth: Dp
)
