package com.valterel.nutrition_planner.createFood

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.valterel.nutrition_planner.R
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.popBackStackSafe

class AddFoodContainerFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Enabled from creation and tied to the view lifecycle, so it stops intercepting once the
        // view is destroyed or once it sets isEnabled to false itself.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back presses can still reach this callback after the fragment is detached or
                // while the activity is closing; those are ignored.
                if (!isAdded || activity == null || activity?.isFinishing == true || activity?.isDestroyed == true)
                    return
                val nav =
                    ((childFragmentManager.findFragmentById(R.id.addfoodfragNavHost)) as? NavHostFragment)
                // Without a nested nav host there is nothing to handle here
                val isNavigated = nav?.navController?.popBackStack() ?: true
                // The nested stack had nothing left to pop, so the back press leaves this
                // container through the outer controller.
                if (!isNavigated) {
                    // Turned off before popping so later back presses reach other handlers instead
                    // of this one.
                    isEnabled = false
                    this@AddFoodContainerFragment.findNavControllerOrNull()?.popBackStackSafe()
                }
            }
        }

        // Returning null here skips both the layout and the callback registration.
        val activity = activity ?: return null

        if (activity.isFinishing || activity.isDestroyed)
            return null

        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        return inflater.inflate(R.layout.addfood_fragment_setup_container, container, false)
    }
}
