package com.dranelia.method.ui.workout.viewWorkout

const val KEY_START_WORKOUT_JSON = "KEY_START_WORKOUT_JSON"
/**
 * Bundle key under which the presenter passes workout JSON to edit screens.
 */
const val BUNDLE_WORKOUT_DATA = "workout"
const val BUNDLE_IS_LOG_WORKOUT_VIEW = "BUNDLE_IS_LOG_WORKOUT_VIEW"
const val BUNDLE_IS_RUN_DRAG_ANIM = "BUNDLE_IS_RUN_DRAG_ANIM"
