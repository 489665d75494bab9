/*
 * Function object that always returns the fragment it was constructed with.
 */
package com.dranelia.method.ui.faqs

import androidx.fragment.app.Fragment

// Produce the fragment itself
class FAQFragmentFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
