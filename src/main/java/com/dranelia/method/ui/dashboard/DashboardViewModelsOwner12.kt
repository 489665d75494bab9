/*
 * Forwards to the wrapped producer on each call, so the owner is resolved when invoked, not when
 * built.
 */
package com.dranelia.method.ui.dashboard

import androidx.lifecycle.ViewModelStoreOwner

internal class DashboardViewModelsOwner12(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
  public override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
