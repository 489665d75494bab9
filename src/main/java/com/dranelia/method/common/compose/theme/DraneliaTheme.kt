/*
 * Supplies two parallel color sets, Material 3 ColorSchemes and the app's DraneliaColorScheme,
 * each in a light and a dark variant, plus typography and shapes. The DraneliaTheme object chooses
 * a variant on each read from the context's isDarkMode(). AppTheme instead chooses from
 * isSystemInDarkTheme(), provides the Dranelia set through LocalDraneliaColorScheme, then wraps
 * content in MaterialTheme. The DraneliaTheme function passes the object's values straight to
 * MaterialTheme. Every getter is @Composable, so it can be read only during composition.
 */
package com.dranelia.method.common.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.dranelia.method.androidHelper.extensions.isDarkMode

object DraneliaTheme {

    /**
     * With no provider in scope, each private local falls back to lightColorScheme or
     * darkColorScheme; being private, only this file can provide another.
     */
    val colorScheme: ColorScheme
        @Composable
        get() = (if (isDarkTheme) LocalDarkColors else LocalLightColors).current

    /**
     * Returns darkDraneliaColors or lightDraneliaColors directly, not through a CompositionLocal, so
     * a provider cannot replace it the way colorScheme's locals can.
     */
    val draneliaColorScheme: DraneliaColorScheme
        /**
         * The dark check here is isDarkMode(), not the isSystemInDarkTheme() that AppTheme uses
         * for LocalDraneliaColorScheme.
         */
        @Composable
        get() = if (isDarkTheme) darkDraneliaColors else lightDraneliaColors

    val typography: Typography
        /**
         * Unprovided, this and shapes yield Material's default Typography() and Shapes().
         */
        @Composable
        get() = LocalTypography.current

    val shapes: Shapes
        @Composable
        get() = LocalShapes.current

    /**
     * Re-evaluated on every read; nothing caches the mode.
     */
    private val isDarkTheme
        @Composable
        get() = LocalContext.current.isDarkMode()

}

/**
 * This sets up MaterialTheme only. It does not provide LocalDraneliaColorScheme, so
 * draneliaColorScheme below it keeps whatever an ancestor supplied.
 */
@Composable
fun DraneliaTheme(
    content: @Composable () -> Unit,
) = MaterialTheme(
    colorScheme = DraneliaTheme.colorScheme,
    shapes = DraneliaTheme.shapes,
    typography = DraneliaTheme.typography,
    content = content,
)

/**
 * Static: a newly provided value recomposes the whole subtree. Outside AppTheme, readers get the
 * default with every color Unspecified.
 */
val LocalDraneliaColorScheme = staticCompositionLocalOf { DraneliaColorScheme() }

/**
 * The lambda runs only on an unprovided read, after the properties below are initialized.
 */
private val LocalLightColors: ProvidableCompositionLocal<ColorScheme> = staticCompositionLocalOf { lightColorScheme }

private val LocalDarkColors: ProvidableCompositionLocal<ColorScheme> = staticCompositionLocalOf { darkColorScheme }

/**
 * Roles not passed keep Material 3 light defaults; the dark scheme below likewise keeps dark
 * defaults.
 */
val lightColorScheme = androidx.compose.material3.lightColorScheme(
    primary = Color(0xFF1FC09E),
    onPrimary = Color(0xFFFFFFFF),
    secondary = Color(0xFF374550),
    secondaryContainer = Color(0xFFF2F2F7),
    background = Color(0xFFFFFFFF),
    onBackground = Color(0xFF191C1B),
    surfaceVariant = Color(0xFFE5E5EA),
    error = Color(0xFFDC3F45),
)

val darkColorScheme = androidx.compose.material3.darkColorScheme(
    primary = Color(0xFF1FC09E),
    onPrimary = Color(0xFF191C1B),
    secondary = Color(0xFFFFFFFF),
    secondaryContainer = Color(0xFF374550),
    background = Color(0xFF2C2C2E),
    onBackground = Color(0xFFFFFFFF),
    surfaceVariant = Color(0xFFE5E5EA),
    error = Color(0xFFDC3F45),
)

private val LocalTypography: ProvidableCompositionLocal<Typography> = staticCompositionLocalOf { Typography() }

private val LocalShapes: ProvidableCompositionLocal<Shapes> = staticCompositionLocalOf { Shapes() }

/**
 * Every field is set here and in darkDraneliaColors; one left out would stay Unspecified in that
 * mode only.
 */
val lightDraneliaColors = DraneliaColorScheme(
    primaryTextColor = Color(0xFF191C1B),
    descriptionTextColor = Color(0xFFB8B8B8),
    retry = Color(0xFFFF7A45),
    divider = Color(0xFFE5E5EA),
    dragHandleBottomSheet = Color(0xFF191C1B),
    topicContent = Color(0xFF8E8E93),
    error = Color(0xFFDC3F45),
    delete = Color(0xFFDC3F45),
    titleEventRibbon = Color(0xFFFFFFFF),
    highlightEventRibbon = Color(0xFFFFDF60),
    disabled = Color(0xFFE5E5EA),
    deselected = Color(0xFF8E8E93),
    textPlaceholder = Color(0xFFC7C7CC),
    clickEffect = Color(0xFF000000),
    dialogBackground = Color(0xFFFFFFFF),
    dialogPrimaryButton = Color.White,
    warningBackground = Color(0x1AFFD541),
    primaryButtonText = Color(0xFFFFFFFF),
)

/**
 * divider 0xA6545458 has alpha 0xA6 = 166/255, about 65% opacity.
 */
val darkDraneliaColors = DraneliaColorScheme(
    primaryTextColor = Color(0xFFFFFFFF),
    descriptionTextColor = Color(0xFFB8B8B8),
    retry = Color(0xFFFF7A45),
    divider = Color(0xA6545458),
    dragHandleBottomSheet = Color(0xFFFFFFFF),
    topicContent = Color(0xFF8E8E93),
    error = Color(0xFFDC3F45),
    delete = Color(0xFFDC3F45),
    titleEventRibbon = Color(0xFF002019),
    highlightEventRibbon = Color(0xFFFFFB97),
    disabled = Color(0xFF48484A),
    deselected = Color(0xFF8E8E93),
    textPlaceholder = Color(0xFF545458),
    clickEffect = Color(0xFFFFFFFF),
    dialogBackground = Color(0xFF2C2C2E),
    dialogPrimaryButton = Color(0xFF191C1B),
    warningBackground = Color(0xFF1A1506),
    primaryButtonText = Color(0xFF191C1B),
)

/**
 * Unlike the DraneliaTheme function, this passes only colorScheme, so typography and shapes come
 * from any enclosing MaterialTheme, else defaults.
 */
@Composable
fun AppTheme(
    content: @Composable () -> Unit,
) {
    // Switching the system dark setting recomposes this and swaps the Dranelia scheme.
    val darkTheme = isSystemInDarkTheme()
    // The provider wraps MaterialTheme so content reads the chosen Dranelia set.
    CompositionLocalProvider(
        LocalDraneliaColorScheme provides if (darkTheme) darkDraneliaColors else lightDraneliaColors,
    ) {
        MaterialTheme(
            colorScheme = DraneliaTheme.colorScheme,
            content = content,
        )
    }
}
