/*
 * Hands back the host activity's default ViewModelProvider.Factory on each invocation.
 */
package com.dranelia.method.ui.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProducer(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is detached when this runs.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
