/*
 * Sealed hierarchy of upload events. Every event carries the item id, file path and file name, so
 * events in a batched stream can be matched back to their input entry.
 */
package com.dranelia.method.domain.usecase.video

sealed class UploadVideoState {
    abstract val itemId: Int
    abstract val filePath: String
    abstract val fileName: String

    data class CreateVideoId(
        override val itemId: Int,
        override val filePath: String,
        override val fileName: String,
    ) : UploadVideoState()

    data class Progress(
        override val itemId: Int,
        override val filePath: String,
        override val fileName: String,
        val progress: Float,
    ) : UploadVideoState()

    /**
     * Success and Failure are grouped under Completion, so a when check can tell whether an item's
     * upload has ended.
     */
    sealed class Completion : UploadVideoState() {
        data class Success(
            override val itemId: Int,
            override val filePath: String,
            override val fileName: String = "",
            val videoId: String = "",
        ) : Completion()

        /**
         * Failure keeps only a message string, not the exception that caused it.
         */
        data class Failure(
            override val itemId: Int,
            override val filePath: String,
            override val fileName: String = "",
            val errorMsg: String = "",
        ) : Completion()
    }
}
