package com.dranelia.method.ui.faqs

import androidx.lifecycle.ViewModelStoreOwner

// Produce the owner for the view model scope
class FAQFragmentOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // Calls ownerProducer on every invoke; no result is cached here.
        return ownerProducer()
    }
}
