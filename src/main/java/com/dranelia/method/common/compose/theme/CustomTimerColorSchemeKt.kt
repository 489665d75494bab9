/*
 * Supplies the timer palette to composables through a composition local and defines two complete
 * schemes, light and dark. A scheme reaches composables only when it is provided to the local, for
 * example through CompositionLocalProvider. Composables that read the local with no provider above
 * them get the default scheme, whose colors are all Color.Unspecified.
 */
@file:JvmName("CustomTimerColorSchemeKt")

package com.dranelia.method.common.compose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * A static local does not track individual reads, so providing a different scheme recomposes the
 * whole provided subtree. That suits a palette that changes rarely, such as on a theme switch.
 */
val LocalCustomTimerColorScheme = staticCompositionLocalOf { CustomTimerColorScheme() }

/**
 * Sets every field, so no color here falls back to Unspecified. Each value is a 0xAARRGGBB long
 * with alpha 0xFF, so all colors are fully opaque.
 */
val lightCustomTimerColors = CustomTimerColorScheme(
    placeholderColor = Color(0xFFB8B8B8),
    totalTimeBgColor = Color(0xFFF2F2F7),
    setupCustomIntervalInactivePlayBtn = Color(0xFF33363F),
    background = Color(0xFFFFFFFF),
    warmUpColor = Color(0xFF8B5CF6),
    intervalColor = Color(0xFF10B981),
    restColor = Color(0xFFFF6154),
    coolDownColor = Color(0xFF3B82F6),
    countdownColor = Color(0xFF00A687),
    timerTextColor = Color(0xFF191C1B),
    progressTrackColor = Color(0xFFE5E5EA),
    minimizedBarBackground = Color(0xFFE5E5EA),
    enabledControlButtonColor = Color(0xFF8E8E93),
    disabledControlButtonColor = Color(0xFFC7C7CC),
    controlButtonBackground = Color(0xFF8E8E93),
    dividerColor = Color(0xFFE5E5EA),
    closeBgColor = Color(0xFFF2F2F7),
    closeBorderColor = Color(0xFFB8B8B8),
    endButtonTextColor = Color(0xFFFFFFFF),
)

/**
 * Sets every field, like the light scheme. restColor and closeBorderColor keep the light values.
 */
val darkCustomTimerColors = CustomTimerColorScheme(
    placeholderColor = Color(0xFFDADADA),
    totalTimeBgColor = Color(0xFF8E8E93),
    setupCustomIntervalInactivePlayBtn = Color(0xFF8E8E93),
    background = Color(0xFF374550),
    warmUpColor = Color(0xFFA78BFA),
    intervalColor = Color(0xFF34D399),
    restColor = Color(0xFFFF6154),
    coolDownColor = Color(0xFF60A5FA),
    countdownColor = Color(0xFF42DEB9),
    timerTextColor = Color(0xFFFFFFFF),
    progressTrackColor = Color(0xFF48484A),
    minimizedBarBackground = Color(0xFF48484A),
    enabledControlButtonColor = Color(0xFFE5E5EA),
    disabledControlButtonColor = Color(0xFF8E8E93),
    controlButtonBackground = Color(0xFFE5E5EA),
    dividerColor = Color(0xFFD8D8D8),
    closeBgColor = Color(0xFF374550),
    closeBorderColor = Color(0xFFB8B8B8),
    endButtonTextColor = Color(0xFF191C1B),
)
