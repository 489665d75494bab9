/*
 * Adapts a fragment-returning function into one typed as ViewModelStoreOwner, calling the wrapped
 * function again on every invoke.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * A generic function to returns `ownerProducer()`
 */
@PublishedApi
internal class OwnerProducer(private val ownerProducer: () -> Fragment) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
