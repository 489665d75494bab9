/*
 * Returns the producer's CreationExtras when one is given, else the host activity's defaults;
 * requireActivity throws while the fragment has no activity.
 */
package com.dranelia.method.ui.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class DashboardActivityViewModelsExtras8(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
  public override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
      fragment.requireActivity().defaultViewModelCreationExtras
}
