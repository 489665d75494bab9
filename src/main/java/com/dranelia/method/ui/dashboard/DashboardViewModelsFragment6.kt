/*
 * Each call yields the fragment passed at construction, nothing else.
 */
package com.dranelia.method.ui.dashboard

import androidx.fragment.app.Fragment

internal class DashboardViewModelsFragment6(
    private val fragment: Fragment
) : Function0<Fragment> {
  public override operator fun invoke(): Fragment = fragment
}
