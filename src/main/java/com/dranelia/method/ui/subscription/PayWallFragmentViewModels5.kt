/*
 * Factory producer paired with a lazily resolved store owner; the owner's type decides which
 * default factory applies.
 */
package com.dranelia.method.ui.subscription

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0

/**
 * Supplies the owner's default factory, falling back to the fragment's default factory.
 */
class PayWallFragmentViewModels5(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value runs the owner lookup on first use and reuses that same owner on later
        // calls.
        val owner = ownerDelegate.value
        // A plain ViewModelStoreOwner has no default factory, so the fragment's factory stands in.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
