/*
 * Calls the stored producer every time and returns whatever ViewModelStoreOwner it gives.
 */
package com.dranelia.method.ui.dashboard

import androidx.lifecycle.ViewModelStoreOwner

internal class DashboardViewModelsOwner2(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
  public override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
