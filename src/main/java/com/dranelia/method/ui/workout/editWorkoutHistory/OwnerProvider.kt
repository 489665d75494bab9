/*
 * Wraps an owner producer as a function class; each call runs the producer again, with no caching.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return	ownerProducer()
    }
}
