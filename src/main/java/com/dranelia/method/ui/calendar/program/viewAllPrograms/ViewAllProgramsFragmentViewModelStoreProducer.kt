package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the ViewModelStore of the lazily resolved owner for ViewAllProgramsFragment's ViewModels.
 */
internal class ViewAllProgramsFragmentViewModelStoreProducer(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    /**
     * Resolves the lazy owner only when the store is first requested, not when this producer is
     * built.
     */
    override fun invoke() = owner.value.viewModelStore
}
