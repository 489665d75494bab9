/*
 * Supplies creation extras for building a view model, using the optional producer's result first
 * and otherwise the owner's default extras.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class EditDietFragmentViewModelsDefault4(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Produced extras win; otherwise fall back to the owner's defaults.
        val extrasProducer = extrasProducer
        if (extrasProducer != null) {
            val extras = extrasProducer()
            if (extras != null) return extras
        }
        // The owner is resolved only when there is no producer or it returns null, and an owner
        // without default-factory support gives CreationExtras.Empty.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
