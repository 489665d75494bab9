/*
 * Supplies ViewModel creation extras, preferring a caller-given producer, then the owner's
 * defaults, then an empty set.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A generic function to  returns
 * `if (extrasProducer != null) extrasProducer.invoke() ?: defaultExtras else defaultExtras`
 */
@PublishedApi
internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A missing producer and a producer that returns null both fall through to the owner
        // lookup.
        extrasProducer?.invoke()?.let { return it }
        val factory = ownerDelegate.value
        // Owners without default factory support get CreationExtras.Empty.
        return if (factory is HasDefaultViewModelProviderFactory)
            factory.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
