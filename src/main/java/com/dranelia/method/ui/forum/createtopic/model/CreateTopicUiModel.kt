/*
 * Immutable state for the create-topic screen, where every field has a default so the empty
 * constructor gives the initial screen.
 */
package com.dranelia.method.ui.forum.createtopic.model

import androidx.annotation.StringRes
import androidx.compose.ui.text.input.TextFieldValue

import com.dranelia.method.R
import com.dranelia.method.ui.forum.createTopicV2.model.LoadForumUiState

/**
 * Title and content each pair an error string, empty by default, with an enable flag, and both
 * fields start enabled.
 */
data class CreateTopicUiModel(
    @StringRes
    val screenTitleResId: Int = R.string.create_new_topic,
    val forumsState: LoadForumUiState = LoadForumUiState(),
    val isShowBroadcastNotiCheckbox: Boolean = false,
    val isPushBroadcastNoti: Boolean = false,
    val topicNameValue: TextFieldValue = TextFieldValue(),
    val titleError: String = "",
    val titleFieldEnable: Boolean = true,
    val contentError: String = "",
    val contentFieldEnable: Boolean = true,
    @StringRes
    val submitBtnTextResId: Int = R.string.create_topic,
)
