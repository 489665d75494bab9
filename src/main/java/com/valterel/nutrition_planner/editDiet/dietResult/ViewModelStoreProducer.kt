/*
 * Returns the lazily resolved owner's view model store. The Lazy creates the owner on the first
 * call and reuses it afterwards.
 */
package com.valterel.nutrition_planner.editDiet.dietResult

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
