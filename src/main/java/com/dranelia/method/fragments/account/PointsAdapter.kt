/*
 * Shows Point entries in a RecyclerView, one item_points row per entry with its title and point
 * count. The list given to the constructor is the adapter's own backing store. updatePoints clears
 * and refills that same list and then redraws everything, so any outside reference to the list
 * sees these changes. The number, avatar and rank views are hidden for every row.
 */
package com.dranelia.method.fragments.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R

import unnamed.Point

class PointsAdapter(var points: ArrayList<Point>) : RecyclerView.Adapter<PointsAdapter.PointsViewHolder>() {

    class PointsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val usernameTextView: TextView = view.findViewById(R.id.name_text)
        private val pointsTextView: TextView = view.findViewById(R.id.points_text_view)
        private val numberTextView: TextView = view.findViewById(R.id.number_text)
        private val avatarImageView: ImageView = view.findViewById(R.id.avatar_image_view)
        private val rankImageView: ImageView = view.findViewById(R.id.rank_image_view)

        fun bind(item: Point) {
            usernameTextView.text = item.title
            pointsTextView.text = item.points.toString()
            // These are hidden on every bind, so a recycled row never shows them.
            numberTextView.visibility = View.GONE
            avatarImageView.visibility = View.GONE
            rankImageView.visibility = View.GONE
        }
    }

    /**
     * Passing the adapter's own points list leaves it empty: clear runs first, so addAll then
     * copies nothing.
     */
    fun updatePoints(newList: List<Point>) {
        points.clear()
        points.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsViewHolder {
        val recentTextView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_points, parent, false)
        return PointsViewHolder(recentTextView)
    }

    override fun getItemCount(): Int = points.size

    override fun onBindViewHolder(holder: PointsAdapter.PointsViewHolder, position: Int) {
        holder.bind(points[position])
    }
}
