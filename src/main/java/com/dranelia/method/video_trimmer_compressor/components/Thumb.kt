/*
 * Identifies which of the two seek thumbs: LEFT or RIGHT.
 */
package com.dranelia.method.video_trimmer_compressor.components

enum class Thumb {
    LEFT, RIGHT
}
