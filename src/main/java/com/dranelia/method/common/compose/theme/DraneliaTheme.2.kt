package com.dranelia.method.common.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Each accessor only reads a composition local. It returns that local's default unless an ancestor
 * provides a different value.
 */
object DraneliaTheme {
    val colorScheme: ColorScheme
        /**
         * Reads LocalLightColors, so the result is LightColorScheme unless an ancestor provides
         * another scheme for that local.
         */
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
 * The default has every field set to Color.Unspecified, so reading it outside AppTheme gives
 * unspecified colors. A static local recomposes the whole subtree when its value changes, which
 * suits values that rarely change.
 */
val LocalDraneliaColorScheme = staticCompositionLocalOf { DraneliaColorScheme() }

private val LocalLightColors: ProvidableCompositionLocal<ColorScheme> = staticCompositionLocalOf { LightColorScheme }

private val LocalDarkColors: ProvidableCompositionLocal<ColorScheme> = staticCompositionLocalOf { DarkColorScheme }

/**
 * Any role not listed here keeps the Material default from lightColorScheme.
 */
val LightColorScheme = lightColorScheme(
    primary = Color(0xFF1FC09E),
    onPrimary = Color(0xFF1FC09E),
    secondary = Color(0xFF374550),
    secondaryContainer = Color(0xFFF2F2F7),
    background = Color(0xFFFFFFFF),
    onBackground = Color(0xFF191C1B),
    surfaceVariant = Color(0xFFE5E5EA),
    error = Color(0xFFDC3F45),
)

val DarkColorScheme = darkColorScheme(
    primary = Color(0xFF1FC09E),
    onPrimary = Color(0xFF1FC09E),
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
 * Fields default to Color.Unspecified, so a scheme built with only some fields leaves the rest
 * unspecified.
 */
data class DraneliaColorScheme(
    val background: Color = Color.Unspecified,
    val wrongAnswer: Color = Color.Unspecified,
    val proposedAnswerTextColor: Color = Color.Unspecified,
    val pageBackground: Color = Color.Unspecified,
    val titleText: Color = Color.Unspecified,
    val hint: Color = Color.Unspecified,
    val answerGradientStart: Color = Color.Unspecified,
    val answerButtonBackground: Color = Color.Unspecified,
    val counterText: Color = Color.Unspecified,
    val phraseText: Color = Color.Unspecified,
    val phraseTextResultTrue: Color = Color.Unspecified,
    val phraseTextResultFalse: Color = Color.Unspecified,
    val oscPromptText: Color = Color.Unspecified,
    val oscPromptValue: Color = Color.Unspecified,
    val lessonCardBackground: Color = Color.Unspecified,
    val lessonTitleText: Color = Color.Unspecified,
    val lessonFinishButtonGradientStart: Color = Color.Unspecified,
    val lessonFinishButtonGradientEnd: Color = Color.Unspecified,
)

/**
 * Colors are 0xAARRGGBB. For example, 0x1AFFD541 has alpha 0x1A = 26/255, about 10% opacity.
 */
val LightDraneliaColors = DraneliaColorScheme(
    background = Color(0xFF191C1B),
    wrongAnswer = Color(0xFFB8B8B8),
    proposedAnswerTextColor = Color(0xFFFF7A45),
    pageBackground = Color(0xFFE5E5EA),
    titleText = Color(0xFF191C1B),
    hint = Color(0xFF8E8E93),
    answerGradientStart = Color(0xFFDC3F45),
    answerButtonBackground = Color(0xFFDC3F45),
    counterText = Color(0xFFFFFFFF),
    phraseText = Color(0xFFFFDF60),
    phraseTextResultTrue = Color(0xFFE5E5EA),
    phraseTextResultFalse = Color(0xFF8E8E93),
    oscPromptText = Color(0xFFC7C7CC),
    oscPromptValue = Color(0xFF000000),
    lessonCardBackground = Color(0xFFFFFFFF),
    lessonTitleText = Color.White,
    lessonFinishButtonGradientStart = Color(0x1AFFD541),
    lessonFinishButtonGradientEnd = Color(0xFFFFFFFF),
)

/**
 * pageBackground 0xA6545458 has alpha 0xA6 = 166/255, about 65% opacity.
 */
val DarkDraneliaColors = DraneliaColorScheme(
    background = Color(0xFFFFFFFF),
    wrongAnswer = Color(0xFFB8B8B8),
    proposedAnswerTextColor = Color(0xFFFF7A45),
    pageBackground = Color(0xA6545458),
    titleText = Color(0xFFFFFFFF),
    hint = Color(0xFF8E8E93),
    answerGradientStart = Color(0xFFDC3F45),
    answerButtonBackground = Color(0xFFDC3F45),
    counterText = Color(0xFF002019),
    phraseText = Color(0xFFFFFB97),
    phraseTextResultTrue = Color(0xFF48484A),
    phraseTextResultFalse = Color(0xFF8E8E93),
    oscPromptText = Color(0xFF545458),
    oscPromptValue = Color(0xFFFFFFFF),
    lessonCardBackground = Color(0xFF2C2C2E),
    lessonTitleText = Color(0xFF191C1B),
    lessonFinishButtonGradientStart = Color(0xFF1A1506),
    lessonFinishButtonGradientEnd = Color(0xFF191C1B),
)

@Composable
fun AppTheme(
    content: @Composable () -> Unit,
) {
    // Switching the system dark setting recomposes this and swaps the Dranelia scheme.
    val darkTheme = isSystemInDarkTheme()
    CompositionLocalProvider(
        LocalDraneliaColorScheme provides if (darkTheme) DarkDraneliaColors else LightDraneliaColors,
    ) {
        // Typography and shapes are not passed, so MaterialTheme's defaults apply.
        MaterialTheme(
            colorScheme = DraneliaTheme.colorScheme,
            content = content,
        )
    }
}
