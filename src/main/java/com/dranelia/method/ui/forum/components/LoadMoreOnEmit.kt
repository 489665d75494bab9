/*
 * Collects a Boolean flow and, on each true value, requests listTopicsUiState.nextPage with false
 * as the second argument; false values do nothing.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.ForumTabContentData
import kotlinx.coroutines.flow.FlowCollector

private class LoadMoreOnEmit(
	private val onLoadMoreTopics: (Int, Boolean) -> Unit,
	private val listTopicsUiState: ForumTabContentData,
) : FlowCollector<Boolean> {
	override suspend fun emit(value: Boolean) {
		if (value) onLoadMoreTopics.invoke(listTopicsUiState.nextPage, false)
	}
}
