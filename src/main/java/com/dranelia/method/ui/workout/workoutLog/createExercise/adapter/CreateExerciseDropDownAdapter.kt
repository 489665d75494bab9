/*
 * Adapts a list of strings to a spinner-style drop-down, building a new collapsed view and a new
 * drop-down row for each position. Options are copied into a private list at construction. update
 * replaces that list, sets the selected index and placeholder text, then triggers a redraw. While
 * nothing is selected, the collapsed view shows the placeholder at position 0 and uses the
 * unselected background; once something is selected it switches to the selected background. A
 * touch on any drop-down row other than the selected one is reported to listener.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dranelia.method.R

/**
 * A background id of -1 means no background is applied, because updateBackground skips negative
 * ids.
 */
class CreateExerciseDropDownAdapter(
    context: Context,
    private val contentLayoutId: Int,
    private val contentTextViewId: Int = R.id.tv_label,
    private val selectedBackgroundId : Int = -1,
    private var unSelectedBackgroundId : Int = -1,
    dropDownLayoutId : Int,
    private val dropDownTextViewId : Int = R.id.tv_label,
    private var textUponUnSelected : String? = null,
    options: Array<String>,
) : ArrayAdapter<String>(context, contentLayoutId) {

    var listener : ItemListener? = null

    private val dropDownLayout : Int = dropDownLayoutId

    private val mutableList = mutableListOf<String>()

    /**
     * -1 means nothing is selected; getView and onTouchDropDownItem both compare against this
     * value.
     */
    private var selectedIndex = -1

    private val layoutInflater = LayoutInflater.from(context)

    init {
        mutableList.clear()
        mutableList.addAll(options)
    }

    /**
     * selectedIndex is not checked against the list size, and any value above -1 counts as a
     * selection.
     */
    fun update(options: Array<String>, selectedIndex: Int, textUponUnSelected: String? = null) {
        mutableList.clear()
        mutableList.addAll(options)
        this.textUponUnSelected = textUponUnSelected
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }


    override fun getCount(): Int {
        return mutableList.size
    }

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
        // Inflates with no parent and ignores convertView, so every call builds a new row.
        val view = layoutInflater.inflate(dropDownLayout,null, true)
        view.findViewById<TextView>(dropDownTextViewId)?.let {
            // set Data View
            val content = mutableList.getOrNull(position) ?: ""
            it.text = content
            it.setOnTouchListener { v, event ->
                onTouchDropDownItem(v, event, position)
            }
        }
        return view
    }

    private fun onTouchDropDownItem(v: View, event: MotionEvent?, position: Int): Boolean {
        // Only ACTION_DOWN on a row other than the selected one notifies the listener. Returning
        // false leaves the touch unconsumed, so the spinner still handles it.
        if(event?.action == MotionEvent.ACTION_DOWN && selectedIndex != position) {
            listener?.onDropDownItemClicked(position)
        }
        return false
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = layoutInflater.inflate(contentLayoutId, null, true)
        view.findViewById<TextView>(contentTextViewId)?.let {
            // set Data View
            val content = if(textUponUnSelected.isNullOrBlank() || selectedIndex > -1 || position != 0) {
                mutableList.getOrNull(position) ?: ""
            } else {
                textUponUnSelected
            }
            it.text = content
            updateViewBackgroundUponSelectState(it)

        }

        return view
    }

    private fun updateViewBackgroundUponSelectState(contentTextView: TextView) {
        val bgResId = if(selectedIndex > -1) selectedBackgroundId else unSelectedBackgroundId
        contentTextView.updateBackground(bgResId)
    }

    private fun View.updateBackground(bgId: Int) {
        // A negative id leaves the background from the inflated layout unchanged.
        if(bgId < 0) return
        background = ContextCompat.getDrawable(context,bgId)
    }

    interface ItemListener {
        fun onDropDownItemClicked(position: Int)
    }
}
