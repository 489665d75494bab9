/*
 * Returns the host activity's default ViewModelProvider.Factory, looked up on every call, and
 * throws through requireActivity when the fragment is detached.
 */
package com.dranelia.method.ui.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class DashboardActivityViewModelsFactory6(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
  public override operator fun invoke(): ViewModelProvider.Factory =
      fragment.requireActivity().defaultViewModelProviderFactory
}
