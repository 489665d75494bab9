package com.dranelia.method.ui.workout.ownWorkout

/**
 * File-private, so only code in this file can use these keys.
 */
private const val KEY_ADD_COVER: String = "ADD_COVER"
private const val KEY_EMPTY_TITLE: String = "EMPTY_TITLE"
private const val KEY_EMPTY_OVERVIEW: String = "EMPTY_OVERVIEW"
