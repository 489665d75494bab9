/*
 * Shows learn subcategories as tiles with an image and a name, and sends each tap to one of two
 * screens. The adapter keeps one mutable list, which update() refills in place before redrawing
 * every row. onBindViewHolder hands each ViewHolder the item at its position. A tap plays a click
 * animation, then navigates 200 ms later: items with nested subcategories pass them on as a JSON
 * array, and the rest pass their id and name.
 */
package com.dranelia.method.ui.learn

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.animation.AppAnimationUtil
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.api.ApiClient
import com.dranelia.method.model.LearnSubcategory
import com.google.gson.Gson

class ExploreSubCategoryAdapter(
    private val context: Context,
    private var subcategory: ArrayList<LearnSubcategory> = ArrayList()
) : RecyclerView.Adapter<ExploreSubCategoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subcategory, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun update(list: ArrayList<LearnSubcategory>) {
        // The held list is emptied before copying, so if the caller passes that same instance it
        // ends up empty.
        subcategory.clear()
        subcategory.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull gives null instead of throwing for a position outside the list; bind copes
        // with a null item through safe calls.
        holder.bind(subcategory.getOrNull(position))
    }

    override fun getItemCount(): Int = subcategory.size
    /**
     * Using the position as the view type gives every row its own type, so a recycled holder is
     * only reused at the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val learnImageview: ImageView = itemView.findViewById(R.id.learn_image_view)
        private val postTextView: TextView = itemView.findViewById(R.id.post_text)
        private val mainView: ConstraintLayout = itemView.findViewById(R.id.view_category)

        fun bind(subcategoryItem: LearnSubcategory?) {

            // The placeholder drawable shows while the image loads and stays if loading fails.
            Glide.with(context)
                .load(ApiClient.getUrlWithHeaders(subcategoryItem?.image))
                .placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp)
                .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                .into(learnImageview)

            postTextView.text = subcategoryItem?.name

            mainView.setOnClickListener {
                val nestedSubcategories =  subcategoryItem?.has_subcategory

                mainView.post {
                    // This animation runs for 200 ms, matching the 200 ms navigation delays below,
                    // so it finishes before the screen changes.
                    AppAnimationUtil.clickAnim(mainView, 200L)
                }

                if (!nestedSubcategories.isNullOrEmpty()) {

                    // Navigation happens only when the context resolves to a MainActivity;
                    // otherwise the tap just animates.
                    mainView.postDelayed({
                        // The nested list is serialised to a JSON string under the
                        // "LearnSubcategory" key for the target screen to read.
                        val arrayJson = Gson().toJson(nestedSubcategories)
                        val bundle = Bundle().apply {
                            putString("LearnSubcategory", arrayJson.toString()) // <- pass array
                        }
                        (context.getActivityOrNull() as? MainActivity)?.safeNavigateToId(R.id.ItemSubCategories_Fragment, bundle)
                    },200L)

                } else {
                    mainView.postDelayed({
                        val bundle = Bundle().apply {
                            putString("subcategoryId", subcategoryItem?.id)
                            putString("subcategoryName", subcategoryItem?.name)
                        }
                        (context.getActivityOrNull() as? MainActivity)?.safeNavigateToId(R.id.LearnSubCategories_Fragment, bundle)
                    },200L)

                }

            }
        }
    }
}
