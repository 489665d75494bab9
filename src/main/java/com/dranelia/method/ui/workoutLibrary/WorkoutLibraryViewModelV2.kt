package com.dranelia.method.ui.workoutLibrary

/**
 * Each key's value equals its own name, so the keys stay distinct as long as the names do.
 */
const val KEY_BUNDLE_DIALOG_CONFIRM_ADD_WORKOUT_EVERY_24_HRS =
        "KEY_BUNDLE_DIALOG_CONFIRM_ADD_WORKOUT_EVERY_24_HRS"
        const val KEY_BUNDLE_DIALOG_NOT_ALLOWED_ADD_WORKOUT = "KEY_BUNDLE_DIALOG_NOT_ALLOWED_ADD_WORKOUT"
const val ARG_LIMIT_ADD_EXTRA_WORKOUT = "ARG_LIMIT_ADD_EXTRA_WORKOUT"

const val TAB_BODY_PART = "Body Part"
const val TAB_EXERCISE_STYLE = "Exercise Style"
const val TAB_MY_WORKOUT = "My Workouts"
const val TAB_BY_PROGRAM = "By Program"

const val ARG_WORKOUT_LIBRARY_INITIAL_TAB = "ARG_WORKOUT_LIBRARY_INITIAL_TAB"
const val ARG_WORKOUT_LIBRARY_FILTER_TAG = "ARG_WORKOUT_LIBRARY_FILTER_TAG"
