/*
 * Each page a subscription feature screen can show is one sealed variant, so a `when` over the
 * type must cover every page. All variants expose an index, and only the two sale pages carry
 * extra fields, with empty-string defaults.
 */
package com.dranelia.method.ui.subscription.model

sealed class FeaturePageConfigData{

    abstract val index:Int

    data class SalePageData(
        override val index:Int,
        val titleHtml: String = "",
        val discountHtml: String = "",
        val highlightHtml: String = ""
    ): FeaturePageConfigData()

    data class CreateUnlimitedWorkoutsPageData(
        override val index: Int,
    ): FeaturePageConfigData()

    data class AccessAllProgramsPageData(
        override val index: Int,
    ): FeaturePageConfigData()

    data class EnhancedWorkoutToolsPageData(
        override val index: Int,
    ): FeaturePageConfigData()

    data class SupportOurTeamPageData(
        override val index: Int,
    ): FeaturePageConfigData()

    data class GoToProPageData(
        override val index: Int,
    ): FeaturePageConfigData()

    /**
     * Unlike the other variants, index defaults to 0, so this page can be built with no arguments.
     */
    data class LastWeekSalePageData(
        override val index: Int = 0,
        val title: String = "",
        val discountText: String = "",
        val description: String = "",
        val endOfTimeInterval: Long = 0L
    ): FeaturePageConfigData()
}
