/*
 * Common type for tab list entries, each exposing an integer itemId.
 */
package com.dranelia.method.ui.forum.model

interface ForumTabItemData {
    val itemId: Int
}
