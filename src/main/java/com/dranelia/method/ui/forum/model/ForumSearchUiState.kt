/*
 * Search box state pairing icon mode with a TextFieldValue; defaults are an empty field and NONE.
 */
package com.dranelia.method.ui.forum.model

import androidx.compose.ui.text.input.TextFieldValue

data class ForumSearchUiState(
    val trailingIconState: ForumSearchBoxState = ForumSearchBoxState.NONE,
    val textFieldValue: TextFieldValue = TextFieldValue(),
)
