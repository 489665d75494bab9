/*
 * Exposes the fragment from the given provider as a ViewModelStoreOwner, and calls the provider
 * again on each invocation.
 */
package com.dranelia.method.ui.viewAllPrograms

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsOwnerProvider(private val fragmentProvider: () -> Fragment): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner  = fragmentProvider()
}
