/*
 * Keeps the full generic list type so Gson can read JSON into a typed list of exercise models.
 */
package com.dranelia.method.ui.workout.viewWorkout

import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExercisePreWorkoutExerciseModel
import com.google.gson.reflect.TypeToken

class UpdatedModelExercisesTypeToken : TypeToken<List<SwitchExercisePreWorkoutExerciseModel>>()
