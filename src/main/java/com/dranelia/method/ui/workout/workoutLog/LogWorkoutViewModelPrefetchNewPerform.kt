package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.model.Workout

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.firstOrNull

/**
 * Reads the first cached new-perform workout from WorkoutCacheRepository
 * into [prefetchedNewPerform]. Returns true if data was found.
 */
internal suspend fun LogWorkoutViewModel.prefetchNewPerform(prefetchedNewPerform: Ref.ObjectRef<Workout?>): Boolean {
    // firstOrNull takes only the first emission and stops collecting; an empty flow leaves element
    // null, so false is returned.
    prefetchedNewPerform.element = workoutCacheRepository
        .newPerformDataFlow()
        .firstOrNull()

    return prefetchedNewPerform.element != null
}
