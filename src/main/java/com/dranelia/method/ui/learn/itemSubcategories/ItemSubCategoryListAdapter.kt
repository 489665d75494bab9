/*
 * Lists subcategory rows, each with an image loaded by Glide through ApiClient.getUrlWithHeaders
 * and HTML-formatted text. Tapping a row either opens the LearnSubCategories screen for a leaf
 * item or, when the item carries nested subcategories, serializes them to JSON and opens another
 * ItemSubCategoriesFragment, so each nesting level gets its own screen. updateItems replaces the
 * whole list at once.
 */
package com.dranelia.method.ui.learn.itemSubcategories

import android.os.Bundle
import android.text.Html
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

class ItemSubCategoryListAdapter : RecyclerView.Adapter<ItemSubCategoryListAdapter.ViewHolder>() {

    private val itemSubcategory = ArrayList<LearnSubcategory>()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val learnImageview: ImageView = itemView.findViewById(R.id.item_learn_image_view)
        private val postTextView: TextView = itemView.findViewById(R.id.item_post_text)
        private val mainView: ConstraintLayout = itemView.findViewById(R.id.item_view_category)

        // The suppression covers the deprecated single-argument Html.fromHtml used below.
        @Suppress("DEPRECATION")
        fun bind(subcategoryItem: LearnSubcategory?) {
            Glide.with(learnImageview.context)
                .load(ApiClient.getUrlWithHeaders(subcategoryItem?.image))
                .into(learnImageview)

            postTextView.text = Html.fromHtml(subcategoryItem?.text)

            // The listener is set again on every bind and captures that bind's item, so a reused
            // row navigates for the item it now shows.
            mainView.setOnClickListener {
                val hasSubcategoryList = subcategoryItem?.has_subcategory
                // A null or empty has_subcategory marks a leaf, whose id and text travel as
                // "subcategoryId" and "subcategoryName"; in both branches navigation happens only
                // when the view's context resolves to a MainActivity, otherwise the tap does
                // nothing.
                if (hasSubcategoryList.isNullOrEmpty()) {
                    val bundle = Bundle().apply {
                        putString("subcategoryId", subcategoryItem?.id)
                        putString("subcategoryName", subcategoryItem?.text)
                    }
                    // Navigate into subcategory
                    (mainView.context.getActivityOrNull() as? MainActivity)?.safeNavigateToId(
                        R.id.LearnSubCategories_Fragment,
                        bundle,
                    )
                } else {
                    // An item with two nested children becomes a JSON array of two, stored under
                    // the same "LearnSubcategory" key that ItemSubCategoriesFragment decodes into
                    // an Array<LearnSubcategory>.
                    val subcategoryList = Gson().toJson(subcategoryItem?.has_subcategory)
                    val bundle = Bundle().apply {
                        putString("LearnSubcategory", subcategoryList)
                    }
                    // Navigate into subcategory
                    (mainView.context.getActivityOrNull() as? MainActivity)?.safeNavigateToId(
                        R.id.ItemSubCategories_Fragment,
                        bundle,
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_subcategory, parent, false)
        return ViewHolder(itemView)
    }

    fun updateItems(subcategoryData: ArrayList<LearnSubcategory>?) {
        itemSubcategory.clear()
        // A null list is treated as empty, which clears every row.
        itemSubcategory.addAll(subcategoryData ?: arrayListOf())
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position passed in is valid during the bind; getOrNull leaves the row unbound if it is out of range.
        itemSubcategory.getOrNull(position)?.let {
            holder.bind(it)
        }
    }

    /**
     * Each position is its own view type, so holders are not shared between positions.
     */
    override fun getItemViewType(position: Int): Int = position
    override fun getItemCount(): Int = itemSubcategory.size
}
