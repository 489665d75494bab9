/*
 * A ConstraintLayout that inflates seven day toggles and exposes the week as a list of 0/1 flags,
 * Monday first. A click flips one toggle and reports the whole new selection through
 * onSelectionChanged. setSelection writes flags straight into the views without going through that
 * click path.
 */
package com.valterel.nutrition_planner.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valterel.nutrition_planner.R

class WeekdaySelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The index order is fixed by the add order in init, with 0 for Monday and 6 for Sunday; both
     * getSelection and setSelection rely on it.
     */
    var checkViews: ArrayList<CheckedTextView> = ArrayList()
    private var isApplyingSelection = false
    var onSelectionChanged: ((selection: ArrayList<Int>) -> Unit)? = null

    init {
        val parent = View.inflate(context, R.layout.weekday_selector, this)
        checkViews.add(parent.findViewById(R.id.monday_checkbox))
        checkViews.add(parent.findViewById(R.id.tuesday_checkbox))
        checkViews.add(parent.findViewById(R.id.wednesday_checkbox))
        checkViews.add(parent.findViewById(R.id.thursday_checkbox))
        checkViews.add(parent.findViewById(R.id.friday_checkbox))
        checkViews.add(parent.findViewById(R.id.saturday_checkbox))
        checkViews.add(parent.findViewById(R.id.sunday_checkbox))

        checkViews.forEach { v -> v?.setOnClickListener { toggle(v) } }
    }

    fun setSelection(values: ArrayList<Int>) {
        isApplyingSelection = true

        // Values past index six are ignored, and a shorter list leaves the remaining days as they
        // are. For example, [1,0,1] checks Monday and Wednesday, unchecks Tuesday and leaves
        // Thursday to Sunday unchanged.
        for (i in 0 until values.size) {
            if (checkViews.size > i) {
                val view = checkViews[i]
                view?.isChecked = values[i] == 1
            }
        }
        isApplyingSelection = false
    }

    fun getSelection(): ArrayList<Int> {
        val values: ArrayList<Int> = ArrayList()
        for (v in checkViews) {
            values.add(if (v?.isChecked == true) 1 else 0)
        }
        return values
    }

    private fun toggle(checkView: CheckedTextView) {
        checkView.isChecked = !checkView.isChecked
        if (!isApplyingSelection) {
            onSelectionChanged?.invoke(getSelection())
        }

    }
}
