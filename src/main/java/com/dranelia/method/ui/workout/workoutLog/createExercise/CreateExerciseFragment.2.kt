package com.dranelia.method.ui.workout.workoutLog.createExercise

/**
 * Cache key for a created exercise. Readers and writers must share this exact string.
 */
const val CACHE_CREATED_EXERCISE = "CACHE_CREATED_EXERCISE"
