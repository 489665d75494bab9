/*
 * Models the topic dialog as either idle or a live title search.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.model.Topic

sealed class CreateUpdateTopicDialogState {

    data object StandBy : CreateUpdateTopicDialogState()

    /**
     * All fields default to null, so this state can be built with no arguments.
     */
    data class TopicTitleLiveSearch(
        val searchText: String? = null,
        val topics: List<Topic>? = null,
        val errorMessage: String? = null,
    ) : CreateUpdateTopicDialogState()
}
