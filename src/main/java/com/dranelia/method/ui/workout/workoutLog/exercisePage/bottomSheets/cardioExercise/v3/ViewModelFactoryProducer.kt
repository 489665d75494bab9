/*
 * Chooses the ViewModelProvider factory for a lazily resolved owner, with the fragment's factory
 * as fallback.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Returns the owner's default factory, or [Fragment.defaultViewModelProviderFactory] otherwise.
 */
@PublishedApi
internal class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy value here resolves the owner on the first invoke, not when this object
        // is built.
        val factory = ownerDelegate.value
        // Owners without default factory support fall back to the fragment's own default factory.
        return if (factory is HasDefaultViewModelProviderFactory)
            factory.defaultViewModelProviderFactory
        else
            fragment.defaultViewModelProviderFactory
    }
}
