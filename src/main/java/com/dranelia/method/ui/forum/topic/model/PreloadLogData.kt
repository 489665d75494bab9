/*
 * Holds a last timestamp and a last index, both zero by default.
 */
package com.dranelia.method.ui.forum.topic.model

data class PreloadLogData(
    val lastTime: Long = 0,
    val lastIndex: Int = 0,
)
