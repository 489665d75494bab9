/*
 * Wraps a fixed fragment as a no-argument function that returns it on every call.
 */
package com.dranelia.method.ui.viewAllPrograms

import androidx.fragment.app.Fragment

private class ViewModelsFragmentProvider(private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment = fragment
}
