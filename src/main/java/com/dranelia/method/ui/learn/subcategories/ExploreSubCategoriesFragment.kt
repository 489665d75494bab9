/*
 * Shows a subcategory screen by inflating its layout and then, once the view exists and the host
 * activity is still alive, wiring back navigation and handing state to a provider. Back presses
 * from the system and from the on-screen button both go through one callback that pops the
 * navigation stack. The subcategory id and name come from the fragment arguments and are stored in
 * a fragment-scoped view model before the provider is built from that model. The provider
 * reference is dropped when the view is destroyed.
 */
package com.dranelia.method.ui.learn.subcategories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.popBackStackSafe

class ExploreSubCategoriesFragment : Fragment() {


    private var provider: LearnSubCategoriesProvider? = null
    private lateinit var viewModel: LearnSubcategoryViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_learn_sub_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = this.activity

        // Returning here skips registering the callback and building the provider, so a dying
        // activity gets no new listeners.
        if (activity == null || !isAdded || activity.isFinishing || activity.isDestroyed) {
            return
        }

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The isAdded check stops navigation from a fragment that has already been
                // detached.
                if (isAdded) {
                    this@ExploreSubCategoriesFragment.findNavControllerOrNull()?.popBackStackSafe()
                }
            }
        }

        val safeActivity = getSafeActivityV2()

        // Binding to viewLifecycleOwner removes the callback when the view is destroyed, so a
        // recreated view does not stack callbacks.
        safeActivity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)

        view.findViewById<View>(R.id.back_button)?.setOnClickListener {
            callback.handleOnBackPressed()
        }

        // The id and name are set before the provider is built, so they are already in place when
        // it receives the view model.
        viewModel = ViewModelProvider(this).get(LearnSubcategoryViewModel::class.java)
        viewModel.subcategoryId = arguments?.getString("subcategoryId")
        viewModel.categoryName.value = arguments?.getString("subcategoryName")
        provider = LearnSubCategoriesProvider(this, viewModel)
    }


    override fun onDestroyView() {
        // Cleared before super so the provider does not outlive the destroyed view.
        provider = null
        super.onDestroyView()
    }

}
