/*
 * Picks the factory used to build the listing screen's ViewModels; it is handed over as a function
 * value and runs only when a factory is needed.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the owner's default ViewModelProvider.Factory, falling back to the
 * fragment's default factory.
 */
internal class ViewAllProgramsFragmentFactoryProducer(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * Reading owner.value resolves the Lazy owner here; an owner without a default factory falls
     * through to the fragment's.
     */
    override fun invoke() = (owner.value as? HasDefaultViewModelProviderFactory)
        ?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
}
