/*
 * Returns the same wrapped Fragment instance on every call, as a zero-argument producer.
 */
package com.dranelia.method.ui.calendar.calendar

import androidx.fragment.app.Fragment

class FragmentProducer(val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
