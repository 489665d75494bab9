/*
 * Builds the app's text styles by taking base styles from AppTypography and swapping in a custom
 * font family built from bundled font resources mapped to weights. Each getter in
 * SfProTextTypography builds a new style on every read by copying its base and replacing only
 * fontFamily, so size, line height and the other attributes still come from AppTypography. Two
 * getters also change line height or weight before the font swap. The getters are composable, so
 * they can only be read from composable code.
 */
package com.dranelia.method.common.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.R

/**
 * Кастомная структура шрифтов.
 */
val APP_SF_PRO_TEXT_FONT_FAMILY = FontFamily(
    Font(R.font.sf_pro_text_regular, FontWeight.Normal),
    Font(R.font.sf_pro_text_medium, FontWeight.Medium),
    Font(R.font.sf_pro_text_semibold, FontWeight.SemiBold),
    Font(R.font.sf_pro_text_bold, FontWeight.Bold),
)

/**
 * Has a fifth, FontWeight.Black face that the text family lacks. Nothing in this file applies this
 * family, so every style built here uses the text family instead.
 */
val APP_SF_PRO_DISPLAY_FONT_FAMILY = FontFamily(
    Font(R.font.sf_pro_display_regular, FontWeight.Normal),
    Font(R.font.sf_pro_display_medium, FontWeight.Medium),
    Font(R.font.sf_pro_display_semibold, FontWeight.SemiBold),
    Font(R.font.sf_pro_display_bold, FontWeight.Bold),
    Font(R.font.sf_pro_display_heavy, FontWeight.Black),
)

/**
 * Returns a modified copy and leaves the receiver unchanged. The kept fontWeight then selects a
 * face from the family: for example, FontWeight.SemiBold (W600) picks sf_pro_text_semibold and
 * FontWeight.Medium (W500) picks sf_pro_text_medium.
 */
fun TextStyle.useFontSfProText(): TextStyle =
    copy(
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
    )

/**
 * No getter caches its result, so each read repeats the AppTypography lookup and the copy, and a
 * change to a base style shows up on the next read.
 */
object SfProTextTypography {

    // If the base carries W600, useFontSfProText resolves it to the sf_pro_text_semibold face.
    @get:Composable
    val fontSize8LineHeight11FontWeight600: TextStyle
        get() = AppTypography.fontSize8LineHeight11FontWeight600.useFontSfProText()

    // The text family lists faces only for W400, W500, W600 and W700. If the base weight is not
    // one of these, Compose's font matching substitutes one of the listed faces.
    @get:Composable
    val fontSize9LineHeight9FontWeight300: TextStyle
        get() = AppTypography.fontSize9LineHeight9FontWeight300.useFontSfProText()

    // Built on the 11/13/600 base style.
    @get:Composable
    val fontSize11LineHeight15FontWeight400: TextStyle
        get() = AppTypography.fontSize11LineHeight13FontWeight600
            .copy(lineHeight = 15.sp, fontWeight = FontWeight.Normal)
            .useFontSfProText()

    // Shares its base style with the 11/15/400 getter above, so changing that AppTypography style
    // changes both results.
    @get:Composable
    val fontSize11LineHeight13FontWeight600: TextStyle
        get() = AppTypography.fontSize11LineHeight13FontWeight600.useFontSfProText()

    @get:Composable
    val fontSize12LineHeight12FontWeight600: TextStyle
        get() = AppTypography.fontSize12LineHeight12FontWeight600.useFontSfProText()

    @get:Composable
    val fontSize12LineHeight15FontWeight500: TextStyle
        get() = AppTypography.fontSize12LineHeight15FontWeight500.useFontSfProText()

    @get:Composable
    val fontSize12LineHeight16FontWeight400: TextStyle
        get() = AppTypography.fontSize12LineHeight16FontWeight400.useFontSfProText()

    @get:Composable
    val fontSize12LineHeight16FontWeight500: TextStyle
        get() = AppTypography.fontSize12LineHeight16FontWeight500.useFontSfProText()

    @get:Composable
    val fontSize13LineHeight18FontWeight500: TextStyle
        get() = AppTypography.fontSize13LineHeight18FontWeight500.useFontSfProText()

    @get:Composable
    val fontSize13LineHeight18FontWeight400: TextStyle
        get() = AppTypography.fontSize13LineHeight18FontWeight400.useFontSfProText()

    // Built on the 13/16/400 base style.
    @get:Composable
    val fontSize13LineHeight16FontWeight600: TextStyle
        get() = AppTypography.fontSize13LineHeight16FontWeight400
            .copy(fontWeight = FontWeight.SemiBold)
            .useFontSfProText()

