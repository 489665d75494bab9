/*
 * Carries the calendar's font and colors; every color defaults to Color.Unspecified, the Compose
 * value for no color set.
 */
package com.dranelia.method.ui.forum.profile.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/**
 * Being a data class, a variant can be derived with copy, overriding only some fields.
 */
data class AppCalendarThemeData(
    val fontFamily: FontFamily = FontFamily.Default,
    val titleTextColor: Color = Color.Unspecified,
    val dayOfWeekTextColor: Color = Color.Unspecified,
    val navigationButtonColor: Color = Color.Unspecified,
    val selectedBorderColor: Color = Color.Unspecified,
    val enabledDateColor: Color = Color.Unspecified,
    val disabledDateColor: Color = Color.Unspecified,
    val highlightDotColor: Color = Color.Unspecified,
)
