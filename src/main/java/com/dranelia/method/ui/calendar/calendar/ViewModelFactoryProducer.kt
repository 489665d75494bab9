/*
 * Picks the ViewModelProvider.Factory for a ViewModel by reading the owner from its Lazy on each
 * call.
 */
package com.dranelia.method.ui.calendar.calendar

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class ViewModelFactoryProducer(
    private val fragment: Fragment,
    val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        val provider = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        // If the owner has no default factory, the fragment's own default factory is used, so a
        // factory is always returned.
        return provider ?: fragment.defaultViewModelProviderFactory
    }
}
