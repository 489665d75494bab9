/*
 * Returns the owner's default view model factory when the owner provides one. Otherwise it uses
 * the fragment's own default factory. The lazy owner is resolved on each call to invoke.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class FactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val factory = ownerDelegate.value as? HasDefaultViewModelProviderFactory
        val defaultViewModelProviderFactory: ViewModelProvider.Factory? = factory?.defaultViewModelProviderFactory
        return	defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
