/*
 * Declares the app's own named colors beyond Material's ColorScheme slots; the theme code builds a
 * light and a dark instance and hands one to composables.
 */
package com.dranelia.method.common.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Every field defaults to Color.Unspecified, so a no-argument instance, the default of
 * LocalDraneliaColorScheme, carries no real colors; copy() can change single fields.
 */
data class DraneliaColorScheme(
    val primaryTextColor: Color = Color.Unspecified,
    val descriptionTextColor: Color = Color.Unspecified,
    val retry: Color = Color.Unspecified,
    val divider: Color = Color.Unspecified,
    val dragHandleBottomSheet: Color = Color.Unspecified,
    val topicContent: Color = Color.Unspecified,
    val error: Color = Color.Unspecified,
    val delete: Color = Color.Unspecified,
    val titleEventRibbon: Color = Color.Unspecified,
    val highlightEventRibbon: Color = Color.Unspecified,
    val disabled: Color = Color.Unspecified,
    val deselected: Color = Color.Unspecified,
    val textPlaceholder: Color = Color.Unspecified,
    val clickEffect: Color = Color.Unspecified,
    val dialogBackground: Color = Color.Unspecified,
    val dialogPrimaryButton: Color = Color.Unspecified,
    val warningBackground: Color = Color.Unspecified,
    val primaryButtonText: Color = Color.Unspecified
)
