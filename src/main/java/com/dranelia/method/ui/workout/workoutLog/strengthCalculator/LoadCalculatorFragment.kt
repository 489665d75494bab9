/*
 * Shows a bottom-sheet dialog that takes a JSON string as its argument and recomputes a weight to
 * use and an estimated one-rep max as the user edits four fields. The companion's replaceInstance
 * removes any copy already shown under TAG, builds a new fragment with the JSON in its arguments
 * and shows it. onCreate hands that JSON to the view model, and onViewCreated binds the views,
 * attaches listeners and starts collecting UI state. On dismissal the view model's result data is
 * posted as a fragment result, which callers receive through setFragmentResultListener and read
 * with getResultDataJson.
 */
package com.dranelia.method.ui.workout.workoutLog.strengthCalculator

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.setFragmentResultListenerSafe
import com.dranelia.method.databinding.FragmentLoadCalcBinding
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.setup.WeightUnit
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation argument makes the Hilt_ base class extend BottomSheetDialogFragment, which
 * provides the dialog, show and onDismiss used below.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class LoadCalculatorFragment : Hilt_LoadCalculatorFragment() {
    /**
     * Set in setListenersForViews and cleared in onDestroyView and onDestroy, so every use goes
     * through binding?.let and is skipped once the view is gone.
     */
    private var binding: FragmentLoadCalcBinding? = null
    private val viewModel: LoadCalculatorViewModel by viewModels()

    // Recalculates the result whenever any of the input fields changes
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        // All four fields share this watcher, so an edit in any one of them sends all four trimmed
        // texts again. A blank field arrives as an empty string, and the view model decides how to
        // handle it.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            binding?.let {
                viewModel.calculateResult(
                    it.weightsEt.text.toString().trim(),
                    it.repsEt.text.toString().trim(),
                    it.repGoalEt.text.toString().trim(),
                    it.repsInReserveEt.text.toString().trim()
                )
            }
        }

        override fun afterTextChanged(p0: Editable?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists. It passes the JSON that newInstance stored under
        // KEY_ARG_RESULT_DATA, and arguments is null if the fragment was created some other way.
        viewModel.handleArguments(arguments, KEY_ARG_RESULT_DATA)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_load_calc, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before collection starts, so binding is already set when the first state is
        // delivered.
        setListenersForViews(view)
        collectStateUiData()
    }

    private fun collectStateUiData() {
        collectFlowWithinLifeCycleSafe(viewModel.loadCalculatorUiState) { uiState ->
            binding?.let { binding ->
                if (uiState.weightUnit == WeightUnit.LBS || uiState.weightUnit == WeightUnit.KG) {
                    binding.weightToUseUnitTv.text =
                        uiState.weightUnit.toString().lowercase().replaceFirstChar { it.uppercaseChar() }
                    binding.estimated1RepMaxUnitTv.text =
                        uiState.weightUnit.toString().lowercase().replaceFirstChar { it.uppercaseChar() }
                    binding.lbsButton.isChecked = uiState.weightUnit == WeightUnit.LBS
                    binding.kgButton.isChecked = uiState.weightUnit == WeightUnit.KG
                }
                // A null result leaves the previous values on screen. first fills the weight to
                // use and second fills the estimated one-rep max.
                uiState.result?.let {
                    binding.weightToUseTv.text = it.first
                    binding.estimated1RepMaxTv.text = it.second
                }
            }
        }
    }

    private fun setListenersForViews(view: View) {
        // Binds to the view already inflated in onCreateView instead of inflating through the
        // binding class.
        val binding = FragmentLoadCalcBinding.bind(view).apply {
            weightsEt.addTextChangedListener(textWatcher)
            repsEt.addTextChangedListener(textWatcher)
            repGoalEt.addTextChangedListener(textWatcher)
            repsInReserveEt.addTextChangedListener(textWatcher)
            kgButton.setOnClickListener { viewModel.weightUnitPressed(WeightUnit.KG) }
            lbsButton.setOnClickListener { viewModel.weightUnitPressed(WeightUnit.LBS) }
            // Dismissing runs onDismiss, which posts the result.
            closeBtn.setOnClickListener { dialog?.dismiss() }
            infoBtn.setOnClickListener { showLoadCalculatorInfo() }
            estimated1RepMax.setOnClickListener { showRirInfo() }
        }

        this.binding = binding
    }

    private fun showLoadCalculatorInfo() {
        try {
            // The positive button's handler is empty, so the button only closes the dialog. Any
            // exception is logged and no dialog appears.
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                .apply {
                    setTitle(getString(R.string.load_calculator))
                    setMessage(getString(R.string.load_calc_info))
                    setPositiveButton(getString(R.string.got_it)) { _, _ -> }
                }

            val dialog: AlertDialog = builder.create()
            dialog.show()
            // The colour is set after show because getButton returns the button only once the
            // dialog has been shown.
            context?.let { dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(it, R.color.new_green_primary_view)) }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Follows the same steps as showLoadCalculatorInfo, using the reps-in-reserve texts.
     */
    private fun showRirInfo() {
        try {
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                .apply {
                    setTitle(getString(R.string.reps_in_reserve))
                    setMessage(getString(R.string.reps_in_reserve_info))
                    setPositiveButton(getString(R.string.got_it)) { _, _ -> }
                }

            val dialog: AlertDialog = builder.create()
            dialog.show()
            context?.let { dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(it, R.color.new_green_primary_view)) }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    /**
     * The result is sent before the superclass handles the dismissal, so every dismissal delivers
     * the current data, whether it comes from closeBtn or elsewhere.
     */
    override fun onDismiss(dialog: DialogInterface) {
        sendFragmentResult()
        super.onDismiss(dialog)
    }

    private fun sendFragmentResult() {
        // Posts the view model's data under KEY_ARG_RESULT_DATA for the request key
        // KEY_FRAGMENT_RESULT, which is the key that setFragmentResultListener listens on.
        setFragmentResult(
            KEY_FRAGMENT_RESULT, bundleOf(
                KEY_ARG_RESULT_DATA to viewModel.getResultData()
            )
        )
    }

    companion object {
        const val TAG = "LoadCalculatorFragment"
        private const val KEY_FRAGMENT_RESULT = "KEY_FRAGMENT_RESULT_CALCULATOR_EXERCISE"
        /**
         * This one key holds the input JSON in the arguments and also the output in the result
         * bundle.
         */
        private const val KEY_ARG_RESULT_DATA = "KEY_ARG_RESULT_DATA_FRAGMENT_CALCULATOR"

        /**
         * Removes any fragment already under TAG right away, so two calculators are never stacked.
         * If the removal fails, the error is logged and the new instance still opens.
         */
        fun replaceInstance(dataJson: String, fragmentManager: FragmentManager) {
            fragmentManager.findFragmentByTag(TAG)?.let {
                try {
                    fragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                }
            }

            openCalculatorBottomSheet(dataJson, fragmentManager)
        }
        private fun openCalculatorBottomSheet(dataJson: String, fragmentManager: FragmentManager) {
            val fragment = newInstance(dataJson)
            try {
                // If show throws, for example after the manager's state is saved, the error is
                // logged and nothing is shown.
                fragment.show(fragmentManager, TAG)
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
        }

        private fun newInstance(dataJson: String): LoadCalculatorFragment =
            LoadCalculatorFragment().apply {
                val bundle = bundleOf(
                    KEY_ARG_RESULT_DATA to dataJson
                )

                arguments = bundle
            }

        fun setFragmentResultListener(
            fragmentManager: FragmentManager,
            fragment: Fragment?,
            onHandleBundle: (Bundle) -> Unit
        ) {
            // Registers on the given manager, so the caller must pass the same manager that was
            // used to show the sheet.
            fragmentManager.setFragmentResultListenerSafe(KEY_FRAGMENT_RESULT, fragment) { _, bundle ->
                onHandleBundle(bundle)
            }
        }

        /**
         * Returns null when the bundle has no entry for the key.
         */
        fun getResultDataJson(bundle: Bundle): String? =
            bundle.getString(KEY_ARG_RESULT_DATA)
    }
}
