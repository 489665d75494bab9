package com.dranelia.method.ui.workoutLibrary.byProgramTab

/**
 * Bundle keys; the sender and the reader must use the same strings.
 */
const val BUNDLE_PROGRAM_ID = "KEY_BUNDLE_PROGRAM_ID"
const val BUNDLE_PROGRAM_NAME = "BUNDLE_PROGRAM_NAME"
const val BUNDLE_WEEK_SELECTED = "weekSelected"
const val BUNDLE_IS_FROM_CALENDAR = "isFromCalendar"
