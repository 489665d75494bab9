/*
 * Chooses creation extras for a view model: caller-supplied extras first, then the owner's
 * defaults, then an empty set.
 */
package com.dranelia.method.ui.viewOffer

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class `ViewOfferFragment$special$$inlined$viewModels$default$4`(
  private val extrasProducer: Function0<CreationExtras?>?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
  public override fun invoke(): CreationExtras {
    // A null producer and a producer that returns null both fall through to the owner's defaults.
    extrasProducer?.invoke()?.let { return it }
    val owner: ViewModelStoreOwner = ownerDelegate.value
    return if (owner is HasDefaultViewModelProviderFactory) {
      owner.defaultViewModelCreationExtras
    } else {
      // Owners without a default factory contribute no extras.
      CreationExtras.Empty
    }
  }
}
