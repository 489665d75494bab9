/*
 * Exposes the view model's temp-file deletion as a callable suspend object.
 */
package com.dranelia.method.ui.forum.createtopic

class TempFilesDeleter(
    private val viewModel: CreateTopicViewModel,
) {
    suspend operator fun invoke() {
        viewModel.deleteAllTempFiles()
    }
}
