package com.dranelia.method.ui.workout.ownWorkout.appDropDown

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * The drop-down of the create-exercise and custom-program forms: a spinner showing its list below
 * it, filled by an adapter (CreateExerciseDropDownAdapter, CreateOwnProgramDropDownAdapter).
 * Taps can be turned off with [setEnabledClick] while the options load.
 */
class AppDropDownLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.spinnerStyle,
) : AppCompatSpinner(context, attrs, defStyleAttr, MODE_DROPDOWN) {

    private var isClickEnabled = true

    /** While false, tapping the drop-down does not open its list. */
    fun setEnabledClick(enabled: Boolean) {
        isClickEnabled = enabled
    }

    override fun performClick(): Boolean = if (isClickEnabled) super.performClick() else false
}
