package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutReorder

import com.dranelia.method.model.DraftOwnExerciseData

/** Esito del motore di riordino: draft riallineati. */
internal data class ReorderResult(
    val exercises: List<DraftOwnExerciseData>,
    val setList: List<Int>,
    val exerciseKeys: List<String>,
)
