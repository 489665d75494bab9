/*
 * Pairs a reply text field's editable value with the users mentioned in it, if any.
 */
package com.dranelia.method.ui.forum.model

import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.collections.immutable.ImmutableList

/**
 * mentionedUsers defaults to null rather than an empty list.
 */
data class TopicReplyFieldUiData(
    val mentionedUsers: ImmutableList<MentionUserData>? = null,
    val fieldValue: TextFieldValue = TextFieldValue()
)
