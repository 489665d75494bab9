/*
 * Sealed set of three trim choices, where only TrimInexactly carries data, as two Long values.
 */
package com.dranelia.method.video_trimmer_compressor.model

sealed class TrimVideoOption {
    data object TrimAndCompress : TrimVideoOption()

    data object TrimExactly : TrimVideoOption()

    data class TrimInexactly(
        val recommendedStartFrameKey: Long,
        val recommendedEndFrameKey: Long,
    ) : TrimVideoOption()
}
