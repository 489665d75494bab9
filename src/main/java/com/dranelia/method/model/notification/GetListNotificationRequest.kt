package com.dranelia.method.model.notification

import com.google.gson.annotations.SerializedName
import com.valterel.nutrition_planner.domain.base.BaseRequest

/**
 * The body of list_notification_v3: the page to load (1-based).
 */
data class GetListNotificationRequest(
    @SerializedName("page")
    val page: Int,
) : BaseRequest()
