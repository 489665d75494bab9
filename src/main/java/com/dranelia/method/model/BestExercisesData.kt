package com.dranelia.method.model

/**
 * The "best_exercises" block of the complete-workout response (PostWorkout.bestExercises). Nothing
 * reads its fields yet, so none are mapped.
 */
class BestExercisesData
