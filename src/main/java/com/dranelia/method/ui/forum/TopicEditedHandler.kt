/*
 * Hands an edited topic's ID to the data manager, within the view model's scope.
 */
package com.dranelia.method.ui.forum

import androidx.lifecycle.viewModelScope

internal fun ForumViewModel.handleTopicEdited(topicId: Int) {
    lazyForumDataManager.get().onTopicEdited(viewModelScope, topicId)
}
