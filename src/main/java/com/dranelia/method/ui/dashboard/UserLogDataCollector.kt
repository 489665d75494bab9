/*
 * Forwards user activity log entries to the supplied callback, dropping any entry whose user email
 * is empty or whitespace only.
 */
package com.dranelia.method.ui.dashboard

import com.dranelia.method.model.user.UserActivityLogData
import kotlinx.coroutines.flow.FlowCollector

class UserLogDataCollector(
    private val onCollect: suspend (UserActivityLogData) -> Unit,
) : FlowCollector<UserActivityLogData> {
    override suspend fun emit(data: UserActivityLogData) {
        if (data.userEmail.isBlank()) return
        onCollect(data)
    }
}
