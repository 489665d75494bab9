/*
 * Resolves the hosting activity's store on every call rather than caching it.
 */
package com.dranelia.method.ui.workout.workoutLog

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// Supplies the hosting activity's ViewModelStore.
class ActivityViewModelsDefault1(private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * requireActivity throws while the fragment is detached.
     */
    override fun invoke() = fragment.requireActivity().viewModelStore
}
