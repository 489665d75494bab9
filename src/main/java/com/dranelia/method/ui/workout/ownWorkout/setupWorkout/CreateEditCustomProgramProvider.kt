/*
 * Holds file-private dialog tag strings for this screen's dialogs and a public "weeks" key for the
 * program's current workout list.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

private const val DIALOG_ADD_WEEK = "add-week"
private const val DIALOG_REMOVE_WEEK = "remove-week"
private const val DIALOG_ASK_CONFIRM_GO_BACK = "GO_Back"
private const val DIALOG_ADD_WORKOUT = "add-workout"
private const val DIALOG_CONFIRM_CONTINUE = "Continue"

const val CURRENT_WORKOUT_LIST_OF_CUSTOM_PROGRAM = "weeks"
