package com.dranelia.method.common.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/**
 * Every property here hands an AppTypography base style to useFontSfProText on each read, and
 * nothing is cached. A change to a base style or to useFontSfProText therefore reaches the
 * matching property here too. A new style is added the same way, with its base style chosen by
 * name.
 */
object SfProTextTypography {

    /**
     * The annotation sits on the getter, so these can only be read inside a composable function.
     * Reading one from plain code fails to compile, and each recomposition runs the getter again.
     */
    @get:Composable
    val fontSize8LineHeight11FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize8LineHeight11FontWeight600)

    @get:Composable
    val fontSize9LineHeight9FontWeight300: TextStyle
        get() = useFontSfProText(AppTypography.fontSize9LineHeight9FontWeight300)

    // Built on the 11/13/600 base style.
    @get:Composable
    val fontSize11LineHeight15FontWeight400: TextStyle
        get() = useFontSfProText(AppTypography.fontSize11LineHeight13FontWeight600)

    /**
     * The 11/15/400 property above reads this same AppTypography entry, so a change to it affects
     * both.
     */
    @get:Composable
    val fontSize11LineHeight13FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize11LineHeight13FontWeight600)

    @get:Composable
    val fontSize12LineHeight12FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize12LineHeight12FontWeight600)

    @get:Composable
    val fontSize12LineHeight15FontWeight500: TextStyle
        get() = useFontSfProText(AppTypography.fontSize12LineHeight15FontWeight500)

    @get:Composable
    val fontSize12LineHeight16FontWeight400: TextStyle
        get() = useFontSfProText(AppTypography.fontSize12LineHeight16FontWeight400)

    @get:Composable
    val fontSize12LineHeight16FontWeight500: TextStyle
        get() = useFontSfProText(AppTypography.fontSize12LineHeight16FontWeight500)

    @get:Composable
    val fontSize13LineHeight18FontWeight500: TextStyle
        get() = useFontSfProText(AppTypography.fontSize13LineHeight18FontWeight500)

    @get:Composable
    val fontSize13LineHeight18FontWeight400: TextStyle
        get() = useFontSfProText(AppTypography.fontSize13LineHeight18FontWeight400)

    // Built on the 13/16/400 base style.
    @get:Composable
    val fontSize13LineHeight16FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize13LineHeight16FontWeight400)

    /**
     * The 13/16/600 property above is built on the 13/16/400 AppTypography entry. That entry has
     * no property of its own in this object.
     */
    @get:Composable
    val fontSize13LineHeight18FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize13LineHeight18FontWeight600)

    @get:Composable
    val fontSize14LineHeight20FontWeight400: TextStyle
        get() = useFontSfProText(AppTypography.fontSize14LineHeight20FontWeight400)

    @get:Composable
    val fontSize14LineHeight20FontWeight500: TextStyle
        get() = useFontSfProText(AppTypography.fontSize14LineHeight20FontWeight500)

    @get:Composable
    val fontSize14LineHeight20FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize14LineHeight20FontWeight600)

    @get:Composable
    val fontSize15LineHeight20FontWeight400: TextStyle
        get() = useFontSfProText(AppTypography.fontSize15LineHeight20FontWeight400)

    @get:Composable
    val fontSize15LineHeight20FontWeight500: TextStyle
        get() = useFontSfProText(AppTypography.fontSize15LineHeight20FontWeight500)

    @get:Composable
    val fontSize15LineHeight20FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize15LineHeight20FontWeight600)

    @get:Composable
    val fontSize15LineHeight22FontWeight500: TextStyle
        get() = useFontSfProText(AppTypography.fontSize15LineHeight22FontWeight500)

    @get:Composable
    val fontSize15LineHeight22FontWeight400: TextStyle
        get() = useFontSfProText(AppTypography.fontSize15LineHeight22FontWeight400)

    @get:Composable
    val fontSize15LineHeight22FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize15LineHeight22FontWeight600)

    @get:Composable
    val fontSize16LineHeight20FontWeight400: TextStyle
        get() = useFontSfProText(AppTypography.fontSize16LineHeight20FontWeight400)

    @get:Composable
    val fontSize16LineHeight20FontWeight500: TextStyle
        get() = useFontSfProText(AppTypography.fontSize16LineHeight20FontWeight500)

    @get:Composable
    val fontSize16LineHeight20FontWeight700: TextStyle
        get() = useFontSfProText(AppTypography.fontSize16LineHeight20FontWeight700)

    @get:Composable
    val fontSize17LineHeight22FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize17LineHeight22FontWeight600)

    @get:Composable
    val fontSize17LineHeight22FontWeight400: TextStyle
        get() = useFontSfProText(AppTypography.fontSize17LineHeight22FontWeight400)

    @get:Composable
    val fontSize17LineHeight22FontWeight500: TextStyle
        get() = useFontSfProText(AppTypography.fontSize17LineHeight22FontWeight500)

    @get:Composable
    val fontSize18LineHeight24FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize18LineHeight24FontWeight600)

    @get:Composable
    val fontSize20LineHeight25FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize20LineHeight25FontWeight600)

    @get:Composable
    val fontSize22LineHeight26FontWeight500: TextStyle
        get() = useFontSfProText(AppTypography.fontSize22LineHeight26FontWeight500)

    @get:Composable
    val fontSize22LineHeight22FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize22LineHeight22FontWeight600)

    @get:Composable
    val fontSize22LineHeight28FontWeight700: TextStyle
        get() = useFontSfProText(AppTypography.fontSize22LineHeight28FontWeight700)

    @get:Composable
    val fontSize28LineHeight41FontWeight700: TextStyle
        get() = useFontSfProText(AppTypography.fontSize28LineHeight41FontWeight700)

    @get:Composable
    val fontSize34LineHeight41FontWeight600: TextStyle
        get() = useFontSfProText(AppTypography.fontSize34LineHeight41FontWeight600)
}
