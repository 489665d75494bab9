/*
 * Request body for loading a page of a topic, optionally pinned to one comment and linked to
 * notification ids.
 */
package com.dranelia.method.model.forum

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * pinCommentId is sent under the key comment_id, and with Gson's default settings a null optional
 * field is left out of the JSON.
 */
data class GetTopicDetailsRequest(
    @SerializedName("topic_id") private val topicId: Int,
    @SerializedName("comment_id") private val pinCommentId: Long? = null,
    @SerializedName("page") private val page: Int,
    @SerializedName("notification_ids") private val notificationIds: List<Int>? = null,
) : BaseRequest()
