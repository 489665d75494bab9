package com.valterel.nutrition_planner.home

/**
 * Changing a value orphans anything already stored under the old string.
 */
const val KEY_SHOW_ERROR = "show-error-dialog"
const val KEY_ADD_MORE_6_MEAL = "ADD_MORE_6_MEAL"
const val KEY_IS_SHOW_FIRST_OPEN_ALERT = "isShowFirstOpenAlert"
const val KEY_MIN_3_MEAL = "MIN_3_MEAL"
const val KEY_FIRST_START_VISUAL_MEALS = "FIRST_START_VISUAL_MEALS"
