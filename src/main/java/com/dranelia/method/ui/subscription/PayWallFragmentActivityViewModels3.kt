/*
 * Factory producer that defers to the host activity, so the view model is built by the activity's
 * own default factory.
 */
package com.dranelia.method.ui.subscription

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

/**
 * Supplies the host activity's default view model factory.
 */
class PayWallFragmentActivityViewModels3(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    /**
     * requireActivity throws IllegalStateException if the fragment is detached, so this must run
     * only after attachment.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
