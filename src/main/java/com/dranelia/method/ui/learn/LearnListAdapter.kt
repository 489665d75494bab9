/*
 * Shows a vertical list of learn categories, each row with a title and a horizontal, snapping list
 * of its subcategories driven by that row's own ExploreSubCategoryAdapter. updateItems replaces
 * the whole list and refreshes every row. onBindViewHolder plays a staggered fade-in and slide-up
 * only for positions beyond the highest one animated so far, which lastAnimPosition records
 * starting from -1.
 */
package com.dranelia.method.ui.learn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.androidHelper.animation.AppAnimationUtil
import com.dranelia.method.model.LearnCategory

class LearnListAdapter : RecyclerView.Adapter<LearnListAdapter.ViewHolder>() {
    private var learnData = ArrayList<LearnCategory>()
    private var lastAnimPosition = -1

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textViewTitle: TextView = itemView.findViewById(R.id.title_text)
        private val learnItemRecyclerView: RecyclerView = itemView.findViewById(R.id.rv_item_learn)
        private val adapter = ExploreSubCategoryAdapter(itemView.context)

        init {
            learnItemRecyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            learnItemRecyclerView.adapter = adapter
        }

        fun bind(learnItem: LearnCategory) {
            textViewTitle.text = learnItem.name
            adapter.update(learnItem.subcategory ?: arrayListOf())

            // SnapHelper.attachToRecyclerView throws if the RecyclerView already has a fling
            // listener, and bind runs on every rebind, so the previous listener is cleared first.
            learnItemRecyclerView.onFlingListener = null
            LinearSnapHelper().attachToRecyclerView(learnItemRecyclerView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_category_list, parent, false)
        return ViewHolder(itemView)
    }

    fun updateItems(newList: ArrayList<LearnCategory>) {
        //Reset if list  is refresh
        val sizeChanged = newList.size != learnData.size
        // A list of 5 replaced by one of 7 resets the counter, so every row animates again; a
        // same-size refresh keeps it, so rows already shown do not replay.
        if (sizeChanged) lastAnimPosition = -1

        learnData.clear()
        learnData.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val adapterPos = holder.bindingAdapterPosition

        // For position 3 after position 2 was animated, the row starts hidden and animates after
        // 200 + 3 * 100 = 500 ms; rows at or below the mark are forced visible and in place, so a
        // reused view cannot keep an earlier animation's alpha or offset.
        if (adapterPos > lastAnimPosition) {
            lastAnimPosition = adapterPos

            holder.itemView.alpha = 0f
            AppAnimationUtil.fadeInAndSlideUp(
                holder.itemView,
                duration = 400,
                startDelay = 200L + (adapterPos * 100L),
            )
        } else {
            holder.itemView.alpha = 1f
            holder.itemView.translationY = 0f
        }

        learnData.getOrNull(position)?.let {
            holder.bind(it)
        } ?: run {
            holder.itemView.alpha = 1f
            holder.itemView.translationY = 0f
        }
    }

    /**
     * Returning the position makes each row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int = position
    override fun getItemCount(): Int = learnData.size
}
