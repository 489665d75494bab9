/*
 * Navigation outcome of creating a topic: success with a nullable forum id, failure, or idle
 * standby.
 */
package com.dranelia.method.ui.forum.createtopic.model

sealed class CreateTopicNavigationState {

    data class CreateSuccess(
        val forumId: Int?
    ) : CreateTopicNavigationState()

    data object CreateFailed : CreateTopicNavigationState()
    data object StandBy : CreateTopicNavigationState()
}
