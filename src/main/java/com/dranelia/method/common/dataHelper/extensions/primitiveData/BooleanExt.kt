/*
 * Converts Booleans, with null treated as false, into API "1"/"0" strings, View visibility
 * constants and 0/1 ints.
 */
package com.dranelia.method.common.dataHelper.extensions.primitiveData

import android.view.View

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean.toApiParam(): String = if (this) "1" else "0"

fun Boolean?.toViewVisibility(): Int = if (this == true) View.VISIBLE else View.GONE

fun Boolean?.toInt(): Int = if (this == true) 1 else 0
