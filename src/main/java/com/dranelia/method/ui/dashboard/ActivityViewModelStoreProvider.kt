/*
 * Gives the host activity's ViewModelStore, so view models resolved with it are shared with the
 * activity.
 */
package com.dranelia.method.ui.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
