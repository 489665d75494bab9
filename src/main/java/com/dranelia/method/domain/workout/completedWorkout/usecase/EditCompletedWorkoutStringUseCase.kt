/*
 * Strips extra leading zeros and flags text that is neither blank nor made only of digits.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase

import com.dranelia.method.log.printDebugStackTrace

class EditCompletedWorkoutStringUseCase {

    /**
     * The lookahead keeps one zero: "007" becomes "7", "000" becomes "0", and "0" stays.
     */
    private val leadingZerosRegex = "^0+(?!$)".toRegex()
    private val validNumberRegex = "^[0-9]*$".toRegex()

    fun removeDuplicatedLeadingZeros(str: String) = str.replaceFirst(leadingZerosRegex, "")

    private fun isBlankOrValidNumber(str: String): Boolean {
        return try {
            if (str.isNotBlank() && !str.matches(validNumberRegex)) {
                false
            } else {
                true
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            false
        }
    }

    /**
     * Blank text and "42" give false; "12a", "-1" and "1.5" give true.
     */
    fun isNotBlankAndInvalidNumber(str: String) = !isBlankOrValidNumber(str)
}
