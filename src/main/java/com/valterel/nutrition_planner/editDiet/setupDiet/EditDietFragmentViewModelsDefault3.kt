/*
 * Reads the view model store from the lazily resolved owner, which initializes that owner on the
 * first call.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class EditDietFragmentViewModelsDefault3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
