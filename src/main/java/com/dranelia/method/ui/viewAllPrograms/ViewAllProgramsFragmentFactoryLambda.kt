/*
 * Picks the ViewModelProvider.Factory for a ViewModel lookup: the owner's default factory when it
 * has one, otherwise the fragment's own default factory.
 */
package com.dranelia.method.ui.viewAllPrograms

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewAllProgramsFragmentFactoryLambda(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    /**
     * Reading ownerDelegate.value here rather than at construction defers resolving the owner
     * until this function runs.
     */
    override fun invoke(): ViewModelProvider.Factory =
        ownerDelegate.value.run {
            (this as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
}
