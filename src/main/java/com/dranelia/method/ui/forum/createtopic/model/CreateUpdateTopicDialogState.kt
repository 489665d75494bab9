/*
 * Dialog state: either idle standby or a live title search holding optional search text and an
 * error message.
 */
package com.dranelia.method.ui.forum.createtopic.model

sealed class CreateUpdateTopicDialogState {
    data object StandBy : CreateUpdateTopicDialogState()

    data class TopicTitleLiveSearch(
        val searchText: String? = null,
        val errorMessage: String? = null
    ) : CreateUpdateTopicDialogState()
}
