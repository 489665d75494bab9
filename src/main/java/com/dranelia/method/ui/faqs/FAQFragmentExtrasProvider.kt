/*
 * Function object that supplies the CreationExtras used when creating a view model.
 */
package com.dranelia.method.ui.faqs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy
import androidx.lifecycle.ViewModelStoreOwner

// Produce the creation extras, falling back to the owner's defaults or empty extras
class FAQFragmentExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) :
    () -> CreationExtras {
        override fun invoke(): CreationExtras {
            // A non-null result from the caller's producer is returned directly, so the owner is
            // not resolved in that case.
            val factoryPromise = extrasProducer?.invoke()
            if (factoryPromise != null) {
                return factoryPromise
            }

            // The lazy owner is read only when no explicit extras exist; an owner without a
            // default factory gives CreationExtras.Empty.
            val owner = ownerDelegate.value
            return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
