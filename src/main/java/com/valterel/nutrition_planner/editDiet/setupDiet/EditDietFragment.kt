/*
 * Lets the user edit diet settings by wiring each control to a SetupDietViewModel callback and
 * drawing each SetupDietUiData it receives back into the views. onViewCreated runs in a fixed
 * order: it fills the spinner adapters, registers the body-fat notification, loads data, attaches
 * the listeners and then starts collecting state. When renderUiData sets a spinner position from
 * code, it records that index in a lastRendered field. The echoed onItemSelected for that index is
 * then dropped once, so it does not go back to the view model. The binding is usable only between
 * onCreateView and onDestroyView.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.databinding.FragmentEditDietBinding
import com.valterel.nutrition_planner.editDiet.setupDiet.uiData.SetupDietUiData
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.androidHelper.slider.setValueSafe
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.google.android.material.slider.Slider
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.GoalType

@AndroidEntryPoint(Fragment::class)
class EditDietFragment : Hilt_EditDietFragment() {

    private var _binding: FragmentEditDietBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding, so callers
     * must stay inside the view lifecycle.
     */
    internal val binding: FragmentEditDietBinding
        get() = _binding ?: throw IllegalArgumentException("Required value was null.")

    internal val viewModel: SetupDietViewModel by viewModels()

    // Positions set from code, so the matching spinner callback is ignored once
    private var lastRenderedGoalIndex = -1
    /**
     * The value -1 means no pending programmatic selection, because a spinner never reports a
     * negative position.
     */
    private var lastRenderedSubGoalIndex = -1
    private var lastRenderedProteinPrefIndex = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentEditDietBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapters are set first, so the goal and protein setSelection calls made by
        // renderUiData already have items to select.
        setupSpinnerAdapters()
        setupFatCalculatorListener()
        viewModel.loadData()
        setupClickListeners()
        setupSpinnerListeners()
        observeUiState()
    }

    private fun setupClickListeners() {
        binding.backArrow.setOnClickListener { viewModel.onBackPressed() }
        binding.nextButton.setOnClickListener { viewModel.onNextPressed() }

        // The list index is the value sent to the view model: low is 0, balance is 1 and high is
        // 2. It must keep the same order as the isSelected loop in renderUiData.
        listOf(binding.lowView, binding.balanceView, binding.highView)
            .forEachIndexed { i, btn -> btn.setOnClickListener { viewModel.onDietPreferenceSelected(i) } }

        // Advanced is 0 and beginner is 1, in the same order renderUiData uses to mark the
        // selected button.
        listOf(binding.advancedView, binding.beginnerView)
            .forEachIndexed { i, btn -> btn.setOnClickListener { viewModel.onPlanTypeSelected(i) } }

        binding.checkInInfoButton.setOnClickListener { viewModel.onInfoButtonClicked(getString(R.string.check_in_info_message)) }
        binding.dietTypeInfoButton.setOnClickListener { viewModel.onInfoButtonClicked(getString(R.string.diet_type_info_message)) }
        binding.mealsInfoButton.setOnClickListener { viewModel.onInfoButtonClicked(getString(R.string.meals_info_message)) }
        binding.viewTapeInfoButton.setOnClickListener { viewModel.onInfoButtonClicked(getString(R.string.plan_type_info_message)) }
        // The listener is a field, so onDestroyView can remove this same instance.
        binding.mealsSeekBar.addOnChangeListener(mealsChangeListener)

        binding.checkInsInWeekSelector.onSelectionChanged = { viewModel.onCheckInsInWeekChanged(it) }
        binding.faqsButton.setOnClickListener { viewModel.onFaqsClicked() }
        binding.bodyFatEditText.setOnClickListener { viewModel.onBodyFatClicked() }
    }

    private fun setupSpinnerListeners() {
        binding.goalSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                // Suppose renderGoalSelection set position 3. The spinner then fires with 3, the
                // consume call returns true and resets the marker, and a later user pick of 3
                // reaches the view model.
                if (consumeProgrammaticGoalSelection(pos)) return
                viewModel.onGoalSelected(pos)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        binding.subGoalSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                if (consumeProgrammaticSubGoalSelection(pos)) return
                viewModel.onSubGoalSelected(pos)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        binding.proteinPreferenceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                if (consumeProgrammaticProteinPrefSelection(pos)) return
                viewModel.onProteinPrefSelected(pos)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, and is tied to the view
            // lifecycle so binding is never touched after onDestroyView. The states are handled in
            // EditDietFragmentCollectUiState.kt.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectUiState()
            }
        }
    }

    /**
     * Every widget is written from the state on each call. Spinners and the check-in selector are
     * only touched when their value differs, so unchanged state causes no new selection callbacks.
     */
    internal fun renderUiData(data: SetupDietUiData) {
        renderGoalSelection(data.goalIndex)

        binding.subGoalLinear.visibility =
            if (data.isSubGoalVisible) View.VISIBLE else View.GONE

        if (data.isSubGoalVisible) {
            binding.subGoalTextview.text = context?.getString(data.subGoalLabel).orEmpty()
            // Snapshots the current adapter items as a list so they can be compared with
            // data.subGoalItems. The snapshot is null when no ArrayAdapter is set yet, which never
            // equals the new items, so an adapter is created.
            val currentItems = (binding.subGoalSpinner.adapter as? ArrayAdapter<*>)
                ?.let { a -> (0 until a.count).map { a.getItem(it) } }

            if (currentItems != data.subGoalItems) {
                // The index is recorded before the adapter is swapped, so a selection callback the
                // swap triggers for that position is treated as programmatic. If the spinner
                // already sits at that index, renderSubGoalSelection returns early and leaves the
                // marker set.
                lastRenderedSubGoalIndex = data.subGoalIndex
                context?.let { ctx ->
                    binding.subGoalSpinner.adapter =
                        ArrayAdapter(ctx, R.layout.item_spinner, data.subGoalItems)
                }
            }
            renderSubGoalSelection(data.subGoalIndex)
        }

        binding.bodyFatLinear.visibility =
            if (data.isBodyFatVisible) View.VISIBLE else View.GONE
        binding.bodyFatEditText.setText(data.bodyFatText)
        binding.bodyFatEditText.error =
            if (data.bodyFatError) getString(R.string.field_is_required) else null

        // This comparison avoids resetting an unchanged selection. The value is copied into a new
        // ArrayList before it is handed to the selector.
        if (binding.checkInsInWeekSelector.getSelection() != data.checkInsInWeek) {
            binding.checkInsInWeekSelector.setSelection(ArrayList(data.checkInsInWeek))
        }

        listOf(binding.lowView, binding.balanceView, binding.highView)
            .forEachIndexed { i, btn -> btn.isSelected = i == data.dietPreference }

        listOf(binding.advancedView, binding.beginnerView)
            .forEachIndexed { i, btn -> btn.isSelected = i == data.planTypePreference }

        renderProteinPreferenceSelection(data.proteinPrefIndex)

        binding.mealsSeekBar.setValueSafe(data.numberOfMeals.toFloat())
        binding.nextButton.text = context?.getString(data.nextButtonText).orEmpty()
    }

    private fun renderGoalSelection(index: Int) {
        // No callback is expected when the position is unchanged, so the marker is left alone. For
        // example, spinner at 2 and index 2 returns here; spinner at 2 and index 4 records 4 and
        // then selects it.
        if (binding.goalSpinner.selectedItemPosition == index) return
        lastRenderedGoalIndex = index
        binding.goalSpinner.setSelection(index)
    }

    private fun renderSubGoalSelection(index: Int) {
        if (binding.subGoalSpinner.selectedItemPosition == index) return
        lastRenderedSubGoalIndex = index
        binding.subGoalSpinner.setSelection(index)
    }

    private fun renderProteinPreferenceSelection(index: Int) {
        if (binding.proteinPreferenceSpinner.selectedItemPosition == index) return
        lastRenderedProteinPrefIndex = index
        binding.proteinPreferenceSpinner.setSelection(index)
    }

    /**
     * Returns true at most once for each recorded index. Any other position is treated as a user
     * choice.
     */
    private fun consumeProgrammaticGoalSelection(position: Int): Boolean {
        if (lastRenderedGoalIndex != position) return false
        lastRenderedGoalIndex = -1
        return true
    }

    private fun consumeProgrammaticSubGoalSelection(position: Int): Boolean {
        if (lastRenderedSubGoalIndex != position) return false
        lastRenderedSubGoalIndex = -1
        return true
    }

    private fun consumeProgrammaticProteinPrefSelection(position: Int): Boolean {
        if (lastRenderedProteinPrefIndex != position) return false
        lastRenderedProteinPrefIndex = -1
        return true
    }

    internal fun showGoalAlert(message: String) {
        // No dialog is built when the fragment is detached or its activity is finishing or
        // destroyed.
        val act = activity ?: return
        if (act.isFinishing || act.isDestroyed) return
        AlertDialog.Builder(act)
            .setMessage(message)
            .setPositiveButton("Ok") { _, _ -> }
            .setCancelable(true)
            .create()
            .show()
    }

    /**
     * This single instance is kept so the removal in onDestroyView matches the registered
     * function.
     */
    private val fatDataRunnable = java.lang.Runnable { viewModel.onBodyFatUpdated() }

    private fun setupFatCalculatorListener() {
        // When defaultCenter() returns null, nothing is registered and body-fat updates are not
        // forwarded.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("setFatData", fatDataRunnable)
    }

    private fun setupSpinnerAdapters() {
        // Spinner positions follow GoalType declaration order with RECOMMENDED_START removed, so
        // the index given to onGoalSelected is a position in this filtered list.
        val goalItems = GoalType.entries.filter { it != GoalType.RECOMMENDED_START }.map { it.value }
        binding.goalSpinner.adapter =
            ArrayAdapter(requireContext(), R.layout.item_spinner, goalItems)

        // Position 0 is Moderate, 1 is Lower, 2 is High and 3 is Very High. These indices are
        // passed to onProteinPrefSelected and compared with data.proteinPrefIndex.
        val proteinItems = listOf("Moderate", "Lower", "High", "Very High")
        binding.proteinPreferenceSpinner.adapter =
            ArrayAdapter(requireContext(), R.layout.item_spinner, proteinItems)
    }

    private val mealsChangeListener = Slider.OnChangeListener { _, value, fromUser ->
        if (!fromUser) return@OnChangeListener
        val rounded = value.roundToIntOrZero()
        // A slider value that rounds to 0 is replaced with 2, both on the slider and in the value
        // sent to the view model. Any other rounded value is passed through as it is.
        if (rounded == 0) {
            binding.mealsSeekBar.value = 2f
            viewModel.onMealsChanged(2)
        } else {
            viewModel.onMealsChanged(rounded)
        }
    }

    override fun onDestroyView() {
        // The listener is removed and the binding cleared before super. The notification function
        // is unregistered last, using the same runnable instance that was added.
        binding.mealsSeekBar.removeOnChangeListener(mealsChangeListener)
        _binding = null
        super.onDestroyView()
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("setFatData", fatDataRunnable)
    }
}

/**
 * Goal type codes are stored as strings, and the fat-loss codes carry a leading minus sign.
 */
const val MAINTENANCE_GOAL_TYPE = "0"
const val MUSCLE_BUILDING_MODERATE_GOAL_TYPE = "10"
const val MUSCLE_BUILDING_AGGRESSIVE_GOAL_TYPE = "15"
const val FAT_LOSS_MILD_GOAL_TYPE = "-10"
const val FAT_LOSS_MODERATE_GOAL_TYPE = "-20"
const val FAT_LOSS_AGGRESSIVE_GOAL_TYPE = "-30"
