/*
 * Screen state for forum search: observable editable query text, an optional topic title and a
 * topic-search flag.
 */
package com.dranelia.method.ui.forum.search

import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.MutableStateFlow

data class SearchForumUiState(
    val searchText: MutableStateFlow<TextFieldValue> = MutableStateFlow(TextFieldValue()),
    val topicTitle: String? = null,
    val isSearchTopics: Boolean = false
)
