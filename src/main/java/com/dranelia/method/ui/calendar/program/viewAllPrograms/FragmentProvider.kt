/*
 * Wraps a fragment as a no-argument function that returns that same fragment on every call.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.fragment.app.Fragment

@JvmInline
internal value class FragmentProvider(private val fragment: Fragment)
    : () -> Fragment {
    override operator fun invoke(): Fragment = fragment
}
