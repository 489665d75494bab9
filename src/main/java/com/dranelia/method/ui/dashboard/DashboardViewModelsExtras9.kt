/*
 * Chooses CreationExtras for view model creation; the owner Lazy is touched only when no producer
 * is given, and an owner without default extras yields CreationExtras.Empty.
 */
package com.dranelia.method.ui.dashboard

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class DashboardViewModelsExtras9(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
  public override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?:
      CreationExtras.Empty
}
