/*
 * Shows diet check-ins as RecyclerView rows, each with its date, weight and either a plan-update
 * label or an image loaded by Glide. The adapter holds a nullable list that updateItems replaces
 * as a whole. Tapping a row turns that check-in into JSON and hands it to the static navigation
 * callback on NutritionHomeFragment. Rows that came from a goal update ignore taps.
 */
package com.valterel.nutrition_planner.progress.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.home.NutritionHomeFragment
import com.valterel.nutrition_planner.home.NutritionNavigation
import com.valterel.nutrition_planner.model.DietCheckIn
import com.google.gson.Gson

class CheckInRecyclerAdapter(
    private var items: ArrayList<DietCheckIn>?,
) : RecyclerView.Adapter<CheckInRecyclerAdapter.CheckInViewHolder>() {

    class CheckInViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvDate = itemView.findViewById<TextView>(R.id.date_textview)
        private val tvWeight = itemView.findViewById<TextView>(R.id.weight_textview)
        private val ivCheckIn: ImageView? = itemView.findViewById<ImageView>(R.id.cover_imageview)
        private val tvPlanUpdate = itemView.findViewById<TextView>(R.id.tvPlanUpdate)

        fun bind(item: DietCheckIn) {
            tvDate?.text = item.timeDisplay
            tvWeight?.text = item.weightDisplay

            // Visibility is set in both branches because a recycled holder keeps whatever the row
            // it showed before had set.
            if (item.isCheckInFromUpdateGoal) {
                tvPlanUpdate?.visibility = View.VISIBLE
                ivCheckIn?.visibility = View.GONE
            } else {
                tvPlanUpdate?.visibility = View.GONE
                // When the URL is null, the elvis branch hides the image, so an old image from a
                // recycled row is not left on screen.
                item.imageCheckInUrl?.let { imgUrl ->
                    ivCheckIn?.let { imageView ->
                        itemView.context?.let {
                            imageView.visibility = View.VISIBLE
                            Glide.with(it).load(imgUrl).into(imageView)
                        }
                    }
                } ?: kotlin.run { ivCheckIn?.visibility = View.GONE }
            }
        }
    }

    fun updateItems(newList: List<DietCheckIn>) {
        // The adapter builds a new list and copies the entries into it, so later changes to
        // newList do not reach the adapter. Then every row is redrawn.
        items = arrayListOf()
        items?.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckInViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.progress_history_item, parent, false)
        return CheckInViewHolder(view)
    }

    /**
     * While items is null the list shows zero rows.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: CheckInViewHolder, position: Int) {
        items?.get(position)?.let { item ->
            holder.bind(item)
            // A new listener is set on each bind. The payload goes under the key "checkInData"
            // with the CompletedCheckIn destination. If no callback is registered, the safe call
            // makes the tap do nothing.
            holder.itemView.setOnClickListener {
                if (item.isCheckInFromUpdateGoal) return@setOnClickListener
                NutritionHomeFragment.navigationCallback?.invoke(
                    NutritionNavigation.CompletedCheckIn,
                    bundleOf("checkInData" to Gson().toJson(items?.get(position)))
                )
            }
        }
    }
}
