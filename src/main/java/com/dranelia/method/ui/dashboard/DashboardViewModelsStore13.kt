/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call forces that Lazy to
 * initialize, later calls reuse it.
 */
package com.dranelia.method.ui.dashboard

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class DashboardViewModelsStore13(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
  public override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
