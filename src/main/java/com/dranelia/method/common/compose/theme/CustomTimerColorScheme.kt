/*
 * Holds the colors that timer screens draw with, as one immutable value. Every field defaults to
 * Color.Unspecified, so a scheme built with no arguments carries no concrete colors; callers must
 * pass each color they want.
 */
package com.dranelia.method.common.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class it compares by value and has copy(), so a variant can override a few fields of
 * an existing scheme and keep the rest.
 */
data class CustomTimerColorScheme(
    val placeholderColor: Color = Color.Unspecified,
    val totalTimeBgColor: Color = Color.Unspecified,
    val setupCustomIntervalInactivePlayBtn: Color = Color.Unspecified,
    val background: Color = Color.Unspecified,
    val warmUpColor: Color = Color.Unspecified,
    val intervalColor: Color = Color.Unspecified,
    val restColor: Color = Color.Unspecified,
    val coolDownColor: Color = Color.Unspecified,
    val countdownColor: Color = Color.Unspecified,
    val timerTextColor: Color = Color.Unspecified,
    val progressTrackColor: Color = Color.Unspecified,
    val minimizedBarBackground: Color = Color.Unspecified,
    val enabledControlButtonColor: Color = Color.Unspecified,
    val disabledControlButtonColor: Color = Color.Unspecified,
    val controlButtonBackground: Color = Color.Unspecified,
    val dividerColor: Color = Color.Unspecified,
    val closeBgColor: Color = Color.Unspecified,
    val closeBorderColor: Color = Color.Unspecified,
    val endButtonTextColor: Color = Color.Unspecified
)
