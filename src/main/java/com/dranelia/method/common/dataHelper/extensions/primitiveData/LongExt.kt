/*
 * Null-safe Long fallbacks and a seconds formatter. The ifNullOrZero block is evaluated only when
 * the receiver is null or 0L.
 */
package com.dranelia.method.common.dataHelper.extensions.primitiveData

import java.util.Locale

fun Long?.orZero(): Long = this ?: 0

fun Long?.ifNullOrZero(block: () -> Long): Long =
    if (this == null || this == 0L) {
        block()
    } else {
        this
    }

/*
* đổi giây thành mm:ss hoặc hh:mm:ss
*/
fun Long.toHHMMSS(): String {
    val minutes = this / 60
    val seconds = this % 60

    // Example: 3725 gives 62 minutes, so the hour branch prints 01:02:05, while 125 prints 02:05.
    return if (minutes < 60) {
        String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    } else {
        val realMinutes = minutes / 60
        String.format(Locale.getDefault(), "%02d:%02d:%02d", realMinutes, minutes % 60, seconds)
    }
}
