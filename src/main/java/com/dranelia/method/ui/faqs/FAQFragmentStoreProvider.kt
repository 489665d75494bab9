package com.dranelia.method.ui.faqs

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

// Produce the viewmodel store for the view owner
class FAQFragmentStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Reading value creates the lazy owner on first call, then reuses it.
        return ownerDelegate.value.viewModelStore
    }
}
