/*
 * Holds a public key string with the value "weeks" and file-private strings named as dialog tags,
 * which are visible only inside this file.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

const val CURRENT_WORKOUT_LIST_OF_CUSTOM_PROGRAM = "weeks"

private const val DIALOG_ASK_FILL_EVERY_WEEK = "ask-fill-every-week"
private const val DIALOG_ADD_WEEK = "add-week"
private const val DIALOG_REMOVE_WEEK = "remove-week"
private const val DIALOG_ADD_WORKOUT = "add-workout"
private const val DIALOG_CONFIRM_CONTINUE = "Continue"
private const val DIALOG_ASK_CONFIRM_GO_BACK = "GO_Back"
