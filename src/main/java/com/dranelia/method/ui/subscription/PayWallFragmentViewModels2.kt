package com.dranelia.method.ui.subscription

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

/**
 * Resolves the view model store owner from [ownerProducer].
 */
class PayWallFragmentViewModels2(private val ownerProducer: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // Each call re-invokes ownerProducer; nothing is cached here, unlike the Lazy-backed
        // suppliers.
        return ownerProducer()
    }
}
