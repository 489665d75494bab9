/*
 * Lists learn subcategories in a RecyclerView, and each row shows the subcategory's name and an
 * image loaded with Glide. Tapping a row navigates in one of two ways. If the item has a non-empty
 * has_subcategory, that value is serialized to JSON and sent to the item subcategories screen.
 * Otherwise the item's id and name go to the learn subcategories screen. Both ways go through the
 * context's activity cast to MainActivity, so a tap does nothing if the context has no activity or
 * has an activity of another type.
 */
package com.dranelia.method.ui.learn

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
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.api.ApiClient
import com.dranelia.method.model.LearnSubcategory
import com.google.gson.Gson

import java.util.ArrayList

/**
 * The list may be null, which counts as zero rows.
 */
class SubCategoryListAdapter(
    private val context: Context,
    private var subcategory: ArrayList<LearnSubcategory>?
) :
    RecyclerView.Adapter<SubCategoryListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subcategory, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // get is called only for positions below getItemCount. A null list reports zero items, so
        // it is never read here.
        holder.bind(subcategory?.get(position))
    }

    override fun getItemCount(): Int {
        return subcategory?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position makes every row its own view type, so a holder is reused only for
        // the same position.
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val learnImageview: ImageView = itemView.findViewById(R.id.learn_image_view)
        private val postTextView: TextView = itemView.findViewById(R.id.post_text)
        private val mainView: ConstraintLayout = itemView.findViewById(R.id.view_category)

        fun bind(subcategoryItem: LearnSubcategory?) {
            Glide.with(context)
                .load(ApiClient.getUrlWithHeaders(subcategoryItem?.image))
                .placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp)
                .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                .into(learnImageview)

            postTextView.text = subcategoryItem?.name

            // The listener captures this bind's item, so rebinding the holder replaces it with the
            // new row's data.
            mainView.setOnClickListener {
                val hasSubcategory = subcategoryItem?.has_subcategory
                if (!hasSubcategory.isNullOrEmpty()) {
                    // The nested subcategories are sent as a JSON string under the key
                    // LearnSubcategory, for the next screen to rebuild.
                    val gson = Gson().toJson(hasSubcategory)
                    val bundle = Bundle()
                    bundle.putString("LearnSubcategory", gson.toString())
                    context.getActivityOrNull()?.let { safeActivity ->
                        (safeActivity as? MainActivity)?.safeNavigateToId(
                            R.id.ItemSubCategories_Fragment,
                            bundle
                        )
                    }
                } else {

                    val bundle = Bundle()
                    // If the item is null, both id and name are put into the bundle as null.
                    bundle.putString("subcategoryId", subcategoryItem?.id)
                    bundle.putString("subcategoryName", subcategoryItem?.name)
                    context.getActivityOrNull()?.let { safeActivity ->
                        (safeActivity as? MainActivity)?.safeNavigateToId(
                            R.id.LearnSubCategories_Fragment,
                            bundle
                        )
                    }
                }
            }
        }
    }
}
