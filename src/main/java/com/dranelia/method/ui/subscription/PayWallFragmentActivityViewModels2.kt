package com.dranelia.method.ui.subscription

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

/**
 * Supplies creation extras from [extrasProducer], falling back to the host activity's defaults.
 */
class PayWallFragmentActivityViewModels2(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment,
) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A null producer, or one returning null, falls back to the activity's defaults;
        // requireActivity throws if the fragment is detached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
