/*
 * Shows a fixed list of the experience-level strings from resources inside an inflated layout,
 * using a RecyclerView whose rows only display text and react to no taps. show slides the view
 * down into place, and hide fades it out and then removes it from layout. show resets alpha
 * because hide leaves it at 0.
 */
package com.dranelia.method.ui.workout.ownWorkout.appDropDown

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R

class ExperienceLevelFakeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {
    init {
        // Inflating with this as the root attaches the layout to the frame and returns the frame
        // itself, so rcv is looked up inside it.
        val view = inflate(context, R.layout.layout_fake_spinner_experience_level, this)
        val rcv = view.findViewById<RecyclerView>(R.id.rcv)

        val strings = context.resources.getStringArray(R.array.experience_level_options).toList()

        rcv.adapter = SimpleAdapter(strings)
    }

    fun show() {
        visibility = View.VISIBLE
        // hide ends with alpha at 0, so alpha has to be restored here or the view would slide in
        // invisible.
        alpha = 1f

        // The view starts above its resting place by its own height plus 60 px. Before the first
        // layout the height is 0, so only the 60 px offset applies then.
        translationY = -height.toFloat() - 60f
        animate().translationY( 0f).setDuration(300).start()
    }

    fun hide() {
        // Visibility is set to GONE only in the end action, so the fade can be seen before the
        // view leaves the layout.
        animate().alpha( 0f) .setDuration(200).withEndAction { visibility = View.GONE }.start()
    }

    private class SimpleAdapter(
        private val list: List<String>
    ) : RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.dropdown_item, parent, false)
            return SimpleViewHolder(view)
        }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
            holder.bind(list[position])
        }

        class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * This is nullable, so bind quietly does nothing if the row layout has no tv_label.
             */
            private val tv: TextView? = itemView.findViewById(R.id.tv_label)

            fun bind(label: String) {
                tv?.text = label
            }
        }
    }
}
