package com.dranelia.method.ui.subscription

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

/**
 * Uses the fragment itself as the view model store owner.
 */
class PayWallFragmentViewModels11(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        // Every call returns this same fragment, never a new owner.
        return fragment
    }
}
