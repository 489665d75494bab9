/*
 * Builds the bottom navigation items for a user and stores them in the dashboard ui state. The
 * list from DashboardConfig is filtered by membership, given badges, mapped to ui data, and always
 * given a paywall entry before the single ui state update.
 */
package com.dranelia.method.ui.dashboard

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.common.dataHelper.models.data.isTrial
import com.dranelia.method.model.user.UserActivityLogData
import com.dranelia.method.ui.dashboard.model.DashBoardNavigation.REWARDS
import com.dranelia.method.ui.dashboard.model.DashBoardNavigation.UPGRADE
import com.dranelia.method.ui.dashboard.model.DashboardConfig
import com.dranelia.method.ui.dashboard.model.NavigationItemUiData
import com.dranelia.method.ui.dashboard.model.toUiData
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun DashboardViewModel.updateNavigationMenusUiAction(
    userLogData: UserActivityLogData?,
    user: User?,
    hasPendingSingleProgramPurchase: Boolean,
) = viewModelScope.launch {
    // Null log data counts as not opened, so REWARDS shows its badge.
    val isRewardsScreenOpenedFlag = userLogData?.isRewardsScreenOpened ?: false

    var navigationConfigList = DashboardConfig.bottomNavigationConfigList
        .filter { item ->
            // Member
            when {
                // Trial is checked first, so it overrides isMember. Trial users lose both UPGRADE
                // and REWARDS, members lose UPGRADE, and everyone else loses REWARDS.
                user.isTrial() -> item.tag != UPGRADE && item.tag != REWARDS

                user.isMember() -> item.tag != UPGRADE

                else -> item.tag != REWARDS
            }
        }
        .map { item ->
            // NEW badge
            when (item.tag) {
                // The REWARDS badge stays visible with a single-space text until the rewards
                // screen has been opened.
                REWARDS -> if (!isRewardsScreenOpenedFlag) {
                    item.copy(
                        showBadge = true,
                        badgeText = " ",
                    )
                } else {
                    item.copy(showBadge = false)
                }

                // UPGRADE gets the badge while a single program purchase is pending. Otherwise
                // both the badge and its text are cleared.
                UPGRADE -> if (hasPendingSingleProgramPurchase) {
                    item.copy(
                        showBadge = true,
                        badgeText = " ",
                    )
                } else {
                    item.copy(
                        showBadge = false,
                        badgeText = "",
                    )
                }

                else -> item
            }
        }
        .map { item -> item.toUiData() }
        .toMutableList()

    // The paywall entry is always part of the bottom navigation
    if (navigationConfigList.none { item -> item.menuItemId == R.id.payWallBottomNavigation }) {
        // The added entry is hidden, so the menu id exists without a visible tab.
        navigationConfigList.add(
            NavigationItemUiData(
                menuItemId = R.id.payWallBottomNavigation,
                visible = false
            )
        )
    }

    // The lite member flag and the new list are written together in one update, so observers never
    // see one without the other.
    _uiState.update { uiData ->
        uiData.copy(
            isLiteMember = user.isLiteMember(),
            navigationMenuDataList = navigationConfigList,
        )
    }
}
