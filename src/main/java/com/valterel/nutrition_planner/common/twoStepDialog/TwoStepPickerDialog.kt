package com.valterel.nutrition_planner.common.twoStepDialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import com.valterel.nutrition_planner.databinding.TwostepDialogBinding
import com.valterel.nutrition_planner.databinding.TwostepDialogRtlBinding

/**
 * A dialog with two wheels: the base list (left) and the step list (right) that
 * [OnStepDataRequestedListener] gives for the selected base row. OK reports both positions to
 * [OnStepPickListener.onStepPicked]; Cancel calls [OnStepPickListener.onDismissed].
 * With a right-to-left layout direction the wheels swap sides (twostep_dialog_rtl).
 */
class TwoStepPickerDialog private constructor(private val builder: Builder) {

    private var dialog: AlertDialog? = null

    fun show() {
        val context = builder.context
        val inflater = LayoutInflater.from(context)
        val isRtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val root: View
        val basePicker: NumberPicker
        val stepPicker: NumberPicker
        if (isRtl) {
            val binding = TwostepDialogRtlBinding.inflate(inflater)
            root = binding.root
            basePicker = binding.rightPicker
            stepPicker = binding.leftPicker
        } else {
            val binding = TwostepDialogBinding.inflate(inflater)
            root = binding.root
            basePicker = binding.leftPicker
            stepPicker = binding.rightPicker
        }

        val baseData = builder.baseData.map { it.orEmpty() }
        basePicker.displayedValues = null
        basePicker.minValue = 0
        basePicker.maxValue = (baseData.size - 1).coerceAtLeast(0)
        if (baseData.isNotEmpty()) basePicker.displayedValues = baseData.toTypedArray()
        basePicker.wrapSelectorWheel = false
        basePicker.value = builder.initialBase.coerceIn(basePicker.minValue, basePicker.maxValue)

        fun fillSteps(basePos: Int, selected: Int) {
            val steps = builder.stepDataListener?.onStepDataRequest(basePos).orEmpty().map { it.orEmpty() }
            // The displayed values are cleared first so a shorter list never meets a larger max.
            stepPicker.displayedValues = null
            stepPicker.minValue = 0
            stepPicker.maxValue = (steps.size - 1).coerceAtLeast(0)
            if (steps.isNotEmpty()) stepPicker.displayedValues = steps.toTypedArray()
            stepPicker.wrapSelectorWheel = false
            stepPicker.value = selected.coerceIn(stepPicker.minValue, stepPicker.maxValue)
        }

        fillSteps(basePicker.value, builder.initialStep)
        basePicker.setOnValueChangedListener { _, _, newVal -> fillSteps(newVal, stepPicker.value) }

        dialog = AlertDialog.Builder(context)
            .setView(root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                builder.pickListener?.onStepPicked(basePicker.value, stepPicker.value)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                builder.pickListener?.onDismissed()
            }
            .setOnCancelListener { builder.pickListener?.onDismissed() }
            .create()
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    class Builder(val context: Context) {
        internal var baseData: List<String?> = emptyList()
        internal var stepDataListener: OnStepDataRequestedListener? = null
        internal var pickListener: OnStepPickListener? = null
        internal var initialBase: Int = 0
        internal var initialStep: Int = 0

        fun withBaseData(baseData: List<String?>) = apply { this.baseData = baseData }

        fun withOnStepDataRequested(listener: OnStepDataRequestedListener) = apply { stepDataListener = listener }

        fun withInitialBaseSelected(position: Int) = apply { initialBase = position }

        fun withInitialStepSelected(position: Int) = apply { initialStep = position }

        fun withDialogListener(listener: OnStepPickListener) = apply { pickListener = listener }

        fun build() = TwoStepPickerDialog(this)
    }
}
