/*
 * Delegates straight to ownerProducer, so each invocation resolves the owner afresh.
 */
package com.dranelia.method.ui.dashboard

import androidx.lifecycle.ViewModelStoreOwner

internal class DashboardViewModelsOwner7(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
  public override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
