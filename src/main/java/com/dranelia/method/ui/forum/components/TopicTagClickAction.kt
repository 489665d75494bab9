/*
 * Routes a tag click to onTagClicked with the Context captured at construction.
 */
package com.dranelia.method.ui.forum.components

import android.content.Context
import com.dranelia.method.ui.forum.model.TopicTagData

internal class TopicTagClickAction(
	private val localContext: Context,
) : (TopicTagData) -> Unit {
	override fun invoke(clickedTag: TopicTagData) {
		onTagClicked(context = localContext, tag = clickedTag)
	}
}
