/*
 * Describes one preview item: its URL, its type and a start position defaulting to zero.
 */
package com.dranelia.method.common.compose.dialog

data class PreviewUiItem(
    val url: String,
    val type: PreviewItemType,
    val seekToPosition: Long = 0L
)
