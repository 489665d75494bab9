/*
 * Hands out the owner's ViewModelStore, resolving the lazy owner only when invoked, so ViewModels
 * are scoped to it.
 */
package com.dranelia.method.ui.viewAllPrograms

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewAllProgramsFragmentViewModelStoreLambda(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore =
        ownerDelegate.value.viewModelStore
}
