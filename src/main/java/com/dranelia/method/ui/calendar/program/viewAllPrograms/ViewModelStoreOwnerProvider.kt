/*
 * Calls the wrapped producer on each invoke, so the owner is resolved at call time, not at
 * construction.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.lifecycle.ViewModelStoreOwner

@JvmInline
internal value class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
