/*
 * Supplies a spinner-style list of strings copied from the options array, inflating one layout for
 * the closed field and another for each drop-down row. The current choice is held only in
 * selectedIndex, which is set either by touching a drop-down row or by calling setSelectedText.
 * Only setSelectedText notifies the ItemListener. The closed field's background switches from the
 * unselected to the selected drawable once any index has been chosen, and a negative drawable id
 * leaves the background as the layout defines it.
 */
package com.dranelia.method.ui.workout.ownWorkout.appDropDown

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.dranelia.method.R

class CreateOwnProgramDropDownAdapter(
    context: Context,
    @LayoutRes private val contentLayoutId: Int,
    @LayoutRes dropDownLayoutId: Int,
    @DrawableRes private val selectedBackgroundId: Int = -1,
    @DrawableRes private var unSelectedBackgroundId: Int = -1,
    options: Array<String>
) : ArrayAdapter<String>(context, contentLayoutId) {

    /**
     * The adapter's own copy of the options; getCount, getItem and both view methods read from
     * this list.
     */
    private val mutableList = mutableListOf<String>()
    private val dropDownLayout: Int = dropDownLayoutId

    /**
     * -1 means nothing has been chosen yet; every later value is a row position or the coerced
     * result of setSelectedText, so it is never negative again.
     */
    private var selectedIndex = -1
    private var listener: ItemListener? = null

    init {
        mutableList.clear()
        mutableList.addAll(options.asIterable())
    }

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * This listener will be called whenever the selected value is changed through setSelectedText.
     */
    fun getListener(): ItemListener? {
        return listener
    }

    fun setListener(listener: ItemListener?) {
        this.listener = listener
    }

    /**
     * This function will get the selected value from the list of candidates.
     * If nothing has been selected yet, then the first candidate will be returned.
     */
    fun getSelectedText(): String? {
        return if (selectedIndex > -1) {
            mutableList.getOrNull(selectedIndex)
        } else {
            mutableList.firstOrNull()
        }
    }

    /**
     * Matching trims the value and ignores case, so " Beginner " selects an option "beginner". A
     * null, blank or unmatched value falls back to index 0 through coerceAtLeast, so the first
     * option becomes selected rather than leaving the selection empty.
     */
    fun setSelectedText(value: String?) {
        val name = (value?.trim() ?: "").lowercase()
        val newIndex = mutableList
            .indexOfFirst { it.lowercase() == name }
            .coerceAtLeast(0)

        // Returning early means the listener fires only when the index actually changes, not on
        // repeated calls with the same value.
        if (selectedIndex == newIndex) {
            return
        }

        selectedIndex = newIndex
        listener?.onSetSelectedValueAt(newIndex)
    }

    override fun getCount(): Int = mutableList.size

    override fun getItem(position: Int): String? {
        return mutableList.getOrNull(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A fresh row is inflated on every call and convertView is ignored, so rows are never
        // reused.
        val result = layoutInflater.inflate(dropDownLayout, null, true)
        result.findViewById<TextView?>(R.id.tv_label)?.apply {
            text = mutableList.getOrNull(position) ?: ""
            // The selection is recorded on touch rather than on click, so it is stored before the
            // drop-down handles the tap.
            setOnTouchListener { view, event ->
                return@setOnTouchListener onTouchDropDownItem(view, event, position)
            }
        }
        return result
    }

    /**
     * On ACTION_DOWN this stores the touched position and calls notifyDataSetChanged so getView
     * redraws the closed field with the selected background. It does not call the listener. It
     * returns false so the touch is not consumed and the row's normal click handling still runs.
     */
    private fun onTouchDropDownItem(view: View, event: MotionEvent?, position: Int): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            if (selectedIndex != position) {
                selectedIndex = position
                notifyDataSetChanged()
            }
        }
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Like the drop-down rows, the closed field is inflated fresh on each call.
        val result = layoutInflater.inflate(contentLayoutId, null, true)
        result.findViewById<TextView?>(R.id.tv_label)?.apply {
            text = mutableList.getOrNull(position) ?: ""
            updateViewBackgroundUponSelectState(this)
        }
        return result
    }

    /**
     * The background depends only on whether any item has been chosen, not on which one, so every
     * position gets the same drawable.
     */
    private fun updateViewBackgroundUponSelectState(contentTextView: TextView) {
        updateBackground(
            view = contentTextView,
            bgId = if (selectedIndex > -1) selectedBackgroundId else unSelectedBackgroundId
        )
    }

    private fun updateBackground(view: View, @DrawableRes bgId: Int) {
        // The default of -1 means no drawable was supplied, so the current background is kept.
        if (bgId < 0) {
            return
        }

        view.background = ContextCompat.getDrawable(view.context, bgId)
    }

    interface ItemListener {
        fun onSetSelectedValueAt(position: Int)
    }
}
