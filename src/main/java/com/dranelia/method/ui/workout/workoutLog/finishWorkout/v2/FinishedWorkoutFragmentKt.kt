/*
 * Shares the web-link bundle key that FinishedWorkoutFragmentArgs also uses.
 */
@file:JvmName("FinishedWorkoutFragmentKt")

package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

const val KEY_BUNDLE_WEB_LINK = "webLink"
