/*
 * Common type for entries of a reply list, each carrying a string id.
 */
package com.dranelia.method.ui.forum.model

sealed interface ReplyListItem {
    val itemUiId: String
}
