/*
 * Combines minute text and second text into a total-seconds string. Blank minutes count as 0, so
 * "2" minutes gives 120 seconds before the parsed seconds are added. Returns null for non-numeric
 * minutes or any Long overflow.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout

import com.dranelia.method.common.dataHelper.extensions.primitiveData.toLongSafe

class SecondsTotalConverterUseCase {
    private val maxMinuteValue = Long.MAX_VALUE / 60

    operator fun invoke(minutesText: String, secondsText: String): String? {
        val minutesValue = if (minutesText.isBlank()) 0L else minutesText.toLongOrNull() ?: return null
        if (minutesValue > maxMinuteValue) return null

        val minuteSeconds = minutesValue * 60
        // Negative minutes give a negative product, so they are rejected here.
        if (minuteSeconds < 0L) return null

        val secondsValue = secondsText.toLongSafe()
        if (secondsValue > Long.MAX_VALUE - minuteSeconds) return null

        val total = minuteSeconds + secondsValue
        if (total < 0L) return null

        return total.toString()
    }
}
