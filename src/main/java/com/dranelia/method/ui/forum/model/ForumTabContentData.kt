/*
 * Paged forum tab content held as an immutable item list plus page counters.
 */
package com.dranelia.method.ui.forum.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ForumTabContentData
(
    val listOfUiItems: ImmutableList<ForumTabItemData> = persistentListOf(),
    val currentPage: Int = 0,
    val nextPage: Int = -1, // -1 indicates there is no more page
    val totalPages: Int = 0,
) {
    // Checks the items only; the page counters are ignored.
    fun isEmpty(): Boolean {
        return listOfUiItems.isEmpty()
    }
}
