/*
 * Shows meals in a RecyclerView, each row with a numbered header and four nutrition sections:
 * protein, vegetables, carbs and fat. The adapter inflates item_meal_visual for each holder and
 * passes it the VisualPortions at its position. The holder hides its header and body when the item
 * or its meta is missing. Otherwise it fills each section through one helper, which loads the
 * image with Glide and writes the amount plus a description, and then shows the content.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.dietResultVisual

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.ViewDetails
import com.valterel.nutrition_planner.model.VisualPortions
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toNutritionDisplay

import java.util.Locale

/**
 * Both the row count and the row contents come from mealsList, which is set only at construction
 * here.
 */
class MealVisualAdapter(
    private var mealsList: ArrayList<VisualPortions> = arrayListOf()
) : RecyclerView.Adapter<MealVisualAdapter.ViewHolderPost>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPost {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        val parentView = LayoutInflater.from(parent.context).inflate(R.layout.item_meal_visual, parent, false)
        return ViewHolderPost(parentView)
    }

    override fun onBindViewHolder(holder: ViewHolderPost, position: Int) {
        // getOrNull turns a position outside the list into null, which bind shows as a hidden row
        // instead of throwing.
        holder.bind(mealsList.getOrNull(position))
    }

    override fun getItemCount(): Int = mealsList.size

    override fun getItemViewType(position: Int): Int {
        // Returning the position makes every row its own view type, so a recycled holder is reused
        // only for the same position.
        return position
    }

    class ViewHolderPost(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Header and body
        private val rlMealInfo = itemView.findViewById<RelativeLayout>(R.id.header_info)
        private val lnMealDetails = itemView.findViewById<LinearLayout>(R.id.body_item)
        private val tvMeal = itemView.findViewById<TextView>(R.id.meal_title)
        private val tvMealCalories = itemView.findViewById<TextView>(R.id.meal_total)

        // Protein section
        private val imgProtein = itemView.findViewById<ImageView>(R.id.preview_image_protein)
        private val tvProtein = itemView.findViewById<TextView>(R.id.title_of_protein)

        // Vegetables section
        private val imgVegetables = itemView.findViewById<ImageView>(R.id.preview_image_vegetables)
        private val tvVegetables = itemView.findViewById<TextView>(R.id.title_of_vegetables)

        // Carbs section
        private val imgCarbs = itemView.findViewById<ImageView>(R.id.preview_image_carbs)
        private val tvCarbs = itemView.findViewById<TextView>(R.id.title_of_carbs)

        // Fat section
        private val imgFats = itemView.findViewById<ImageView>(R.id.preview_image_fats)
        private val tvFats = itemView.findViewById<TextView>(R.id.title_of_fats)

        /**
         * Only meta is required; a null meal still binds, with every amount passed on as null.
         */
        fun bind(mealItem: VisualPortions?) {
            val mealItemMeta = mealItem?.meta

            // Holders are reused, so visibility is set in both branches to avoid showing content
            // left from an earlier item.
            if (mealItemMeta == null) {
                setMealContentVisible(false)
                return
            }

            val mItem = mealItem.meal

            // bindingAdapterPosition counts from zero, so position 0 shows MEAL 1.
            tvMeal.text = String.format("MEAL %s", (bindingAdapterPosition + 1).toString())
            tvMealCalories.text = "- ??? cal"

            bindNutritionItem(
                image = imgProtein,
                label = tvProtein,
                details = mealItemMeta.proteinDetails,
                value = mItem?.protein
            )

            bindNutritionItem(
                image = imgVegetables,
                label = tvVegetables,
                details = mealItemMeta.vegetablesDetails,
                value = mItem?.vegetables
            )

            // Carbs section
            bindNutritionItem(
                image = imgCarbs,
                label = tvCarbs,
                details = mealItemMeta.carbsDetails,
                value = mItem?.carbs
            )

            // Fat section
            bindNutritionItem(
                image = imgFats,
                label = tvFats,
                details = mealItemMeta.fatDetails,
                value = mItem?.fat,
            )

            // Needed because a holder hidden by an earlier bind would otherwise stay hidden.
            setMealContentVisible(true)
        }

        private fun setMealContentVisible(visible: Boolean) {
            rlMealInfo.visibility = if (visible) View.VISIBLE else View.GONE
            lnMealDetails.visibility = if (visible) View.VISIBLE else View.GONE
        }

        private fun bindNutritionItem(
            image: ImageView,
            label: TextView,
            details: ViewDetails?,
            value: Float?
        ) {
            // Every http: in the image URL becomes https: before it goes to getUrlWithHeaders; a
            // missing image passes null.
            val imageUrl = NPApiClient.getUrlWithHeaders(
                details?.image?.replace("http:", "https:")
            )

            // Shows the placeholder while loading and on failure, crossfades over 300 ms, caches
            // the decoded and cropped result on disk rather than the source, and center-crops to
            // fill the view.
            Glide.with(itemView.context)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .placeholder(R.drawable.placeholder_photo_rectangle)
                .error(R.drawable.placeholder_photo_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .into(image)

            // The label reads amount then description; without a description it is the amount
            // followed by a space.
            label.text = String.format(
                Locale.getDefault(),
                "%s %s",
                value.toNutritionDisplay(),
                details?.description ?: ""
            )
        }
    }
}
