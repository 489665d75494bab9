/*
 * Turns Android color resource ids into Compose colors, from a Context or during composition.
 */
package com.dranelia.method.common.compose.context

import android.content.Context
import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

fun Context.getColorResource(@ColorRes id: Int): Color =
    Color(resources.getColor(id, theme))

/**
 * Id 0 yields transparent rather than a resource lookup.
 */
@Composable
fun colorResourceOrTransparent(@ColorRes id: Int): Color =
    if (id != 0) colorResource(id) else Color.Transparent
