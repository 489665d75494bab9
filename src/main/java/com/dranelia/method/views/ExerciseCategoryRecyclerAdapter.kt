/*
 * Shows exercise categories as a list of folder rows, each with a title, an upper-cased post-count
 * label and a preview image. The adapter keeps one mutable list that updateItems refills in place.
 * The view holder binds each row and sets its click handler. A tap hands the tapped category and
 * that same list to a new ExercisesFragment, which MainActivity pushes.
 */
package com.dranelia.method.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.exerciseLibrary.ExercisesFragment
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.NotificationCenter

import unnamed.ExerciseCategory

/**
 * The context must be a MainActivity, because row clicks cast it to push the next fragment.
 */
class ExerciseCategoryRecyclerAdapter(
    private var items: ArrayList<ExerciseCategory>,
    var context: Context
) :
    RecyclerView.Adapter<ExerciseCategoryRecyclerAdapter.ExerciseCategoryViewHolder>() {

    /**
     * Clears and refills the existing list instead of swapping it, so the list object given to
     * earlier clicks is updated too.
     */
    fun updateItems(newList: List<ExerciseCategory>) {
        items.clear()
        items.addAll(newList)
        // Refreshes every row, since no per-item change is worked out.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseCategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_folder, parent, false)
        return ExerciseCategoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ExerciseCategoryViewHolder, position: Int) {
        val item = items[position]
        // Passes the whole list along with the item so a click can give the next screen every
        // category.
        holder.bind(item, items, context)
    }

    class ExerciseCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val previewImageView: ImageView = view.findViewById(R.id.preview_image_view)
        private val titleTextView: TextView = view.findViewById(R.id.title_text_view)
        private val videosTextView: TextView = view.findViewById(R.id.videos_text)

        fun bind(
            item: ExerciseCategory,
            items: ArrayList<ExerciseCategory>,
            context: Context
        ) {
            titleTextView.text = item.category_name
            // A null post count shows as an empty label instead of failing on the upper-case call.
            videosTextView.text = (item.category_post_count ?: "").toUpperCase()

            // The image address is passed through ApiClient.getUrlWithHeaders before Glide loads
            // it, cropped to fill the preview.
            Glide.with(context)
                .load(ApiClient.getUrlWithHeaders(item.category_image))
                .centerCrop()
                .into(previewImageView)

            // The handler is set again on every bind, so a recycled row always opens the category
            // it shows now.
            itemView.setOnClickListener {
                // If no default center is returned, the stop message is skipped and navigation
                // still happens.
                val notificationCenter = NotificationCenter.defaultCenter()
                notificationCenter?.postNotification("StopExercisesHelpVideo")
                (context as MainActivity).pushFragment(
                    ExercisesFragment.newInstance(
                        item, items
                    ), "ExercisesFragment"
                )
            }
        }
    }
}
