/*
 * Moves the forum screen into its error state, building the shown message from the localized
 * failure text and the API error.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.forum.model.ForumScreenState
import com.dranelia.method.ui.forum.model.ForumUiData
import kotlinx.coroutines.flow.update

/**
 * Handles load screen data error state.
 */
internal fun ForumViewModel.handleLoadScreenDataError(e: ApiState.Error) {
    // A null or blank message shows only the localized text, while a message such as "timeout"
    // becomes that text, a newline, then "Error: timeout".
    val errorMessage = if (e.message.isNullOrBlank())
        appContext.getString(R.string.failed_load_forum_data)
    else
        String.format(
            "%s\nError: %s",
            appContext.getString(R.string.failed_load_forum_data),
            e.message
        )
    _screenUiState.update { it.copy(screenState = ForumScreenState.Error(errorMessage)) }
}
