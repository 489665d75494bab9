/*
 * Shared string constants; the first one's value is exactly its own name.
 */
package com.dranelia.method.ui.forum.createTopicV2.model

const val BUNDLE_SELECTED_FORUM_ID = "BUNDLE_SELECTED_FORUM_ID"
const val DATA_FORUMS = "Forums"
