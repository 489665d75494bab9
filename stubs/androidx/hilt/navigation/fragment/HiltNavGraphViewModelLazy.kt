// Stand-in for the unserved androidx.hilt:hilt-navigation-fragment (no version on Maven Central): only the members this app calls.
// Built on the served androidx.navigation navGraphViewModels and androidx.hilt 1.3.0's HiltViewModelFactory.
package androidx.hilt.navigation.fragment

import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.hilt.lifecycle.viewmodel.HiltViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

/**
 * A Hilt view model scoped to the navigation graph [navGraphId]: every destination of that graph
 * shares the instance, which lives as long as the graph's back stack entry.
 */
@MainThread
inline fun <reified VM : ViewModel> Fragment.hiltNavGraphViewModels(@IdRes navGraphId: Int): Lazy<VM> {
    val backStackEntry = lazy { findNavController().getBackStackEntry(navGraphId) }
    return navGraphViewModels(
        navGraphId,
        extrasProducer = { backStackEntry.value.defaultViewModelCreationExtras },
        factoryProducer = {
            HiltViewModelFactory(requireActivity(), backStackEntry.value.defaultViewModelProviderFactory)
        }
    )
}
