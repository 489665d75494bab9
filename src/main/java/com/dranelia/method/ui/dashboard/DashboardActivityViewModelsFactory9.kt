/*
 * Gives the activity's default factory on each invocation, so view models resolved with it come
 * from the activity's factory; detached fragments throw.
 */
package com.dranelia.method.ui.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class DashboardActivityViewModelsFactory9(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
  public override operator fun invoke(): ViewModelProvider.Factory =
      fragment.requireActivity().defaultViewModelProviderFactory
}
