/*
 * Suggestion-list item for a user or everyone mention, with avatar and name details.
 */
package com.dranelia.method.ui.forum.model

import kotlin.ranges.IntRange

/**
 * Only itemId is required; tagRange defaults to IntRange.EMPTY and nameIndex to -1.
 */
data class MentionUserData(
    override val itemId: String,
    val userId: String = "0",
    val tagRange: IntRange = IntRange.EMPTY,
    val type: MentionType = MentionType.USER,
    val avatarUrl: String? = null,
    val avatarShortName: String = "",
    val displayName: String = "",
    val nameIndex: Int = -1
) : SuggestUserData
