/*
 * Collects fixed identifiers for the workout timer: service and notification ids, two notification
 * channels with display names, the pause action, a one-second countdown interval and a data key.
 */
package com.dranelia.method.service.workout

object WorkoutTimerConstant {
    const val WORKOUT_TIMER_SERVICE_ID = 123
    const val WORKOUT_NOTIFICATION_ID = 456
    const val WORKOUT_NOTIFICATION_CHANNEL_NAME = "Workout"
    const val WORKOUT_NOTIFICATION_CHANNEL_ID = "workout"
    const val WORKOUT_TIMER_NOTIFICATION_CHANNEL_ID = "workout_timer"
    const val WORKOUT_TIMER_NOTIFICATION_CHANNEL_NAME = "Workout Timer"
    const val ACTION_PAUSE = "ACTION_PAUSE"
    const val COUNTDOWN_INTERVAL_IN_MILLIS = 1000L
    const val WORKOUT_TIMER_DATA_KEY = "WORKOUT_TIMER_DATA_KEY"
}
