/*
 * Returns the host activity's ViewModelStore, so view models kept through it live in the
 * activity's scope; throws if detached.
 */
package com.dranelia.method.ui.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class DashboardActivityViewModelsStore7(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
  public override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
