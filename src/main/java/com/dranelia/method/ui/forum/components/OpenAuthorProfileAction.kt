/*
 * Opens TopicProfileFragment for the given author id, using the Context captured when the action
 * was built.
 */
package com.dranelia.method.ui.forum.components

import android.content.Context
import com.dranelia.method.ui.forum.profile.TopicProfileFragment

internal class OpenAuthorProfileAction(
	private val localContext: Context,
) : (String) -> Unit {
	override fun invoke(authorId: String) {
		TopicProfileFragment.open(context = localContext, userId = authorId)
	}
}
