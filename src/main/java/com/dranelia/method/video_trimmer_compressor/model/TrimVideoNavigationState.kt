/*
 * Sealed navigation states: StandBy carries no data, while Back carries two strings.
 */
package com.dranelia.method.video_trimmer_compressor.model

sealed class TrimVideoNavigationState {

    data object StandBy : TrimVideoNavigationState()

    /**
     * Both fields default to empty strings, so Back() can be built without arguments.
     */
    data class Back(
        val outputPath: String = "",
        val sourceFileName: String = "",
    ) : TrimVideoNavigationState()
}
