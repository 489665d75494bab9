/*
 * Opens the topic profile screen for a clicked author ID, using the Context captured when
 * constructed.
 */
package com.dranelia.method.ui.forum.components

import android.content.Context
import com.dranelia.method.ui.forum.profile.TopicProfileFragment

internal class ForumTabAuthorClick(
    private val localContext: Context,
) : (String) -> Unit {
    override fun invoke(authorId: String) {
        TopicProfileFragment.open(localContext, authorId)
    }
}
