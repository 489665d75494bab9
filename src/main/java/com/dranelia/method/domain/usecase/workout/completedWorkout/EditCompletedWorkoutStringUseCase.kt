/*
 * Normalizes digit strings by trimming leading zeros and flags non-blank text that is not purely
 * digits.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout

import com.dranelia.method.log.printDebugStackTrace
import kotlin.text.Regex

class EditCompletedWorkoutStringUseCase {
    /**
     * The lookahead keeps one zero: "007" becomes "7", "000" becomes "0".
     */
    private val leadingZerosRegex = Regex("^0+(?!$)")
    private val validNumberRegex = Regex("^[0-9]*$")

    fun removeDuplicatedLeadingZeros(str: String): String {
        return leadingZerosRegex.replaceFirst(str, "")
    }

    /**
     * True for non-blank text with any non-digit, such as "12a" or "1.5"; "", "  " and "42" give
     * false.
     */
    fun isNotBlankAndInvalidNumber(str: String): Boolean {
        return !isBlankOrValidNumber(str)
    }

    // We not only check for pure empty string.
    private fun isBlankOrValidNumber(str: String): Boolean {
        return try {
            str.isBlank() || validNumberRegex.matches(str)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            false
        }
    }
}
