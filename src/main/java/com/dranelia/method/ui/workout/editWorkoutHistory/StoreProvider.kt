/*
 * Returns the view model store of the lazily resolved owner, which is first resolved on the first
 * call.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class StoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return	ownerDelegate.value.viewModelStore
    }
}
