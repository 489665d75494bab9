/*
 * Supplies paywall screen configuration to composables through a static composition local that
 * falls back to a default PayWallScreenConfiguration, and builds the default ordered list of
 * feature pages, each tagged with its position.
 */
package com.dranelia.method.ui.subscription.model

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * CompositionLocal for accessing PayWallScreenConfiguration throughout the payment UI hierarchy
 */
val LocalPayWallConfiguration: ProvidableCompositionLocal<PayWallScreenConfiguration> =
    staticCompositionLocalOf { PayWallScreenConfiguration() }

fun getDefaultFeatureListPages(): List<FeaturePageConfigData> {
    val featurePagesData = mutableListOf<FeaturePageConfigData>()
    // Post-increment hands each page the current value before raising it, so the five pages get
    // indices 0 through 4 in the order they are added.
    var currentPageIndex = 0
    featurePagesData.add(
        FeaturePageConfigData.GoToProPageData(currentPageIndex++)
    )
    featurePagesData.add(
        FeaturePageConfigData.AccessAllProgramsPageData(currentPageIndex++)
    )
    featurePagesData.add(
        FeaturePageConfigData.CreateUnlimitedWorkoutsPageData(currentPageIndex++)
    )
    featurePagesData.add(
        FeaturePageConfigData.EnhancedWorkoutToolsPageData(currentPageIndex++)
    )
    featurePagesData.add(
        FeaturePageConfigData.SupportOurTeamPageData(currentPageIndex++)
    )
    return featurePagesData
}
