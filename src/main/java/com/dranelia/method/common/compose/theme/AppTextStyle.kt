/*
 * Defines the app's Compose text styles. A Roboto family with three weights feeds private base
 * styles for each weight. Public sized variants copy one of these bases and set only font size and
 * line height. Dialog, tag and event styles instead build fresh styles on
 * APP_SF_PRO_TEXT_FONT_FAMILY. Every getter is @Composable, so these styles can only be read
 * during composition, and each read builds a new object rather than returning a cached one.
 */
package com.dranelia.method.common.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.R

object AppTextStyle {
    /**
     * Each Font ties a weight to a resource file, so a style's fontWeight decides which of these
     * three files draws the text.
     */
    val ROBOTO_FONT_FAMILY = FontFamily(
        Font(resId = R.font.roboto_regular, weight = FontWeight.Normal),
        Font(resId = R.font.roboto_medium, weight = FontWeight.Medium),
        Font(resId = R.font.roboto_bold, weight = FontWeight.Bold)
    )

    /**
     * Private base for regular-weight sizes, so callers always get a copy that already has a size
     * and line height.
     */
    private val textNormal: TextStyle
        @Composable
        get() {
            return TextStyle(
                fontWeight = FontWeight.Normal,
                fontFamily = ROBOTO_FONT_FAMILY
            )
        }

    /**
     * copy keeps the base weight and family and overrides only size and spacing; for example, 12sp
     * text gets 18sp lines, which is 1.5 times the size.
     */
    val size12: TextStyle
        @Composable
        get() {
            return textNormal.copy(
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }

    val size14: TextStyle
        @Composable
        get() {
            return textNormal.copy(
                fontSize = 14.sp,
                lineHeight = 22.sp
            )
        }

    val size16: TextStyle
        @Composable
        get() {
            return textNormal.copy(
                fontSize = 16.sp,
                lineHeight = 26.sp
            )
        }

    private val textMedium: TextStyle
        @Composable
        get() {
            return TextStyle(
                fontWeight = FontWeight.Medium,
                fontFamily = ROBOTO_FONT_FAMILY,
            )
        }

    val size16Medium: TextStyle
        @Composable
        get() {
            return textMedium.copy(
                fontSize = 16.sp,
                lineHeight = 26.sp,
            )
        }

    private val textBold: TextStyle
        @Composable
        get() {
            return TextStyle(
                fontWeight = FontWeight.Bold,
                fontFamily = ROBOTO_FONT_FAMILY
            )
        }

    val size12Bold: TextStyle
        @Composable
        get() {
            return textBold.copy(
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }

    /**
     * Its 24sp line height differs from the 22sp of size14, so regular and bold text at 14sp do
     * not share line spacing.
     */
    val size14Bold: TextStyle
        @Composable
        get() {
            return textBold.copy(
                fontSize = 14.sp,
                lineHeight = 24.sp
            )
        }

    val size16Bold: TextStyle
        @Composable
        get() {
            return textBold.copy(
                fontSize = 16.sp,
                lineHeight = 26.sp
            )
        }

    val size18Bold: TextStyle
        @Composable
        get() {
            return textBold.copy(
                fontSize = 18.sp,
                lineHeight = 28.sp
            )
        }

    /**
     * The negative letterSpacing pulls glyphs 0.41sp closer together.
     */
    val dialogTitle: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
            lineHeight = 22.sp
        )

    val dialogContent: TextStyle
        @Composable
        get() = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
            lineHeight = 22.sp
        )

    /**
     * SpanStyle has no line height, since it styles a run inside an AnnotatedString while the
     * enclosing paragraph's TextStyle controls line spacing.
     */
    val dialogContentSpanStyle: SpanStyle
        @Composable
        get() = SpanStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
        )

    /**
     * A line height of 1.em equals the font size, so 8sp text gets 8sp lines with no extra
     * leading.
     */
    val programTag: TextStyle
        @Composable
        get() {
            return TextStyle(
                fontSize = 8.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.19).sp,
                lineHeight = 1.em
            )
        }

    /**
     * Matches dialogContentSpanStyle in size and family but uses SemiBold, so event text stands
     * out at the same 15sp size.
     */
    val eventText: SpanStyle
        @Composable
        get() {
            return SpanStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
            )
        }
}
