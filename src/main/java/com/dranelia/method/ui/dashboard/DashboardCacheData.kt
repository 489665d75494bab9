/*
 * Mutable dashboard data visible only within the module; it starts with null fields and the
 * purchase flag set to false.
 */
package com.dranelia.method.ui.dashboard

import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.model.user.UserActivityLogData

internal data class DashboardCacheData(
    var userLogData: UserActivityLogData? = null,
    var hasPendingSingleProgramPurchase: Boolean = false,
    var commonConfigData: RemoteConfigData? = null
)
