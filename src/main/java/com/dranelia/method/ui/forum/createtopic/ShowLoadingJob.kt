/*
 * Switches the screen to full-screen loading with a fixed message about deleting temporary files.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.ui.forum.createtopic.model.CreateTopicLoadState
import kotlinx.coroutines.flow.update

internal suspend fun CreateTopicViewModel.showLoadingJob() {
    _screenState.update {
        CreateTopicLoadState.FullScreenLoading("Deleting temporary files...")
    }
}
