/*
 * Carries one result of mention handling as a single immutable value, pairing the edited text
 * field state with the mention and suggestion lists that go with it.
 */
package com.dranelia.method.ui.forum.usecases

import androidx.compose.ui.text.input.TextFieldValue

import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.SuggestUserData

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Every list and the range default to empty, so a bare instance means no mentions and no open
 * suggestion range.
 */
internal data class HandleMentionData(
    val newValue: TextFieldValue = TextFieldValue(),
    val mentionedUsers: ImmutableList<MentionUserData> = persistentListOf(),
    val suggestMentionsRange: IntRange = IntRange.EMPTY,
    val suggestedMentions: ImmutableList<SuggestUserData> = persistentListOf(),
)
