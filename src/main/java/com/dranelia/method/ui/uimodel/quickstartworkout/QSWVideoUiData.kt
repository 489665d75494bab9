/*
 * Holds a video's url and id and maps them onto a VideoInfo.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import com.dranelia.method.model.VideoInfo

data class QSWVideoUiData(
    val url: String = "",
    val id: String = ""
) {

    /**
     * The six leading arguments are passed as null, and only url and id are filled, in the last
     * two positions.
     */
    fun toVideoInfo(): VideoInfo {
        return VideoInfo(
            null,
            null,
            null,
            null,
            null,
            null,
            url,
            id
        )
    }

    companion object {
        /**
         * Builds a sample with a fixed url and the default empty id.
         */
        fun mock(): QSWVideoUiData {
            return QSWVideoUiData(
                url = "https://www.youtube.com/watch?v=dQw4w9WgXcQ"
            )
        }
    }
}
