/*
 * Casts the wrapped producer's result to ViewModelStoreOwner on each call, and a result that is
 * not an owner throws ClassCastException.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet

import androidx.lifecycle.ViewModelStoreOwner

class EditDietFragmentViewModelsDefault2(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
