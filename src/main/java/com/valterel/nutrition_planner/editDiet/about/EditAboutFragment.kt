/*
 * Drives the "about you" step of diet editing, where the user picks a gender and height and weight
 * units and types their age, height and weight. onCreateView inflates the binding. onViewCreated
 * asks the view model to load data, sends every click and text edit to it, and collects its UI
 * state while the view is started. Each state is drawn back into the views: Success redraws and
 * clears field errors, Error redraws and marks the listed fields as required, and
 * NavigateToNextTab moves to tab 1 and then resets the state. The binding and the three text
 * watchers live from view creation until onDestroyView, where they are released.
 */
package com.valterel.nutrition_planner.editDiet.about

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.databinding.FragmentEditAboutBinding
import com.valterel.nutrition_planner.editDiet.Gender
import com.valterel.nutrition_planner.editDiet.HeightUnit
import com.valterel.nutrition_planner.editDiet.SetupBaseFragment
import com.valterel.nutrition_planner.editDiet.WeightUnit
import com.valterel.nutrition_planner.editDiet.about.uiData.EditAboutUiData
import com.valterel.nutrition_planner.editDiet.about.uiState.EditAboutErrorType
import com.valterel.nutrition_planner.editDiet.about.uiState.EditAboutUiState
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(SetupBaseFragment::class)
class EditAboutFragment :
    Hilt_EditAboutFragment() {
    /**
     * Holds the binding from onCreateView until onDestroyView and is null outside that window, so
     * the destroyed view tree is not kept alive; the other methods work on a non-null copy passed
     * in from onViewCreated.
     */
    private var _binding: FragmentEditAboutBinding? = null
    val viewModel: EditAboutViewModel by viewModels()

    /**
     * The watcher instances are kept so onDestroyView can remove the same objects that were added.
     */
    private var ageWatcher: TextWatcher? = null
    private var heightWatcher: TextWatcher? = null
    private var weightWatcher: TextWatcher? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentEditAboutBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early without wiring anything if the binding is already gone. The watchers are
        // attached before the state is collected, so text written by renderUiData also reaches the
        // view model through afterTextChanged.
        val binding = _binding ?: return
        // Runs on every view creation, including when the fragment comes back from the back stack
        // with a new view.
        viewModel.loadData()
        setupClickListeners(binding)
        setupTextWatchers(binding)
        collectUiState(binding)
    }

    private fun setupClickListeners(binding: FragmentEditAboutBinding) {
        binding.maleLayout.setOnClickListener { viewModel.onGenderSelected(Gender.Male) }
        binding.femaleLayout.setOnClickListener { viewModel.onGenderSelected(Gender.Female) }
        binding.cmRadioButton.setOnClickListener { viewModel.onHeightUnitChanged(HeightUnit.Cm) }
        binding.inchesRadioButton.setOnClickListener { viewModel.onHeightUnitChanged(HeightUnit.Inches) }
        binding.kgRadioButton.setOnClickListener { viewModel.onWeightUnitChanged(WeightUnit.Kg) }
        binding.lbsRadioButton.setOnClickListener { viewModel.onWeightUnitChanged(WeightUnit.Lbs) }
        binding.nextButton.setOnClickListener { viewModel.onNextPressed() }
        // Back goes through the activity's dispatcher so any registered back callbacks run; if the
        // fragment is detached (activity is null), nothing happens.
        binding.backButton.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
    }

    private fun collectUiState(binding: FragmentEditAboutBinding) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and starts again when it
            // returns, so views are not updated while hidden.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->
                    when (uiState) {
                        is EditAboutUiState.Success -> {
                            renderUiData(uiState.uiData, binding)
                            // Clearing after rendering removes error marks left over from an
                            // earlier Error state once the data is valid.
                            clearErrors(binding)
                        }

                        is EditAboutUiState.Error -> {
                            renderUiData(uiState.uiData, binding)
                            renderErrors(uiState.errorTypes, binding)
                        }

                        EditAboutUiState.NavigateToNextTab -> {
                            // Resetting right after navigating moves the view model off this
                            // one-shot state, so a restarted collector does not navigate again.
                            navigateToTab(1)
                            viewModel.resetUiState()
                        }

                        // StandBy changes nothing, and the views keep whatever they last showed.
                        EditAboutUiState.StandBy -> Unit
                    }
                }
            }
        }
    }

    /**
     * Each selection flag is true only for the option that matches the data, so choosing Female
     * clears maleLayout. A value that matches neither option leaves both cleared.
     */
    fun renderUiData(
        data: EditAboutUiData,
        binding: FragmentEditAboutBinding,
    ) {
        binding.maleLayout.isSelected = data.gender == Gender.Male
        binding.femaleLayout.isSelected = data.gender == Gender.Female

        binding.cmRadioButton.isChecked = data.heightUnit == HeightUnit.Cm
        binding.inchesRadioButton.isChecked = data.heightUnit == HeightUnit.Inches
        binding.kgRadioButton.isChecked = data.weightUnit == WeightUnit.Kg
        binding.lbsRadioButton.isChecked = data.weightUnit == WeightUnit.Lbs

        // Text is set only through setTextIfChanged, because the watchers are attached and every
        // setText call would send the value back to the view model.
        setTextIfChanged(binding.ageEditText, data.age)
        setTextIfChanged(binding.heightEditText, data.heightValue)
        setTextIfChanged(binding.weightEditText, data.weightValue)
    }

    /**
     * Each watcher uses only afterTextChanged and forwards the whole current text, so clearing a
     * field sends "" rather than a single deleted character.
     */
    private fun setupTextWatchers(binding: FragmentEditAboutBinding) {
        ageWatcher =
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    viewModel.onAgeChanged(s.toString())
                }
            }.also { binding.ageEditText.addTextChangedListener(it) }

        heightWatcher =
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    viewModel.onHeightValueChanged(s.toString())
                }
            }.also { binding.heightEditText.addTextChangedListener(it) }

        weightWatcher =
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    viewModel.onWeightValueChanged(s.toString())
                }
            }.also { binding.weightEditText.addTextChangedListener(it) }
    }

    // Only replaces the text when it differs, so the cursor is kept at the end and no extra change is emitted
    private fun setTextIfChanged(
        editText: EditText,
        value: String,
    ) {
        // The Editable is turned into a String for the comparison because an Editable is never
        // equal to a String, even when the characters match.
        if (editText.text.toString() != value) {
            editText.setText(value)
            // After setText the cursor would otherwise sit at the start; moving it to the length
            // (for example 3 for "175") keeps typing at the end.
            editText.setSelection(editText.text.length)
        }
    }

    /**
     * Setting error to null removes the error icon and popup from each field.
     */
    fun clearErrors(binding: FragmentEditAboutBinding) {
        binding.ageEditText.error = null
        binding.heightEditText.error = null
        binding.weightEditText.error = null
    }

    /**
     * Every field gets its error set in both directions. A field whose type is missing from the
     * set gets null, so an Error with fewer types clears the fields that are now valid.
     */
    fun renderErrors(
        errorTypes: Set<EditAboutErrorType>,
        binding: FragmentEditAboutBinding,
    ) {
        binding.ageEditText.error =
            if (EditAboutErrorType.Age in errorTypes) getString(R.string.field_is_required) else null
        binding.heightEditText.error =
            if (EditAboutErrorType.Height in errorTypes) getString(R.string.field_is_required) else null
        binding.weightEditText.error =
            if (EditAboutErrorType.Weight in errorTypes) getString(R.string.field_is_required) else null
    }

    /**
     * The listeners are removed while the EditTexts are still reachable through the binding,
     * before the binding is nulled; super runs last.
     */
    override fun onDestroyView() {
        _binding?.ageEditText?.removeTextChangedListener(ageWatcher)
        _binding?.heightEditText?.removeTextChangedListener(heightWatcher)
        _binding?.weightEditText?.removeTextChangedListener(weightWatcher)
        ageWatcher = null
        heightWatcher = null
        weightWatcher = null
        _binding = null
        super.onDestroyView()
    }
}
