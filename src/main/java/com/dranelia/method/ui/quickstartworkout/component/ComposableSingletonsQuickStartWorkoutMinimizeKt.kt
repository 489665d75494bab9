/*
 * Renders the minimized quick-start workout view with fixed sample inputs: the title "Full Body",
 * a timer flow holding 0 and "00:00", and two no-op callbacks. minimizeThemeContent wraps that
 * view in a provider. Inside it, anything reading LocalCustomTimerColorScheme gets the dark or
 * light timer colours that match the system setting.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

import com.dranelia.method.common.compose.theme.LocalCustomTimerColorScheme
import com.dranelia.method.common.compose.theme.darkCustomTimerColors
import com.dranelia.method.common.compose.theme.lightCustomTimerColors
import com.dranelia.method.ui.quickstartworkout.model.WorkoutTimerData

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shared composable lambdas showing the minimized workout view with sample data.
 */
internal object ComposableSingletonsQuickStartWorkoutMinimizeKt {
    
    /**
     * The timer argument is a lambda that builds a fresh MutableStateFlow each time it is called,
     * and nothing here ever emits a new value into it.
     */
    val minimizeViewContent: @Composable (() -> Unit) = {
        QuickStartWorkoutMinimizeView(
            "Full Body",
            { MutableStateFlow(WorkoutTimerData(0, "00:00")) },
            {},
            {}
        )
    }
    
    // Supplies the timer colour scheme that matches the system theme
    val minimizeThemeContent: @Composable (() -> Unit) = {
        CompositionLocalProvider(
            LocalCustomTimerColorScheme provides if (isSystemInDarkTheme()) darkCustomTimerColors else lightCustomTimerColors,
            content = minimizeViewContent
        )
    }
}
