/*
 * Shared bundle keys for the program id, selected week and calendar flag.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab

const val BUNDLE_PROGRAM_ID = "KEY_BUNDLE_PROGRAM_ID"

const val BUNDLE_WEEK_SELECTED = "weekSelected"

const val BUNDLE_IS_FROM_CALENDAR = "isFromCalendar"
