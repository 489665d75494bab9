/*
 * Pairs a string with an optional span style for styled text.
 */
package com.dranelia.method.ui.components

import androidx.compose.ui.text.SpanStyle

data class AnnotatedTextComposition(
    val text: String,
    val style: SpanStyle? = null
)
