/*
 * Forwards a clicked topic ID unchanged to the supplied edit callback.
 */
package com.dranelia.method.ui.forum.components

internal class ForumTabEditClick(
    private val onEditTopicClicked: (Int) -> Unit,
) : (Int) -> Unit {
    override fun invoke(topicId: Int) {
        onEditTopicClicked(topicId)
    }
}
