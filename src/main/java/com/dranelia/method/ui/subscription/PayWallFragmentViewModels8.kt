/*
 * Store producer for a lazily resolved owner, so the view model lives in whatever store that owner
 * holds.
 */
package com.dranelia.method.ui.subscription

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0

/**
 * Supplies the lazily resolved owner's [ViewModelStore].
 */
class PayWallFragmentViewModels8(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // The first access here forces the owner lookup.
        return ownerDelegate.value.viewModelStore
    }
}
