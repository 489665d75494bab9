/*
 * Supplies CreationExtras for creating a view model. A non-null result from the caller's producer
 * is used first; otherwise the owner's default extras, or Empty when the owner has no default
 * factory. The owner is lazy and is resolved only if the producer is absent or returns null.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        var defaultViewModelCreationExtras: CreationExtras? = null
        if (extrasProducer != null) {
            defaultViewModelCreationExtras = extrasProducer.invoke()
            // A producer that returns null falls through to the owner.
            if (defaultViewModelCreationExtras != null) return defaultViewModelCreationExtras
        }
        // Falls back to the owner's default extras, or empty extras when the owner has no default factory
        val factory = ownerDelegate.value as? HasDefaultViewModelProviderFactory
        if (factory != null) {
            return factory.defaultViewModelCreationExtras
        }
        return	CreationExtras.Empty
    }
}
