/*
 * Returns the fragment it was given, so that fragment serves as the store owner for a lazily
 * resolved view model.
 */
package com.dranelia.method.ui.viewOffer

import androidx.fragment.app.Fragment

internal class `ViewOfferFragment$special$$inlined$viewModels$default$1`(
  private val fragment: Fragment,
) : Function0<Fragment> {
  public override fun invoke(): Fragment = fragment
}
