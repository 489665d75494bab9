package com.dranelia.method.ui.forum.createtopic

/**
 * Only wraps deleteAllTempFiles, so any cleanup rules live there.
 */
internal suspend fun CreateTopicViewModel.deleteTempFilesAfterFailure() {
    deleteAllTempFiles() // Delete temp files after a failed create
}
