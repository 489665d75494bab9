/*
 * Pairs a list item index with an offset, both defaulting to zero.
 */
package com.dranelia.method.ui.workoutLibrary.components

data class ScrollStateData(
    val itemIndex: Int = 0,
    val itemOffset: Int = 0,
)
