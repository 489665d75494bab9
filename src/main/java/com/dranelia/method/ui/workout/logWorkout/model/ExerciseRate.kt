/*
 * Five difficulty ratings a user can give an exercise, from easiest to hardest.
 */
package com.dranelia.method.ui.workout.logWorkout.model

enum class ExerciseRate {
    TOO_EASY, EASY, MODERATE, HARD, VERY_HARD
}
