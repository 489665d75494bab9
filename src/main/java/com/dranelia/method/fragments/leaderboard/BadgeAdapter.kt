/*
 * Shows Badge items in a RecyclerView, one item_badge row each with name, optional description,
 * rounded percentage progress and an image loaded through Glide. The adapter keeps its own list,
 * and updateItems replaces its whole contents, after which every row is rebound.
 */
package com.dranelia.method.fragments.leaderboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dranelia.method.R
import com.dranelia.method.model.Badge
import com.dranelia.method.retrofit.ApiClient
import kotlin.math.roundToInt

class BadgeAdapter(
    var items: ArrayList<Badge>,
    var context: Context): RecyclerView.Adapter<BadgeAdapter.BadgeViewHolder>() {

    /**
     * Clears and refills the same list instance, so a null newList leaves the adapter empty;
     * notifyDataSetChanged rebinds all rows because no per-item changes are computed.
     */
    fun updateItems(newList: List<Badge>?) {
        items.clear()
        items.addAll(newList ?: emptyList())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeAdapter.BadgeViewHolder {
        var rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_badge, parent, false)
        return BadgeViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        holder.bind(items[position], context)
    }

    class BadgeViewHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bind(item: Badge, context: Context) {
            itemView.findViewById<TextView>(R.id.level_title).text = item.name ?: ""
            // A missing description hides the row so it takes no space; the else branch must set
            // VISIBLE again because a recycled holder may arrive with the row hidden.
            if (item.description.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.level_description).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.level_description).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.level_description).text = item.description ?: ""
            }
            // Progress is rounded to a whole percent, e.g. 42.5 becomes 43 on both the bar and the
            // label, and a null progress shows as 0 and "0%".
            itemView.findViewById<ProgressBar>(R.id.progress_bar).progress = item.progress?.roundToInt() ?: 0
            itemView.findViewById<TextView>(R.id.progress_value_text).text = "${item.progress?.roundToInt() ?: 0}%"
            Glide.with(context).load(ApiClient.getUrlWithHeaders(item.image)).into(itemView.findViewById<ImageView>(R.id.image_view))
        }
    }
}
