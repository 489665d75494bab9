/*
 * Float and Double helpers for rounding, guarding and formatting numbers. Null, NaN and infinity
 * fall back to 0 or null. Most formatters catch exceptions, log them via printDebugStackTrace and
 * return a fallback string. DecimalFormat uses the default locale's separators.
 */
package com.dranelia.method.common.dataHelper.extensions.primitiveData

import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.log.printDebugStackTrace
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.roundToInt

/**
 * NaN and both infinities also map to 0f, so a non-null result is always finite.
 */
fun Float?.orZero(): Float {
    return when {
        this == null -> 0f
        this.isNaN() -> 0f
        this.isInfinite() -> 0f
        else -> this
    }
}

/**
 * Might work not correctly
 */
@Deprecated("it might work wrongly")
fun Float?.round(): Float = try {
    this?.roundToInt().toFloatOrZero()
} catch (e: Exception) {
    printDebugStackTrace(e)
    0f
}

val Float.isDecimalSmallerThanTen: Boolean
    get() {
        // True whenever the string form contains ".0"; for example, 2.0f prints as "2.0".
        val value = this.toString()
        return value.contains(".0")
    }

fun Float.formatTwoDecimalDigit(): String = DecimalFormat("#.##").format(this)

fun Float.roundDecimalToStr(decimalNumber: Int = 0): String {
    val format = StringBuilder("#")
    val decimals = decimalNumber.coerceAtLeast(0)
    // Builds "#", then "." and one "#" per decimal: 2 gives "#.##", so 3.14159f formats as "3.14".
    // Zero or a negative count gives "#".
    for (i in 0..<decimals) {
        if (i == 0) {
            format.append(".")
        }
        format.append("#")
    }
    val decimalFormat = DecimalFormat(format.toString())
    return try {
        decimalFormat.format(this)
    } catch (e : Exception) {
        printDebugStackTrace(e)
        ""
    }
}

fun Float?.roundToIntOrNull(): Int? {
    if (this == null) return null
    if (this.isNaN()) return null
    if (this.isInfinite()) return null
    return this.roundToInt()
}

fun Float?.roundToIntOrZero(): Int {
    return try {
        // A null receiver yields null and then 0 through orZero. NaN makes roundToInt throw, which
        // the catch turns into 0.
        this?.roundToInt().orZero()
    } catch (e: Exception) {
        printDebugStackTrace(e)
        0
    }
}

/**
 * [format] example ####0.0000
 * */
fun Double.parseWithFormatString(format: String): String {
    return try {
        DecimalFormat(format).format(this)
    } catch (e : Exception) {
        printDebugStackTrace(e)
        "0.0"
    }
}

fun Double?.roundToIntOrNull(): Int? =
    if (this == null) null
    else if (this.isNaN()) null
    else if (this.isInfinite()) null
    else this.roundToInt()

fun Float?.toNutritionDisplay(): String {

    // Pattern "0.#" keeps at least one integer digit and at most one decimal, so 3.0f shows "3"
    // and 1.5f shows "1.5".
    val format = DecimalFormat("0.#", DecimalFormatSymbols(Locale.getDefault()))
    return try {
        this.orZero().let {
            format.format(it)
        }
    } catch (e: Exception) {
        printDebugStackTrace(e)
        "0"
    }
}
