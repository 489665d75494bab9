package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** ViewModel store producer that returns the [ViewModelStore] of the lazily resolved owner. */
internal class ExerciseLibraryFragmentViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // The owner is resolved through the Lazy on first use, not when this producer is built.
        return ownerDelegate.value.viewModelStore
    }
}
