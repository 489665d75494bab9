/*
 * Returns the same Fragment it was built with on every call.
 */
package com.dranelia.method.ui.forum.topic

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
): () -> Fragment {
    override fun invoke(): Fragment = fragment
}
