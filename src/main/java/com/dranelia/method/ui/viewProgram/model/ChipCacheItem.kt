/*
 * Holds a chip's type, text and selection flag, defaulting to empty and unselected.
 */
package com.dranelia.method.ui.viewProgram.model

data class ChipCacheItem(
    val type: String = "",
    val text: String = "",
    val isSelected: Boolean = false
)
