/*
 * Works out CreationExtras for a ViewModel lookup by choosing from three sources in order: extras
 * from the supplied producer, the owner's default extras, or empty extras.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Extras producer that uses [extrasProducer] or creates extras from owner when it implements [HasDefaultViewModelProviderFactory]. */
internal class ExerciseLibraryFragmentExtrasProducer(
    private val extrasProducer: Function0<*>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val factory: CreationExtras
        // The nullable cast lets a missing producer, or one that returns null, fall through to the
        // owner branch; a non-null value of another type throws ClassCastException.
        val it = (extrasProducer?.invoke() as CreationExtras?)

        if (it != null) {
            factory = it
        } else {
            // The lazy owner is resolved here only when no extras were supplied.
            val owner =
                ownerDelegate.value
            // An owner without a default factory gets CreationExtras.Empty.
            factory =
                if ((owner is HasDefaultViewModelProviderFactory)) owner.defaultViewModelCreationExtras
                else CreationExtras.Empty
        }
        return factory
    }
}
