/*
 * Builds the creation extras for a view model from the first source that provides them, checked
 * again on every invocation.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * A given producer takes priority and leaves the lazy owner untouched. Otherwise the owner's
     * default extras are used, or CreationExtras.Empty when it has none.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
