/*
 * Calls the given producer on every invocation and keeps no copy of its result.
 */
package com.dranelia.method.ui.forum.topic

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
