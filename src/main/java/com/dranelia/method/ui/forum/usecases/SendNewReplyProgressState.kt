/*
 * Models the states of sending a new forum reply: topic deleted, sending with video upload
 * counters, success carrying the result data, or failure carrying a message.
 */
package com.dranelia.method.ui.forum.usecases

import com.dranelia.method.ui.forum.model.SendReplyUseCaseData

sealed class SendNewReplyProgressState {

    data object TopicDeleted: SendNewReplyProgressState()

    /**
     * With all defaults, this state means a send with no video upload and every counter at zero.
     */
    data class SendingNewReply(
        val isUploadingVideo: Boolean = false,
        val videoTotal: Int = 0,
        val uploadingVideoPosition: Int = 0,
        val uploadedSuccessVideoCount: Int = 0
    ): SendNewReplyProgressState()

    data class Success(
        val data: SendReplyUseCaseData
    ): SendNewReplyProgressState()

    data class Failure(
        val message: String,
    ): SendNewReplyProgressState()
}
