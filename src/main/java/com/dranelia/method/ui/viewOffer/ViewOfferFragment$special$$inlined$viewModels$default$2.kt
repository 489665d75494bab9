/*
 * Calls the wrapped producer on every invoke, so the store owner is looked up when needed rather
 * than at construction.
 */
package com.dranelia.method.ui.viewOffer

import androidx.lifecycle.ViewModelStoreOwner

internal class `ViewOfferFragment$special$$inlined$viewModels$default$2`(
  private val ownerProducer: Function0<ViewModelStoreOwner>,
) : Function0<ViewModelStoreOwner> {
  public override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
