/*
 * Wraps a video url and id and turns them into a VideoInfo.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import com.dranelia.method.model.VideoInfo

data class QSWVideoUiModel(
    val url: String = "",
    val id: String = ""
) {

    fun toVideoInfo(): VideoInfo {
        // Only the last two arguments are filled; the other six are null.
        return VideoInfo(null, null, null, null, null, null, url, id)
    }

    companion object {
        /**
         * Sample instance with a fixed url and a blank id.
         */
        fun mock(): QSWVideoUiModel {
            return QSWVideoUiModel(
                url = "https://www.youtube.com/watch?v=dQw4w9WgXcQ"
            )
        }
    }
}
