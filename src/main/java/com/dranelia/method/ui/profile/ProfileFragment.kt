/*
 * Hosts the Hilt-injected profile screen and routes every close request through its view model. On
 * view creation it registers a back-press callback, builds a ProfileProvider from two
 * fragment-scoped view models, wires the back button and starts collecting uiState. Both the back
 * button and system back call closeScreen, and the screen leaves only when the collected state has
 * isCloseScreen set. The provider's observers are removed in onDestroy.
 */
package com.dranelia.method.ui.profile

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.ui.profile.subscriptions.ProfileSubscriptionsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ProfileFragment : Hilt_ProfileFragment() {


    private val viewModel: ProfileViewModel by viewModels()
    private val subscriptionsViewModel: ProfileSubscriptionsViewModel by viewModels()

    private var provider: ProfileProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so the callback is removed when the view is destroyed;
        // nothing is registered if no activity is available.
        safeActivityV2?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressed)
        provider = ProfileProvider(this, viewModel, subscriptionsViewModel)

        view.findViewById<View>(R.id.back_button)?.setOnClickListener {
            viewModel.closeScreen()
        }

        collectState()
    }

    private fun collectState() {
        // If no NavController is found, the pop is skipped, but onScreenClosed is still called.
        collectFlowWithinLifeCycleSafe(viewModel.uiState) {
            if (it.isCloseScreen) {
                findNavControllerOrNull()?.popBackStack()
                viewModel.onScreenClosed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Observers are released when the fragment itself is destroyed, not when only its view is.
        provider?.removeObservers()
    }

    /**
     * Created enabled, so it takes every back press while registered, and the default back
     * navigation does not run.
     */
    private val onBackPressed =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Ignores presses that arrive while the fragment is not attached to an activity.
                if (!isAdded) return
                viewModel.closeScreen()
            }
        }
}
