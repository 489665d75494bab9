/*
 * Inflates the preferences screen and wires it up once its view exists. A PreferencesProvider is
 * built in onViewCreated and its observers are removed in onDestroyView. Two coroutines, launched
 * in the view lifecycle's scope, collect the view model's error and loading flows. A non-blank
 * error is shown through the activity and then cleared. The loading flag shows or hides the
 * loading view.
 */
package com.dranelia.method.ui.profile.preferences

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.utils.Extensions
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class PreferencesFragment : Hilt_PreferencesFragment() {

    val viewModel: PreferencesViewModel by viewModels()
    private var provider: PreferencesProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_preferences, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is created here, not earlier, because its presenter looks up the toggle
        // through the fragment's view, which would still be null before onCreateView returns.
        provider = PreferencesProvider(this, viewModel)
        observeData()
    }

    override fun onDestroyView() {
        // This runs before super so the provider stops receiving reload notifications while the
        // view it writes to is being torn down.
        provider?.removeObservers()
        super.onDestroyView()
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.errorMessageState.collect { errorMessage ->
                    if (!errorMessage.isNullOrBlank()) {
                        getSafeActivityV2()?.let { activity ->
                            with(Extensions) {
                                activity.showFailureMessage(errorMessage)
                            }
                        }
                        // Clearing the state after display keeps a message from being shown twice
                        // if the flow replays its latest value when collection restarts.
                        viewModel.resetState()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.loadingState.collect { isLoading ->
                    if (isLoading) {
                        // The view is looked up on each emission and skipped when it is null.
                        view?.findViewById<View>(R.id.loading_view)
                            ?.setVisibility(View.VISIBLE)
                    } else {
                        view?.findViewById<View>(R.id.loading_view)
                            ?.setVisibility(View.GONE)
                    }
                }
            }
        }
    }
}
