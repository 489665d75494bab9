/*
 * A closed set of dashboard navigation states in which only ForumScreen carries data, a Bundle.
 */
package com.dranelia.method.ui.dashboard.model

import android.os.Bundle

sealed class DashboardNavState {
    /**
     * Bundle does not override equals, so two ForumScreen values holding bundles with equal
     * contents still compare unequal.
     */
    data class ForumScreen(val bundle: Bundle) : DashboardNavState()
    data object UpgradeScreen : DashboardNavState()
    data object ViewOfferScreen : DashboardNavState()
    data object StandBy : DashboardNavState()
    data object FirstTimeSubscription : DashboardNavState()
}
