/*
 * Key strings for the edit-exercise input and result data entries.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise.model

const val DATA_STORE_EDIT_EXERCISE_INPUT_DATA =  "edit_exercise_input_data"
const val DATA_STORE_EDIT_EXERCISE_RESULT_DATA =  "edit_exercise_result_data"
