/*
 * Pairs an argument list with an optional text decoration and font weight; defaults are empty and
 * null.
 */
package com.dranelia.method.ui.subscription.model

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

data class PayWallTextModelData(
    val listOfArgs: List<Any> = emptyList(),
    val textDecoration: TextDecoration? = null,
    val fontWeight: FontWeight? = null
)
