/*
 * Supplies the view model store belonging to a lazily resolved owner.
 */
package com.dranelia.method.ui.viewOffer

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class `ViewOfferFragment$special$$inlined$viewModels$default$3`(
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
  public override fun invoke(): ViewModelStore {
    // Reading value resolves the lazy owner on the first call; later calls reuse that same owner.
    return ownerDelegate.value.viewModelStore
  }
}
