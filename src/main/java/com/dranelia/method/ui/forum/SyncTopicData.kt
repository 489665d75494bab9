/*
 * Copies server reaction and comment counts for one topic into the current list and leaves the
 * other items untouched. A negative count in the sync data means the current value is kept.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionSyncData

internal fun syncTopicData(
    viewModel: BaseTopicsViewModel,
    syncData: TopicReactionSyncData
) {
    val topicId = syncData.topicId
    with(viewModel) {
        mapCurrentListOfUiItems { item ->
            when {
                item is TopicItemUiData && item.topicId == topicId -> {
                    item.copy(
                        reactionData = if (syncData.numberOfReactions >= 0) {
                            item.reactionData.copy(
                                remoteReactionCount = syncData.numberOfReactions,
                                visibleReactionCount = syncData.numberOfReactions,
                                remoteListOfReactions = syncData.listOfReactions,
                                visibleListOfReactions = syncData.listOfReactions
                            )
                        } else {
                            item.reactionData
                        },
                        numberOfComments = if (syncData.numberOfComments >= 0) {
                            syncData.numberOfComments
                        } else {
                            item.numberOfComments
                        }
                    )
                }

                else -> item
            }
        }
    }
}
