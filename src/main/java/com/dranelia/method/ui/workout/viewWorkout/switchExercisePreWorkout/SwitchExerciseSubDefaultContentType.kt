/*
 * A content-type function that returns null for every item.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

object SwitchExerciseSubDefaultContentType : (Any?) -> Nothing? by { null }
