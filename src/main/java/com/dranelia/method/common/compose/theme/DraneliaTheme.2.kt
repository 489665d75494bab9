/*
 * Gives composables one entry point to the current theme values. Each getter reads a composition
 * local at the call site, so it returns whatever the nearest provider above supplies.
 */
package com.dranelia.method.common.compose.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object DraneliaTheme {
    /**
     * Backed by LocalLightColors, so providing that local is what changes the result.
     */
    val colorScheme: ColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalLightColors.current

    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    val shapes: Shapes
        @Composable
        @ReadOnlyComposable
        get() = LocalShapes.current

    val draneliaColorScheme: DraneliaColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalDraneliaColorScheme.current
}
