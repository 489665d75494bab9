/*
 * Names three video size levels, from SMALL up to LARGE.
 */
package com.dranelia.method.video_trimmer_compressor

enum class VideoSize {
    SMALL, MEDIUM, LARGE
}
