package com.dranelia.method.ui.workout.workoutLog

/**
 * The stored key equals the constant's name, so a rename would leave existing entries unread.
 */
private const val KEY_SAVE_REST_TIMER = "KEY_SAVE_REST_TIMER"

private const val KEY_PAUSE_REST_TIMER = "KEY_PAUSE_REST_TIMER"