    // Unlike the 13/16/600 getter above, this one reads a same-named AppTypography style directly,
    // with no overrides before the font swap.
    @get:Composable
    val fontSize13LineHeight18FontWeight600: TextStyle
        get() = AppTypography.fontSize13LineHeight18FontWeight600.useFontSfProText()

    @get:Composable
    val fontSize14LineHeight20FontWeight400: TextStyle
        get() = AppTypography.fontSize14LineHeight20FontWeight400.useFontSfProText()

    @get:Composable
    val fontSize14LineHeight20FontWeight500: TextStyle
        get() = AppTypography.fontSize14LineHeight20FontWeight500.useFontSfProText()

    @get:Composable
    val fontSize14LineHeight20FontWeight600: TextStyle
        get() = AppTypography.fontSize14LineHeight20FontWeight600.useFontSfProText()

    @get:Composable
    val fontSize15LineHeight20FontWeight400: TextStyle
        get() = AppTypography.fontSize15LineHeight20FontWeight400.useFontSfProText()

    @get:Composable
    val fontSize15LineHeight20FontWeight500: TextStyle
        get() = AppTypography.fontSize15LineHeight20FontWeight500.useFontSfProText()

    @get:Composable
    val fontSize15LineHeight20FontWeight600: TextStyle
        get() = AppTypography.fontSize15LineHeight20FontWeight600.useFontSfProText()

    @get:Composable
    val fontSize15LineHeight22FontWeight500: TextStyle
        get() = AppTypography.fontSize15LineHeight22FontWeight500.useFontSfProText()

    @get:Composable
    val fontSize15LineHeight22FontWeight400: TextStyle
        get() = AppTypography.fontSize15LineHeight22FontWeight400.useFontSfProText()

    @get:Composable
    val fontSize15LineHeight22FontWeight600: TextStyle
        get() = AppTypography.fontSize15LineHeight22FontWeight600.useFontSfProText()

    // A base weight of FontWeight.Normal (W400) resolves to sf_pro_text_regular.
    @get:Composable
    val fontSize16LineHeight20FontWeight400: TextStyle
        get() = AppTypography.fontSize16LineHeight20FontWeight400.useFontSfProText()

    @get:Composable
    val fontSize16LineHeight20FontWeight500: TextStyle
        get() = AppTypography.fontSize16LineHeight20FontWeight500.useFontSfProText()

    // FontWeight.Bold is W700, so a base with that weight resolves to sf_pro_text_bold.
    @get:Composable
    val fontSize16LineHeight20FontWeight700: TextStyle
        get() = AppTypography.fontSize16LineHeight20FontWeight700.useFontSfProText()

    @get:Composable
    val fontSize17LineHeight22FontWeight600: TextStyle
        get() = AppTypography.fontSize17LineHeight22FontWeight600.useFontSfProText()

    @get:Composable
    val fontSize17LineHeight22FontWeight400: TextStyle
        get() = AppTypography.fontSize17LineHeight22FontWeight400.useFontSfProText()

    @get:Composable
    val fontSize17LineHeight22FontWeight500: TextStyle
        get() = AppTypography.fontSize17LineHeight22FontWeight500.useFontSfProText()

    @get:Composable
    val fontSize18LineHeight24FontWeight600: TextStyle
        get() = AppTypography.fontSize18LineHeight24FontWeight600.useFontSfProText()

    @get:Composable
    val fontSize18LineHeight22FontWeight700: TextStyle
        get() = AppTypography.fontSize18LineHeight22FontWeight700.useFontSfProText()

    @get:Composable
    val fontSize20LineHeight25FontWeight600: TextStyle
        get() = AppTypography.fontSize20LineHeight25FontWeight600.useFontSfProText()

    @get:Composable
    val fontSize22LineHeight26FontWeight500: TextStyle
        get() = AppTypography.fontSize22LineHeight26FontWeight500.useFontSfProText()

    @get:Composable
    val fontSize22LineHeight22FontWeight600: TextStyle
        get() = AppTypography.fontSize22LineHeight22FontWeight600.useFontSfProText()

    @get:Composable
    val fontSize22LineHeight28FontWeight700: TextStyle
        get() = AppTypography.fontSize22LineHeight28FontWeight700.useFontSfProText()

    @get:Composable
    val fontSize28LineHeight41FontWeight700: TextStyle
        get() = AppTypography.fontSize28LineHeight41FontWeight700.useFontSfProText()

    // Even at the largest size named here, this style gets the text family through
    // useFontSfProText, not APP_SF_PRO_DISPLAY_FONT_FAMILY.
    @get:Composable
    val fontSize34LineHeight41FontWeight600: TextStyle
        get() = AppTypography.fontSize34LineHeight41FontWeight600.useFontSfProText()
}
