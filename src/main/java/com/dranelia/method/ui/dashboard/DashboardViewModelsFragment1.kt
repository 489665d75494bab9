/*
 * Returns the fragment it was built with, unchanged, on every invocation.
 */
package com.dranelia.method.ui.dashboard

import androidx.fragment.app.Fragment

internal class DashboardViewModelsFragment1(
    private val fragment: Fragment
) : Function0<Fragment> {
  public override operator fun invoke(): Fragment = fragment
}
