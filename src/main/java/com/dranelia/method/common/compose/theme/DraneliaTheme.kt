package com.dranelia.method.common.compose.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.dranelia.method.androidHelper.extensions.isDarkMode

object DraneliaTheme {

    val colorScheme: ColorScheme
        @Composable
        get() = (if (isDarkTheme) LocalDarkColors else LocalLightColors).current

    /**
     * Returns darkDraneliaColors or lightDraneliaColors directly, not through a CompositionLocal, so
     * a provider cannot replace it the way colorScheme's locals can.
     */
    val draneliaColorScheme: DraneliaColorScheme
        @Composable
        get() = if (isDarkTheme) darkDraneliaColors else lightDraneliaColors

    val typography: Typography
        @Composable
        get() = LocalTypography.current

    val shapes: Shapes
        @Composable
        get() = LocalShapes.current

    /**
     * Follows the Context's dark mode, not a flag passed in.
     */
    private val isDarkTheme
        @Composable
        get() = LocalContext.current.isDarkMode

}
