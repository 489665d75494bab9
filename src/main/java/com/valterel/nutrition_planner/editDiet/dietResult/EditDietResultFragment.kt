/*
 * Shows the calorie and macro result screen of the diet editor and forwards every user action to
 * EditDietResultViewModel, which decides what happens. Data flows one way: listeners call
 * view-model methods, and the fragment renders whatever comes back through uiState and uiEvent.
 * Screen states are drawn by handleUiState and bindUiData, while one-off actions such as
 * navigation, dialogs and FAQs go through handleUiEvent. The binding and the week adapter live
 * only while the view exists and are dropped in onDestroyView.
 */
package com.valterel.nutrition_planner.editDiet.dietResult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.databinding.FragmentEditDietResultBinding
import com.valterel.nutrition_planner.editDiet.EditDietNavigator
import com.valterel.nutrition_planner.editDiet.dietResult.uiData.EditDietResultUiData
import com.valterel.nutrition_planner.editDiet.dietResult.uiState.EditDietResultUiEvent
import com.valterel.nutrition_planner.editDiet.dietResult.uiState.EditDietResultUiState
import com.valterel.nutrition_planner.faqs.FAQsFragment
import com.valterel.nutrition_planner.utils.Extension.navigate
import com.valterel.nutrition_planner.utils.Extension.showInfoMessage
import com.dranelia.method.androidHelper.slider.setValueSafe
import com.google.android.material.slider.Slider
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class EditDietResultFragment : Hilt_EditDietResultFragment() {
    internal val viewModel: EditDietResultViewModel by viewModels()
    // ViewBinding holder: non-null only between onCreateView and onDestroyView.
    private var _binding: FragmentEditDietResultBinding? = null

    /**
     * Built the first time a Success state carries weekly samples, then kept for the rest of this
     * view's life.
     */
    private var macroAdapter: EditMacroRecyclerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentEditDietResultBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns quietly if the binding was not created, so no listeners or collectors are
        // attached.
        val binding = _binding ?: return
        setupListeners(binding)
        observeViewModel(binding)
        viewModel.loadData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment comes back to the foreground, for example after
        // returning from the advanced settings screen. On first display it runs again right after
        // the load in onViewCreated.
        viewModel.loadData()
    }

    private fun setupListeners(binding: FragmentEditDietResultBinding) = with(binding) {

        backArrow.setOnClickListener { viewModel.onBackClicked() }
        backButton.setOnClickListener { viewModel.onBackClicked() }
        saveButton.setOnClickListener { viewModel.onSaveClicked() }
        faqsButton.setOnClickListener { viewModel.onFaqsClicked() }
        aggressiveDietFaqsButton.setOnClickListener { viewModel.onAggressiveFaqsClicked() }
        rateOfChangeInfoButton.setOnClickListener { viewModel.onRateOfChangeInfoClicked() }
        overrideButton.setOnClickListener { viewModel.onOverrideToggle() }
        linearLayoutArrow.setOnClickListener { viewModel.onSampleWeekToggle() }
        // The switch works as a button: it asks for advanced settings and then sets itself back to
        // unchecked, so it never stays on.
        swOnOffAdvanced.setOnClickListener {
            viewModel.onAdvancedSettingsClicked()
            swOnOffAdvanced.setChecked(false)
        }

        // Only user drags are passed on. Values set in code by bindUiData, through setValueSafe,
        // are ignored here, so rendering the state does not trigger another calorie change.
        seekBar.addOnChangeListener(Slider.OnChangeListener { _, value, fromUser ->
            if (fromUser) viewModel.onCaloriesSliderChanged(value)
        })

        // Unlike the calorie slider, every change is passed on together with fromUser. The view
        // model decides whether a change made in code counts.
        proteinSeekBar.addOnChangeListener(Slider.OnChangeListener { _, value, fromUser ->
            viewModel.onProteinSliderChanged(value, fromUser)
        })
        carbsSeekBar.addOnChangeListener(Slider.OnChangeListener { _, value, fromUser ->
            viewModel.onCarbsSliderChanged(value, fromUser)
        })
        fatSeekBar.addOnChangeListener(Slider.OnChangeListener { _, value, fromUser ->
            viewModel.onFatSliderChanged(value, fromUser)
        })
    }

    private fun observeViewModel(binding: FragmentEditDietResultBinding) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below that. Both flows are collected in parallel child coroutines.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.uiState.collect { state -> handleUiState(state, binding) } }
                launch {
                    viewModel.uiEvent.collect { event ->
                        handleUiEvent(event)
                    }
                }
            }
        }
    }

    /**
     * Loading turns on the spinner and disables save so it cannot be pressed twice. Success and
     * SaveError turn the spinner off and enable save again. StandBy leaves the screen as it is.
     */
    internal fun handleUiState(state: EditDietResultUiState, binding: FragmentEditDietResultBinding): Unit = with(binding) {
        when (state) {
            is EditDietResultUiState.StandBy -> { }
            is EditDietResultUiState.Loading -> {
                progressView.visibility = View.VISIBLE
                saveButton.isEnabled = false
            }

            is EditDietResultUiState.Success -> {
                progressView.visibility = View.GONE
                saveButton.isEnabled = true
                bindUiData(state.uiData, binding)
            }

            is EditDietResultUiState.SaveError -> {
                progressView.visibility = View.GONE
                saveButton.isEnabled = true
                Toast.makeText(requireContext(), state.message, Toast.LENGTH_LONG).show()
                // Tells the view model the error was shown, so it can move off this state. A later
                // collection that still received it would show the toast again.
                viewModel.onUiStateConsumed()
            }
        }
    }

    /**
     * Only applies values the view model already formatted. Each visibility flag maps to VISIBLE
     * or GONE, with no local logic beyond that.
     */
    private fun bindUiData(data: EditDietResultUiData, binding: FragmentEditDietResultBinding) = with(binding) {
        recommendedText.text = data.recommendedCaloriesText
        recommendedDisclaimerText.text = data.disclaimerText
        recommendedDisclaimerText.visibility =
            if (data.isDisclaimerVisible) View.VISIBLE else View.GONE
        overrideButton.visibility =
            if (data.isOverrideButtonVisible) View.VISIBLE else View.GONE
        advancedView.visibility =
            if (data.isAdvancedViewVisible) View.VISIBLE else View.GONE
        linearSampleWeek.visibility =
            if (data.isSampleWeekVisible) View.VISIBLE else View.GONE
        overrideView.visibility = if (data.isOverrideVisible) View.VISIBLE else View.GONE
        // The label names the mode the button switches to: it reads the recommended calories text
        // while the override panel is open, and override otherwise.
        overrideButton.text = if (data.isOverrideVisible)
            getString(R.string.recommended_calories)
        else
            getString(R.string.override)
        rateView.visibility = if (data.isRateOfChangeVisible) View.VISIBLE else View.GONE
        gainView.visibility = if (data.isRateOfChangeVisible) View.VISIBLE else View.GONE

        // Override.
        overrideGoalText.text = data.goalLabel
        overrideValueText.text = data.weightChangeValue
        overrideCaloriesText.text = data.overrideCaloriesText
        sliderMinText.text = data.caloriesSliderMinText
        sliderMaxText.text = data.caloriesSliderMaxText
        // The calorie slider gets its bounds along with its value, while the macro sliders below
        // get only a value.
        seekBar.setValueSafe(
            value = data.caloriesSliderValue,
            min = data.caloriesSliderMin,
            max = data.caloriesSliderMax
        )

        overrideProteinText.text = data.proteinText
        proteinSeekBar.setValueSafe(data.proteinSliderValue)
        overrideCarbsText.text = data.carbsText
        carbsSeekBar.setValueSafe(data.carbsSliderValue)
        overrideFatText.text = data.fatText
        fatSeekBar.setValueSafe(data.fatSliderValue)
        pieChartView.setMacros(data.pieChartTotal, data.pieChartPercentage)

        // Sample week.
        rvMacroWeek.visibility =
            if (data.isSampleWeekExpanded) View.VISIBLE else View.GONE
        linearWeekTable.visibility =
            if (data.isSampleWeekExpanded) View.VISIBLE else View.GONE
        // This is the same rule as the two views above, written with the condition reversed.
        weekTextView.visibility =
            if (!data.isSampleWeekExpanded) View.GONE else View.VISIBLE

        // The adapter is made only once. A later state with different samples does not replace it,
        // and an empty list leaves the RecyclerView without an adapter.
        if (macroAdapter == null && data.weeklySamples.isNotEmpty()) {
            macroAdapter = EditMacroRecyclerAdapter(data.weeklySamples)
            rvMacroWeek.layoutManager = LinearLayoutManager(requireContext())
            rvMacroWeek.adapter = macroAdapter
        }
    }

    internal fun handleUiEvent(event: EditDietResultUiEvent) {
        when (event) {
            is EditDietResultUiEvent.NavigateBack -> {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            is EditDietResultUiEvent.NavigateToPreviousStep -> {
                (activity as? EditDietNavigator)?.navigateToTab(2, true)
            }

            is EditDietResultUiEvent.NavigateToAdvancedSettings -> {
                navigate(R.id.VerticalChartsFragment)
            }

            is EditDietResultUiEvent.ShowFAQs -> {
                FAQsFragment.show(
                    event.content,
                    parentFragmentManager
                )
            }

            is EditDietResultUiEvent.ShowInfoDialog -> {
                activity?.let { it.showInfoMessage(message = event.message) }
            }
        }
    }

    override fun onDestroyView() {
        // Clearing both lets the old view hierarchy be freed, and means a recreated view gets a
        // new adapter attached to its new RecyclerView.
        _binding = null
        macroAdapter = null
        super.onDestroyView()
    }
}
