package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Factory producer that returns the owner's default [ViewModelProvider.Factory] when it implements [HasDefaultViewModelProviderFactory], else the one of [viewModelsFragment]. */
internal class ExerciseLibraryFragmentFactoryProducer(
    private val viewModelsFragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the Lazy here resolves the owner only once a factory is requested.
        val it =
            ownerDelegate.value
        // Uses the owner's default factory if it implements HasDefaultViewModelProviderFactory,
        // else falls back to this fragment's.
        return (((it as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory)
            ?: viewModelsFragment.defaultViewModelProviderFactory)
    }
}
