/*
 * Forwards a page index to onLoadMoreTopics, always passing false as the flag.
 */
package com.dranelia.method.ui.forum.components

private class LoadMoreTopicsAction(
	private val onLoadMoreTopics: (Int, Boolean) -> Unit,
) : (Int) -> Unit {
	override fun invoke(index: Int) = onLoadMoreTopics.invoke(index, false)
}
