/*
 * Subclasses Guava's TypeToken so that the full WorkoutResponse type is kept at runtime.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import com.dranelia.method.model.WorkoutResponse
import com.google.common.reflect.TypeToken

class WorkoutResponseTypeToken: TypeToken<WorkoutResponse>()
