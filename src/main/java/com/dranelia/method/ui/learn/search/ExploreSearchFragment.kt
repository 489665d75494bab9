/*
 * Hosts the full-screen search UI. Its arguments go to the view model once in onCreate. After the
 * view is created, both system back and the on-screen back button pop the navigation stack. It
 * then builds an ExploreSearchProvider over the fragment and view model. The provider lives only
 * as long as the view and is disposed and cleared in onDestroyView.
 */
package com.dranelia.method.ui.learn.search

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import dagger.hilt.android.AndroidEntryPoint

/**
 * Full screen fragment UI for search.
 */
@AndroidEntryPoint(Fragment::class)
class ExploreSearchFragment: Hilt_ExploreSearchFragment() {

    private val viewModel: ExploreSearchViewModel by viewModels()
    private var provider: ExploreSearchProvider? = null

    /**
     * Built once per fragment instance and enabled from the start. The isAdded check turns a back
     * event that arrives after detachment into a no-op.
     */
    private val backPressedCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!isAdded)
                    return
                findNavControllerOrNull()?.popBackStackSafe()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_explore_search, container, false)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity == null || !isAdded || activity?.isFinishing == true || activity?.isDestroyed == true) {
            // Skip setup when the fragment is detached or its activity is going away.
            return
        }

        // Bound to viewLifecycleOwner, so the dispatcher drops the callback when the view is
        // destroyed and a recreated view can add it again.
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)

        // Calls the callback directly, so the button shares the same added check and pop behaviour
        // as system back.
        view.findViewById<View>(R.id.back_button)?.setOnClickListener {
            backPressedCallback.handleOnBackPressed()
        }
        provider = ExploreSearchProvider(this, viewModel)
    }

    override fun onDestroyView() {
        provider?.dispose()
        // Clearing the reference keeps anything that runs after the view is gone from reaching the
        // disposed provider.
        provider = null
        super.onDestroyView()
    }
}
