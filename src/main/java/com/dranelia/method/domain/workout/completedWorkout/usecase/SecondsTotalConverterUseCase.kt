/*
 * Turns minute and second text into a total-seconds string, or null when minutes are non-numeric
 * or negative or the total would overflow; "2" and "30" give "150".
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase

import com.dranelia.method.common.dataHelper.extensions.primitiveData.toLongSafe

class SecondsTotalConverterUseCase {

    /**
     * Keeps minutes * 60 from overflowing.
     */
    private val maxMinuteValue: Long = Long.MAX_VALUE / 60

    operator fun invoke(minutesText: String, secondsText: String): String? {
        val minutes = (if (minutesText.isNotBlank()) minutesText.toLongOrNull() else 0L)
            ?.takeIf { it <= maxMinuteValue }
            ?.let { it * 60L }
            ?.takeIf { it >= 0L }
            ?: return null
        val minutesSeconds = secondsText.toLongSafe()
        // Checked before adding so the sum cannot wrap past Long.MAX_VALUE.
        if (minutesSeconds > Long.MAX_VALUE - minutes) return null
        val secondsTotal = minutesSeconds + minutes
        return if (secondsTotal < 0L) null else secondsTotal.toString()
    }

}
