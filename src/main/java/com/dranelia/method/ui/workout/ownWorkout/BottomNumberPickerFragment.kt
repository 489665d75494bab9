/*
 * Bottom sheet that lets the user pick a program length from 1 to 20 weeks and sends the choice
 * back to its parent fragment manager. It reads the current label from its "selectNumberOfWeeks"
 * argument and turns it into a picker index. It keeps the label in step with the wheel as the user
 * scrolls. On save it posts the label under request key "OwnWorkoutProvider" and then dismisses
 * itself.
 */
package com.dranelia.method.ui.workout.ownWorkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.os.bundleOf
import com.dranelia.method.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomNumberPickerFragment: BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_number_picker, container, false)
    }

    private var dialogView: View? = null
    var selectNumberOfWeeks: String? = null
    var numberOfWeek: Int = 0

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A label such as "3 Week" becomes index 2. A missing label gives index 0. A label not in
        // "N Week" form makes toInt throw, so numberOfWeek keeps 0 and the first entry is shown.
        try {
            selectNumberOfWeeks = arguments?.getString("selectNumberOfWeeks")
            // Labels start at "1 Week", picker indices start at 0
            numberOfWeek = (selectNumberOfWeeks?.replace(" Week","")?.toInt() ?: 1) - 1
        }catch (e: Exception){
            e.printStackTrace()
        }
        initNumberPicker()

        view.findViewById<TextView>(R.id.save_button_weeks).setOnClickListener {
            // selectNumberOfWeeks changes only when the wheel moves, so saving without scrolling
            // returns the incoming label, or "1 Week" when there was none.
            fragmentResult("OwnWorkoutProvider", "selectNumberOfWeeks", selectNumberOfWeeks ?: "1 Week")
            dismiss()
        }

    }

    private fun initNumberPicker() {
        val weeks = Array(20) { "${it + 1} Week" }
        val numberPickerWeeks = view?.findViewById<NumberPicker?>(R.id.number_picker_weeks)
        numberPickerWeeks?.apply {
            minValue = 0
            maxValue = weeks.size - 1
            displayedValues = weeks
            wrapSelectorWheel = true
        }
        numberPickerWeeks?.value = numberOfWeek
        numberPickerWeeks?.setOnValueChangedListener { picker, oldVal, newVal ->
            selectNumberOfWeeks = weeks[numberPickerWeeks.value]
        }
    }
    private fun fragmentResult(requestKey: String, bundleKey: String, info: String) {
        parentFragmentManager.setFragmentResult(requestKey, bundleOf(bundleKey to info))
    }


    override fun onDestroyView() {
        dialogView?.viewTreeObserver?.addOnGlobalLayoutListener(null);
        super.onDestroyView()
    }
}
