package com.dranelia.method.ui.forum.model

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ToastUiData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Being a data class, copy() passes along the same MutableStateFlow, so every copy of this state
 * shares one toast flow. Equality also compares that flow reference.
 */
data class TopicRepliesPageUiState(
    var topicId: Int = -1,
    private val _autoDismissMessageState: MutableStateFlow<ToastUiData> = MutableStateFlow(ToastUiData()),
    val uiItems: ImmutableList<ReplyListItem> = persistentListOf(),
    val page: Int = 0,
    val scrollToIndex: Int = -1,
    val isRefreshing: Boolean = false,
    val errorMessage: String = "",
    val showRetry: Boolean = true
) {

    /**
     * A read-only view, so collectors can observe the toast but cannot set it.
     */
    val autoDismissMessageState: StateFlow<ToastUiData> = _autoDismissMessageState.asStateFlow()

    /**
     * Shows a message to the user by setting the autoDismissMessageState value.
     * The message uses the bottom toast colors with [message] text, and disappears after 3 seconds.
     */
    fun showAutoDismissMessage(message: String) {
        // StateFlow skips a value equal to the current one, so posting an identical toast twice in
        // a row emits only once.
        _autoDismissMessageState.update {
            ToastUiData(
                message = message,
                bgColorRes = R.color.bottom_toast_background,
                textColorRes = R.color.dark_text_color,
                duration = 3000,
            )
        }
    }

    /**
     * Replaces the current toast state
     *
     * @param newState the new toast state
     */
    fun updateToastState(newState: ToastUiData) {
        _autoDismissMessageState.update {
            newState
        }
    }
}
