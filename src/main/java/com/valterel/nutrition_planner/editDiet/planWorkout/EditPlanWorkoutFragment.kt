/*
 * Shows four activity-level options for a diet setup step and forwards taps to
 * EditPlanWorkoutViewModel. onViewCreated asks the view model to load data, wires the click
 * listeners, then collects uiState while the view is at least STARTED. Success and Error both
 * redraw the selection and the male or female images, while the navigation states switch tabs and
 * then reset the state. The view binding exists only between onCreateView and onDestroyView.
 */
package com.valterel.nutrition_planner.editDiet.planWorkout

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.databinding.FragmentEditPlanWorkoutBinding
import com.valterel.nutrition_planner.editDiet.planWorkout.uiData.ActivityLevel
import com.valterel.nutrition_planner.editDiet.planWorkout.uiData.EditPlanWorkoutUiData
import com.valterel.nutrition_planner.editDiet.planWorkout.uiState.EditPlanWorkoutUiState
import com.valterel.nutrition_planner.editDiet.SetupBaseFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(SetupBaseFragment::class)
class EditPlanWorkoutFragment : Hilt_EditPlanWorkoutFragment() {

    private var _binding: FragmentEditPlanWorkoutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = requireNotNull(_binding)

    private val viewModel by viewModels<EditPlanWorkoutViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentEditPlanWorkoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so coming back to this view loads the data again.
        viewModel.loadData()
        setupClickListeners()
        collectUiState()
    }

    private fun collectUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so state is rendered only
            // while the view is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    when (state) {
                        is EditPlanWorkoutUiState.StandBy -> Unit
                        is EditPlanWorkoutUiState.Success -> renderUiData(state.uiData)
                        is EditPlanWorkoutUiState.Error -> renderUiData(state.uiData)
                        is EditPlanWorkoutUiState.NavigateToPreviousTab -> {
                            // resetUiState is called right after navigating so that a restarted
                            // collection gets the state set by the reset rather than the
                            // navigation state, and does not switch tabs a second time.
                            navigateToTab(INITIAL_DATA_TAB)
                            viewModel.resetUiState()
                        }
                        is EditPlanWorkoutUiState.NavigateToNextTab -> {
                            navigateToTab(RESULTS_TAB)
                            viewModel.resetUiState()
                        }
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        binding.sedentaryView.setOnClickListener {
            viewModel.onActivityLevelSelected(ActivityLevel.Sedentary)
        }
        binding.lightlyView.setOnClickListener {
            viewModel.onActivityLevelSelected(ActivityLevel.LightlyActive)
        }
        binding.moderatelyView.setOnClickListener {
            viewModel.onActivityLevelSelected(ActivityLevel.ModeratelyActive)
        }
        binding.highlyView.setOnClickListener {
            viewModel.onActivityLevelSelected(ActivityLevel.HighlyActive)
        }

        binding.backArrow.setOnClickListener { viewModel.onBackPressed() }
        binding.nextButton.setOnClickListener { viewModel.onNextPressed() }
    }

    private fun renderUiData(data: EditPlanWorkoutUiData) {
        // The list order must match the ActivityLevel index values. With selectedLevel.index 2,
        // only moderatelyView is selected and the other three are cleared.
        listOf(binding.sedentaryView, binding.lightlyView, binding.moderatelyView, binding.highlyView).forEachIndexed { index, view ->
            view.isSelected = index == data.selectedLevel.index
        }

        val imageViews = listOf(
            binding.sedentaryImageView,
            binding.lightlyImageView,
            binding.moderatelyImageView,
            binding.highlyImageView
        )

        // Every render replaces all four images, choosing the male or female set from isMale. The
        // list always has four entries.
        if (data.isMale) {
            imageViews.getOrNull(0)?.setImageResource(R.drawable.np_ic_male_sedentary)
            imageViews.getOrNull(1)?.setImageResource(R.drawable.np_ic_male_ligtly)
            imageViews.getOrNull(2)?.setImageResource(R.drawable.np_ic_male_moderately)
            imageViews.getOrNull(3)?.setImageResource(R.drawable.np_ic_male_highly)
        } else {
            imageViews.getOrNull(0)?.setImageResource(R.drawable.np_ic_female_sedentary)
            imageViews.getOrNull(1)?.setImageResource(R.drawable.np_ic_female_lightly)
            imageViews.getOrNull(2)?.setImageResource(R.drawable.np_ic_female_moderately)
            imageViews.getOrNull(3)?.setImageResource(R.drawable.np_ic_female_highly)
        }
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment stops holding the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Tab positions passed to navigateToTab: back goes to tab 0 and next goes to tab 2.
         */
        private const val RESULTS_TAB = 2
        private const val INITIAL_DATA_TAB = 0
    }

}
