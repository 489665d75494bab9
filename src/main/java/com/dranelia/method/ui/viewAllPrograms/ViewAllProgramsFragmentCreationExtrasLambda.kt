/*
 * Supplies the CreationExtras for a ViewModel lookup. An explicit producer wins; otherwise the
 * lazily resolved owner's default extras are used, or CreationExtras.Empty when the owner has no
 * default factory.
 */
package com.dranelia.method.ui.viewAllPrograms

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewAllProgramsFragmentCreationExtrasLambda(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    /**
     * The owner delegate is read only when no producer is given, so supplying a producer keeps the
     * owner unresolved.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
            ownerDelegate.value.run {
        (this as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
