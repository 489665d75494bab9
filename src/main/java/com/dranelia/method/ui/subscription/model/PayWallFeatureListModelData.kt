/*
 * Immutable feature-list settings; with no arguments you get SUBSCRIPTIONS type, screenshots
 * shown, page zero and no custom pages.
 */
package com.dranelia.method.ui.subscription.model

data class PayWallFeatureListModelData(
    val type: PayWallInstructionType = PayWallInstructionType.SUBSCRIPTIONS,
    val programName: String = "",
    val shownScreenshots: Boolean = true,
    val pageIndex: Int = 0,
    val customPageDataList: List<FeaturePageConfigData> = emptyList(),
)
