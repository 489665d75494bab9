/*
 * Hands back the same stored fragment each time it is called.
 */
package com.dranelia.method.ui.dashboard

import androidx.fragment.app.Fragment

internal class DashboardViewModelsFragment11(
    private val fragment: Fragment
) : Function0<Fragment> {
  public override operator fun invoke(): Fragment = fragment
}
