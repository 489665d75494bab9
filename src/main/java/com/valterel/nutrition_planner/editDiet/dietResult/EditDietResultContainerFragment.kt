package com.valterel.nutrition_planner.editDiet.dietResult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.databinding.EditDietFragmentContainerBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * The results tab of EditDietActivity (its only page with macrosOnly): holds the nested NavHost
 * editdietfragNavHostEdit (edit_diet_navigation: results -> advanced per-day planner). While this
 * page is shown, back first pops that nested graph, as AddFoodContainerFragment does for its own.
 */
@AndroidEntryPoint(Fragment::class)
class EditDietResultContainerFragment : Hilt_EditDietResultContainerFragment() {

    private var _binding: EditDietFragmentContainerBinding? = null

    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            val nav = childFragmentManager.findFragmentById(R.id.editdietfragNavHostEdit) as? NavHostFragment
            if (nav?.navController?.popBackStack() == true) return
            // Nothing left to pop here: the back press goes on to the activity.
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
            isEnabled = isResumed
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = EditDietFragmentContainerBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)
    }

    // The pager keeps neighbouring pages started, so the callback follows the resumed page only.
    override fun onResume() {
        super.onResume()
        backCallback.isEnabled = true
    }

    override fun onPause() {
        backCallback.isEnabled = false
        super.onPause()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
