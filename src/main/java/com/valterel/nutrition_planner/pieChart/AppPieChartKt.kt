/*
 * Text helpers for AppPieChart's macro labels, giving either grams alone or a percentage with
 * grams.
 */
@file:JvmName("AppPieChartKt")

package com.valterel.nutrition_planner.pieChart

import com.dranelia.method.log.printDebugStackTrace
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * At most two decimals and no trailing zeros: 12.5 gives "12.5g" and 3.0 gives "3g". A null
 * receiver makes format throw, which is caught and yields an empty string.
 */
internal fun Float?.getMacrosString(): String {
    return try {
        val decimalFormat = DecimalFormat("0.##")
        "${decimalFormat.format(this)}g"
    } catch (e: Exception) {
        e.printDebugStackTrace()
        ""
    }
}

// Receiver is the percentage, the argument is the amount in grams.
internal fun Float?.getMacrosString(value: Float?): String {
    // Either value missing gives an empty label.
    if (this == null || value == null) return ""

    // The percentage is clamped to 0..100 before rounding, so 104.2 with 52.6 gives "100% ~ 53g".
    return "${coerceIn(0f,100f).roundToInt()}% ~ ${value.roundToInt()}g"
}
