/*
 * Immutable dashboard state; the defaults give a non-lite member with no navigation items.
 */
package com.dranelia.method.ui.dashboard.model

data class DashboardUiState(
    val isLiteMember: Boolean = false,
    val navigationMenuDataList: List<NavigationItemUiData> = emptyList(),
)
