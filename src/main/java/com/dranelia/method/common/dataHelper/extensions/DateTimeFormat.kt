/*
 * Holds date patterns. The two display patterns append the locale's short time pattern, read once
 * on first access, so a later locale change is not picked up.
 */
package com.dranelia.method.common.dataHelper.extensions

object DateTimeFormat {
    private const val NOTES_LOG_WORKOUT_PATTERN_BASE = "EEE d MMM • "
    val NOTES_LOG_WORKOUT_PATTERN by lazy { "$NOTES_LOG_WORKOUT_PATTERN_BASE ${getCurrentTimeFormat()}" }
    private const val COMPLETED_TIME_WORKOUT_PATTERN_BASE = "MMM d, "
    val COMPLETED_TIME_WORKOUT_PATTERN by lazy { "$COMPLETED_TIME_WORKOUT_PATTERN_BASE ${getCurrentTimeFormat()}" }
    const val SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss"
}
