/*
 * Defines the settings screens' two visual themes and the composition local that delivers the
 * active one to composables. Each theme is a SettingsThemeData built from 36 positional arguments:
 * colors, text styles, dp sizes and one Size. Both lists follow the same argument order, so entry
 * N in the light theme pairs with entry N in the dark theme. A caller is expected to provide one
 * of the two themes through LocalSettingsTheme, and composables below that provider read the
 * colors and styles from it instead of hard-coding them.
 */
package com.dranelia.method.ui.settings.components

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY

/**
 * Because this is a static composition local, providing a different theme recomposes the whole
 * subtree under the provider instead of only the composables that read it, which suits a value
 * that rarely changes, such as a light/dark switch. A composable read with no provider above it
 * gets a fresh SettingsThemeData() built from that class's own defaults, not LightSettingsTheme or
 * DarkSettingsTheme.
 */
val LocalSettingsTheme = staticCompositionLocalOf { SettingsThemeData() }

/**
 * Every argument is positional, so the meaning of each value depends entirely on the parameter
 * order of SettingsThemeData. Many neighbouring parameters share a type (Color or TextStyle), so
 * reordering or inserting a constructor parameter still compiles but silently shifts values into
 * the wrong slots. Naming the arguments would remove that risk. Colors are ARGB longs, so
 * 0x99000000 is black with an alpha byte of 0x99 (153 of 255, about 60 percent opaque). The
 * Black-weight 15sp style reuses 0xFFF2F2F7, the same color given in the 8th and 16th slots, so
 * changing that color in one place leaves the others out of step.
 */
val LightSettingsTheme = SettingsThemeData(
    Color(0xFF00A687),
    Color.White,
    Color.White,
    TextStyle(
        color = Color(0xFF191C1B),
        fontSize = 17.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = (-0.41).sp,
        lineHeight = 22.sp,
    ),
    TextStyle(
        color = Color(0xFF191C1B),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.6.sp,
    ),
    Color(0x99000000),
    44.dp,
    Color(0xFFF2F2F7),
    15.dp,
    TextStyle(
        color = Color(0xFF191C1B),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.6.sp,
    ),
    TextStyle(
        color = Color(0xA6545458),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.6.sp,
    ),
    Color(0xFFBFBFBF),
    Color(0xA6545458),
    24.dp,
    6.dp,
    Color(0xFFF2F2F7),
    TextStyle(
        color = Color(0xFFF2F2F7),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.Black,
        letterSpacing = 0.6.sp,
    ),
    TextStyle(
        color = Color(0xFFDC3F45),
        fontSize = 17.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.6.sp,
        lineHeight = 28.sp,
    ),
    Color(0xFF00A687),
    Size(10.5f, 14f),
    Color.White,
    TextStyle(
        color = Color(0xFF000000),
        fontSize = 13.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp
    ),
    TextStyle(
        color = Color(0xFF00A687),
        fontSize = 11.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp
    ),
    Color(0xFFD4D4D4),
    TextStyle(
        color = Color(0xFF191C1B),
        fontSize = 17.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = (-0.41).sp
    ),
    TextStyle(
        color = Color(0xFF191C1B),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp,
    ),
    TextStyle(
        color = Color(0xFF8E8E93),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp,
        lineHeight = 22.sp,
    ),
    Color(0xFFE5E5EA),
    TextStyle(
        color = Color(0xFF191C1B),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp,
        lineHeight = 22.sp,
    ),
    TextStyle(
        color = Color(0xFF282C37),
        fontSize = 16.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp
    ),
    Color(0xFF191C1B),
    Color(0xFF191C1B),
    TextStyle(
        color = Color(0xFF191C1B),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp,
        lineHeight = 22.sp
    ),
    TextStyle(
        color = Color(0xFF282C37),
        fontSize = 13.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Normal,
        lineHeight = 18.sp
    ),
    TextStyle(
        color = Color(0xFF8E8E93),
        fontSize = 11.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp,
        lineHeight = 17.sp
    ),
    Color(0xFFD9D9D9)
)

/**
 * Keeps the same 36-slot order as LightSettingsTheme and the same sizes: 44.dp, 15.dp, 24.dp, 6.dp
 * and Size(10.5f, 14f) all repeat, so switching themes changes colors and decoration, not layout.
 * The 17sp style colored 0xFFDC3F45 is identical in both themes. The Black-weight style again
 * takes its color from the 8th and 16th color slots, here 0xFF2C2C2E. The 11sp accent style is the
 * one place where the themes differ in decoration rather than color: it adds
 * TextDecoration.Underline, which the light theme's matching entry lacks. The translucent entry
 * flips from 0x99000000 to 0x99FFFFFF and keeps the same alpha.
 */
val DarkSettingsTheme = SettingsThemeData(
    Color(0xFF42DEB9),
    Color(0xFF454545),
    Color(0xFF2C2C2E),
    TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 17.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = (-0.41).sp,
        lineHeight = 22.sp
    ),
    TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.6.sp,
    ),
    Color(0x99FFFFFF),
    44.dp,
    Color(0xFF2C2C2E),
    15.dp,
    TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.6.sp,
    ),
    TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.6.sp,
    ),
    Color(0xFFB8B8B8),
    Color(0xFFFFFFFF),
    24.dp,
    6.dp,
    Color(0xFF2C2C2E),
    TextStyle(
        color = Color(0xFF2C2C2E),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.Black,
        letterSpacing = 0.6.sp,
    ),
    TextStyle(
        color = Color(0xFFDC3F45),
        fontSize = 17.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.6.sp,
        lineHeight = 28.sp,
    ),
    Color(0xFF42DEB9),
    Size(10.5f, 14f),
    Color(0xFF191C1B),
    TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 13.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp
    ),
    TextStyle(
        color = Color(0xFF42DEB9),
        fontSize = 11.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp,
        textDecoration = TextDecoration.Underline
    ),
    Color(0xFFBCBCC0),
    TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 17.sp,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = (-0.41).sp
    ),
    TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp,
    ),
    TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp,
        lineHeight = 22.sp,
    ),
    Color(0xFF8E8E93),
    TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp,
        lineHeight = 22.sp,
    ),
    TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 16.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp
    ),
    Color(0xFFFFFFFF),
    Color(0xFFFFFFFF),
    TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 15.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp,
        lineHeight = 22.sp
    ),
    TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 13.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Normal,
        lineHeight = 18.sp
    ),
    TextStyle(
        color = Color(0xFFB8B8B8),
        fontSize = 11.sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.41).sp,
        lineHeight = 17.sp
    ),
    Color(0xFFE5E5EA)
)
