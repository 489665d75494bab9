/*
 * Builds the CreationExtras for creating a ViewModel. It uses the producer's result when a
 * producer is given. Otherwise it uses the owner's default extras if the owner offers them, else
 * CreationExtras.Empty.
 */
package com.dranelia.method.ui.forum.topic

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The owner branch runs only when extrasProducer is null, and reading ownerDelegate.value
        // creates the lazy owner at that point.
        return extrasProducer?.invoke() ?: when (val owner = ownerDelegate.value) {
            is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }
}
