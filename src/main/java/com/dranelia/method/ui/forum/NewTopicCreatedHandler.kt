/*
 * Hands a newly created topic's forum ID to the data manager, within the view model's scope.
 */
package com.dranelia.method.ui.forum

import androidx.lifecycle.viewModelScope

internal fun ForumViewModel.handleNewTopicCreated(forumId: Int) {
    lazyForumDataManager.get().onNewTopicCreated(viewModelScope, forumId)
}
