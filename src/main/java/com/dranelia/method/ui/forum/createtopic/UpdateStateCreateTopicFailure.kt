/*
 * Reports a failed create. Messages over 100 characters are cut to 100 plus "..." (150 become
 * 103). A toast with showTime 5000 shows the failure text with the message, or the failure text
 * alone when the message is blank, and the result becomes CreateFailed.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.R
import com.dranelia.method.ui.forum.createtopic.model.CreateTopicNavigationState
import kotlinx.coroutines.flow.update

internal suspend fun CreateTopicViewModel.updateStateCreateTopicFailure(finalMessage: String, apiCode: Int?) {
    val messageFail = if (finalMessage.length > 100) {
        finalMessage.take(100) + "..."
    } else {
        finalMessage
    }

    appContext.apply {
        messageFail.takeIf { mess -> mess.isNotBlank() }?.apply {
            showBottomToast(
                "${getString(R.string.failed_to_create_topic)}\nMessage: $messageFail",
                showTime = 5000
            )
        } ?: kotlin.run {
            showBottomToast(
                getString(R.string.failed_to_create_topic),
                showTime = 5000
            )
        }
    }
    _createTopicResultState.update { CreateTopicNavigationState.CreateFailed }
}
