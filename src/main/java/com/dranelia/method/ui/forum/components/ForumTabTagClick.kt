/*
 * Forwards a clicked tag to onTagClicked together with the Context captured at construction.
 */
package com.dranelia.method.ui.forum.components

import android.content.Context
import com.dranelia.method.ui.forum.model.TopicTagData

/**
 * Tag click handler.
 */
internal class ForumTabTagClick(
    private val localContext: Context,
) : (TopicTagData) -> Unit {
    override fun invoke(clickedTag: TopicTagData) {
        onTagClicked(localContext, clickedTag)
    }
}
