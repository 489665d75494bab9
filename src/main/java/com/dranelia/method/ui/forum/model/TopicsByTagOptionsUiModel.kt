/*
 * Two display flags, both false by default, for search visibility and topic creation.
 */
package com.dranelia.method.ui.forum.model

data class TopicsByTagOptionsUiModel(
  val isSearchVisible: Boolean = false,
  val isCreateTopicAllowed: Boolean = false,
)
