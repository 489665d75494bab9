/*
 * Pairs a text range with an optional user id and a mention type, which defaults to USER.
 */
package com.dranelia.method.ui.forum.model

import kotlin.ranges.IntRange

data class MentionItemData(
    val range: IntRange,
    val userId: String? = null,
    val type: MentionType = MentionType.USER,
)
