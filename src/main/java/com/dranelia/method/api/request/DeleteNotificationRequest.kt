/*
 * Request to delete notifications, with the IDs sent as one string. isDeleteAll is false unless
 * the caller sets it.
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class DeleteNotificationRequest(
    @SerializedName("notification_ids") val notificationIds: String?,
    @SerializedName("is_delete_all") val isDeleteAll: Boolean? = false,
) : BaseRequest()
