package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies CreationExtras: the given producer's result if any, otherwise the owner's default
 * extras, otherwise empty extras.
 */
internal class ViewAllProgramsFragmentExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * A non-null producer result wins even when the owner has default extras. A producer that
     * returns null still falls through to the owner.
     */
    override fun invoke() = extrasProducer?.invoke()
        ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
