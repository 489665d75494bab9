/*
 * Immutable state for loading forums: a loading flag, error text and the forum items, which
 * default to an empty persistent list.
 */
package com.dranelia.method.ui.forum.createTopicV2.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class LoadForumUiState(
    val isLoading: Boolean = false,
    val error: String = "",
    val items: ImmutableList<CreateTopicForumItemData> = persistentListOf()
)
