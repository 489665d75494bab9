/*
 * Holds the sizes, in dp and sp, for a coach cell, each with a default.
 */
package com.dranelia.method.ui.subscription.components.featureList

internal data class CoachComposableConfiguration(
    val cellWidthDp : Int = 96,
    val avatarSizeDp : Int = 56,
    val nameFontSizeSp : Float = 15f
)
