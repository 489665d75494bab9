package com.dranelia.method.ui.workout.workoutLog

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// Supplies the hosting activity's default ViewModel factory.
class ActivityViewModelsDefault6(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * requireActivity() throws IllegalStateException if the fragment is not attached, so call only
     * after attach.
     */
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
