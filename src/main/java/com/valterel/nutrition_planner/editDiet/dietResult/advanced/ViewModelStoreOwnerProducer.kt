/*
 * Adapts an owner producer to a function. Each call invokes the producer anew, since nothing is
 * cached here.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
