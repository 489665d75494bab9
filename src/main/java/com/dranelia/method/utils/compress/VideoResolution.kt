package com.dranelia.method.utils.compress

import android.util.Size

/**
 * Fallback sizes: NORMAL is used when the video size is unknown, FULL_HD when the screen size is.
 */
enum class VideoResolution(
    private val defaultWidth: Int,
    private val defaultHeight: Int
) {
    FULL_HD(1080, 1920),
    NORMAL(360, 640);

    val resolution: Size
        get() = Size(defaultWidth, defaultHeight)
}
