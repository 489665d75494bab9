package com.dranelia.method.ui.subscription

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

/**
 * Supplies the host activity's [ViewModelStore] for an activity-scoped view model.
 */
class PayWallFragmentActivityViewModels1(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // requireActivity throws IllegalStateException when the fragment is detached, so call this
        // only while it is attached.
        return fragment.requireActivity().viewModelStore
    }
}
