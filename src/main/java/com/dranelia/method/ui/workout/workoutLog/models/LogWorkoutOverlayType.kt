/*
 * Overlay types, each with a fixed integer code from 0 to 5 in declaration order.
 */
package com.dranelia.method.ui.workout.workoutLog.models

enum class LogWorkoutOverlayType(val value: Int) {
    BUTTON_MORE_EXERCISE(value = 0),
    BUTTON_MORE_SCREEN(value = 1),
    INTENSITY(value = 2),
    RECYCLERVIEW_STRENGTH_SETS(value = 3),
    SET_COLUMN(value = 4),
    CUSTOM_TIMER(value = 5);

    companion object {
        /**
         * Scans entries in order, so any code outside 0..5 gives null; for example, from(7) is
         * null.
         */
        fun from(value: Int): LogWorkoutOverlayType? = LogWorkoutOverlayType.entries.firstOrNull { it.value == value }
    }
}
