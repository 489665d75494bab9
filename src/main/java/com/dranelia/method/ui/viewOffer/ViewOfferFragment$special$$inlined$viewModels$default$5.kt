/*
 * Chooses the view model factory: the owner's own default factory if it has one, otherwise the
 * fragment's default factory.
 */
package com.dranelia.method.ui.viewOffer

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class `ViewOfferFragment$special$$inlined$viewModels$default$5`(
  private val fragment: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
  public override fun invoke(): ViewModelProvider.Factory {
    // The lazy owner can be a different object from the fragment, so its factory is checked before
    // falling back.
    val owner: ViewModelStoreOwner = ownerDelegate.value
    return if (owner is HasDefaultViewModelProviderFactory) {
      owner.defaultViewModelProviderFactory
    } else {
      fragment.getDefaultViewModelProviderFactory()
    }
  }
}
