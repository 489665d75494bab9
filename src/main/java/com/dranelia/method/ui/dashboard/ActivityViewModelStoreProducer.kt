/*
 * Returns the host activity's ViewModelStore, so view models obtained through it live at activity
 * scope.
 */
package com.dranelia.method.ui.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProducer(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
