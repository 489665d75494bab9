/*
 * Provides fixed text styles for Compose UI as read-only properties of a singleton object. Each
 * property's getter builds a new TextStyle from literal values on every read. Each style sets only
 * font size, weight, line height and, in a few cases, letter spacing or alignment. Every other
 * attribute is left unspecified, so callers can layer these over another style with
 * TextStyle.merge and keep that style's colour and font family. The properties share no state and
 * read no composition locals, so it does not matter which ones are read or in what order.
 */
package com.dranelia.method.common.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * The generic names spell out their values as size, line height, then the numeric weight.
 * FontWeight.Light, Normal, Medium, SemiBold, Bold and Black are weights 300, 400, 500, 600, 700
 * and 900, so fontSize34LineHeight41FontWeight900 means 34sp text, 41sp line height and
 * FontWeight.Black. If a value is edited, rename the property so the name still tells the truth.
 */
object AppTypography {
    val headerTitle: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
        )

    /**
     * Builds exactly the same values as fontSize14LineHeight20FontWeight500, so the two compare
     * equal. They are still separate literals, and editing one leaves the other unchanged.
     */
    val headerButton: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp
        )

    /**
     * A line height of 32sp on 22sp text leaves 10sp of spacing per line. Line height is roughly
     * 1.45 times the font size.
     */
    val m3HeadlineSmallSemiBold: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 32.sp
        )

    /**
     * Letter spacing of 0.25sp at 14sp is about 1.8% of the font size. Without it, the style
     * matches fontSize14LineHeight20FontWeight400.
     */
    val m3BodyMedium: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.25.sp,
            lineHeight = 20.sp
        )

    /**
     * Same size, weight and line height as headerButton, with 0.1sp of letter spacing added.
     * Because of that spacing, the two styles do not compare equal.
     */
    val m3LabelLarge: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.1.sp,
            lineHeight = 20.sp
        )

    /**
     * Line height equals font size here (41sp and 41sp), which adds no spacing beyond the font
     * size. Wrapped lines therefore sit as close together as the font allows.
     */
    val fontSize41LineHeight41FontWeight700: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 41.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 41.sp
        )

    /**
     * The 82sp line height is more than twice the 36sp font size, which adds 46sp of spacing to
     * each line. A single line of text in this style is much taller than its glyphs.
     */
    val fontSize36LineHeight82FontWeight900: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 36.sp,
            fontWeight = FontWeight.Black,
            lineHeight = 82.sp
        )

    /**
     * Differs from fontSize34LineHeight41FontWeight600 only in weight, so the two can be swapped
     * to change emphasis without shifting layout height.
     */
    val fontSize34LineHeight41FontWeight900: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 34.sp,
            fontWeight = FontWeight.Black,
            lineHeight = 41.sp
        )

    val fontSize34LineHeight41FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 34.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 41.sp
        )

    val fontSize28LineHeight41FontWeight700: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 41.sp
        )

    val fontSize22LineHeight28FontWeight700: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 28.sp
        )

    /**
     * Like the 41/41 style, line height matches font size (22sp), so there is no extra room above
     * and below each line.
     */
    val fontSize22LineHeight22FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 22.sp
        )

    val fontSize22LineHeight26FontWeight500: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 22.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 26.sp
        )

    val fontSize22LineHeight24FontWeight400: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 22.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp
        )

    /**
     * A 14sp line height on 13sp text leaves only 1sp of spacing, much tighter than the 18sp
     * variants of the same size further down.
     */
    val fontSize13LineHeight14FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 14.sp
        )

    val fontSize16LineHeight20FontWeight700: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 20.sp
        )

    val fontSize16LineHeight20FontWeight500: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp
        )

    val fontSize20LineHeight25FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 25.sp
        )

    /**
     * Font size and line height are both in sp, so both scale with the user's font size setting
     * and keep their ratio of 24 to 18.
     */
    val fontSize18LineHeight24FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp
        )

    val fontSize18LineHeight22FontWeight700: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 22.sp
        )

    val fontSize17LineHeight22FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 22.sp
        )

    val fontSize17LineHeight22FontWeight500: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp
        )

    val fontSize17LineHeight22FontWeight400: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 22.sp
        )

    val fontSize16LineHeight20FontWeight400: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        )

    val fontSize15LineHeight22FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 22.sp
        )

    val fontSize15LineHeight22FontWeight500: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp
        )

    val fontSize15LineHeight22FontWeight400: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 22.sp
        )

    val fontSize15LineHeight20FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp
        )

    val fontSize15LineHeight20FontWeight500: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp
        )

    val fontSize15LineHeight20FontWeight400: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        )

    val fontSize12LineHeight20FontWeight500: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp
        )

    val fontSize13LineHeight16FontWeight400: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.sp
        )

    val fontSize14LineHeight20FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp
        )

    val fontSize13LineHeight18FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 18.sp
        )

    val fontSize13LineHeight18FontWeight500: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 18.sp
        )

    val fontSize13LineHeight18FontWeight400: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 18.sp
        )

    /**
     * Equal in value to headerButton, since both set 14sp, Medium and 20sp and nothing else.
     */
    val fontSize14LineHeight20FontWeight500: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp
        )

    /**
     * Matches m3BodyMedium except that no letter spacing is set here.
     */
    val fontSize14LineHeight20FontWeight400: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        )

    val fontSize12LineHeight16FontWeight400: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.sp
        )

    val fontSize12LineHeight16FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 16.sp
        )

    val fontSize12LineHeight16FontWeight500: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 16.sp
        )

    /**
     * Sits between the 16sp and 12sp line-height variants of the 12sp Medium style. Only the line
     * height differs between them.
     */
    val fontSize12LineHeight15FontWeight500: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 15.sp
        )

    /**
     * Another style whose line height equals its font size (12sp), so line height adds no spacing.
     */
    val fontSize12LineHeight12FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 12.sp
        )

    /**
     * An 11sp font on a 20sp line nearly doubles the line height relative to the text, unlike the
     * 13sp lines of the other 11sp styles.
     */
    val fontSize11LineHeight20FontWeight400: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        )

    val fontSize11LineHeight13FontWeight500: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 13.sp
        )

    val fontSize11LineHeight13FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 13.sp
        )

    val fontSize11LineHeight13FontWeight400: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 13.sp
        )

    /**
     * The only style here that uses FontWeight.Light. Its line height equals the 9sp font size.
     */
    val fontSize9LineHeight9FontWeight300: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 9.sp,
            fontWeight = FontWeight.Light,
            lineHeight = 9.sp
        )

    /**
     * The smallest font size in the object, at 8sp. The 11sp line height leaves 3sp of spacing per
     * line.
     */
    val fontSize8LineHeight11FontWeight600: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 8.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 11.sp
        )

}
