/*
 * Requires each user-suggestion entry to expose a string itemId, its only member.
 */
package com.dranelia.method.ui.forum.model

interface SuggestUserData {
    val itemId: String
}
