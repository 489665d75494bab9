/*
 * Tag loading state: a loading flag plus an immutable dropdown tag list that starts empty.
 */
package com.dranelia.method.ui.forum.createtopic.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class LoadTopicTagsState(
    val isLoading: Boolean = false,
    val dropDownTags: ImmutableList<String> = persistentListOf()
)
