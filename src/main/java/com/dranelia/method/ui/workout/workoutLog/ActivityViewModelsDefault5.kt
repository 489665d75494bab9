package com.dranelia.method.ui.workout.workoutLog

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the given extras when available, otherwise the activity's defaults.
class ActivityViewModelsDefault5(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * A producer that returns null also falls back; requireActivity() throws when the fragment is
     * detached.
     */
    override fun invoke() = extrasProducer?.invoke() ?: fragment.requireActivity()
        .defaultViewModelCreationExtras
}
