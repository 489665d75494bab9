/*
 * Shows one card per meal in a RecyclerView, with four food columns (protein, vegetables, carbs or
 * fruits, fat) and their images and amounts. The adapter holds the current meal list and a
 * one-shot guideline flag. The constructor attaches a left-swipe helper whose delete button asks
 * DietManager to remove the meal and then replaces the list with the one it returns.
 * ViewHolderPost.bind styles each card by its edited state and loads the column images with Glide.
 * dispose, which also runs on detach, removes the swipe helper from its RecyclerView.
 */
package com.valterel.nutrition_planner.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.ViewDetails
import com.valterel.nutrition_planner.model.VisualPortions
import com.valterel.nutrition_planner.uimodel.OverlayItemUiModel
import com.valterel.nutrition_planner.utils.DietManager
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NpXmlViewOverlayGenerator
import com.dranelia.method.androidHelper.recyclerview.swipe.SelectiveActionHelper
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButton
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButtonClickListener
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toNutritionDisplay
import java.util.Locale

/**
 * isLifecycleAvailable gates every UI step of the delete flow, and onToggleLoading is turned on
 * before the delete request and off in both of its callbacks.
 */
class MealDataVisualAdapter(
    recyclerView: RecyclerView,
    private val onShowMealVisualTour: (OverlayItemUiModel, () -> Unit) -> Unit,
    private val onEditMealNotePressed: (VisualPortions, Int) -> Unit,
    val isLifecycleAvailable: () -> Boolean,
    val onToggleLoading: (Boolean) -> Unit,
    val onMealDeleted: () -> Unit,
    val showErrorDialog: (String, Boolean) -> Unit
) : RecyclerView.Adapter<MealDataVisualAdapter.ViewHolderPost>() {

    /**
     * Only updateItems and a successful delete replace this list, never changing it in place;
     * adapter positions index straight into it.
     */
    private var mealsList: List<VisualPortions> = emptyList()
    /**
     * Set by showGuideline and cleared only when the host runs the completion lambda passed
     * through onShowMealVisualTour.
     */
    private var isShowGuideline = false
    private var swipeHelper: ItemTouchHelper? = null

    init {
        // The helper is kept in a field so that dispose can later detach it by attaching null.
        swipeHelper = getSwipeHelper(recyclerView)
        swipeHelper?.attachToRecyclerView(recyclerView)
    }

    /**
     * The predicate blocks swiping only for rows whose meal has isSystem true; a position missing
     * from the list gives null, and null != true allows the swipe.
     */
    private fun getSwipeHelper(recyclerView: RecyclerView): ItemTouchHelper {
        return ItemTouchHelper(
            // System meals cannot be swiped
            object : SelectiveActionHelper(recyclerView, ItemTouchHelper.LEFT, { viewHolder ->
                mealsList.getOrNull(viewHolder.bindingAdapterPosition)?.isSystem != true
            }) {
                override fun instantiateUnderlayButton(position: Int): List<UnderlayButton> {
                    val context = recyclerView.context

                    // listOfNotNull around one non-null button always yields a single Delete
                    // button.
                    return listOfNotNull(
                        deleteButton(context, position, isLifecycleAvailable)
                    )
                }
            }
        )
    }

    /**
     * mealPosition is the 0-based adapter position, but DietManager receives a 1-based meal
     * number, so swiping row 2 deletes meal 3.
     */
    private fun deleteButton(
        context: Context,
        mealPosition: Int,
        isLifecycleAvailable: () -> Boolean,
    ): UnderlayButton {
        return UnderlayButton(
            context,
            "Delete",
            14f,
            android.R.color.holo_red_light,
            object : UnderlayButtonClickListener {
                override fun onClick() {
                    // Returning here means no loading state is shown and no request is made for a
                    // screen that is no longer usable.
                    if (!isLifecycleAvailable()) return
                    onToggleLoading(true)
                    DietManager.instance.deleteVisualPortionsMeal(
                        mealNumber = mealPosition + 1,
                        onSuccess = { list ->
                            if (isLifecycleAvailable()) {
                                // The lifecycle is checked again inside each callback because it
                                // may run after the screen has gone.
                                onToggleLoading(false)
                                // The returned list becomes the whole data set, and
                                // notifyDataSetChanged rebinds every row, so titles are
                                // renumbered: after deleting meal 2, the old meal 3 shows as meal
                                // 2.
                                mealsList = list.toMutableList()
                                Toast.makeText(
                                    context,
                                    R.string.meal_deleted,
                                    Toast.LENGTH_LONG
                                ).show()
                                onMealDeleted()
                                notifyDataSetChanged()
                            }
                        },
                        onFailed = { errorMessage, resId ->
                            if (isLifecycleAvailable()) {
                                onToggleLoading(false)
                                // Text is chosen in order: a non-blank server message, then resId
                                // if it is non-null and non-zero, then the generic message. For
                                // example, a blank message with resId 0 shows
                                // something_went_wrong.
                                val errorText = if (!errorMessage.isNullOrBlank()) {
                                    errorMessage
                                } else {
                                    if (resId == null || resId == 0) context.getString(R.string.something_went_wrong)
                                    else context.getString(resId)
                                }
                                showErrorDialog(errorText, true)
                            }
                        }
                    )
                }
            }
        )
    }

    /**
     * Detaching through attachToRecyclerView(null) lets the host drop the swipe handling before
     * the adapter itself is detached.
     */
    fun dispose() {
        swipeHelper?.attachToRecyclerView(null)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Does nothing on an empty list. Otherwise it sets the flag and rebinds row 0, and that bind
     * asks the host for the tour. The animator is removed around the notify and then replaced by a
     * new DefaultItemAnimator, not by whichever animator was set before.
     */
    fun showGuideline(rcv: RecyclerView?) {
        if (itemCount > 0) {
            rcv?.itemAnimator = null
            isShowGuideline = true
            notifyItemChanged(0)
            rcv?.itemAnimator = DefaultItemAnimator()
        }
    }

    /**
     * filterNotNull builds a new list without null entries, so later changes to the caller's
     * ArrayList do not reach the adapter.
     */
    fun updateItems(mealsListUpdate: ArrayList<VisualPortions>) {
        mealsList = mealsListUpdate.filterNotNull()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPost {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_meal_visual, parent, false)
        return ViewHolderPost(view)
    }

    override fun onBindViewHolder(holder: ViewHolderPost, position: Int) {
        // Binding uses the holder's bindingAdapterPosition rather than the position parameter and
        // leaves the row untouched if that index is outside the list.
        val mealItem = mealsList.getOrNull(holder.bindingAdapterPosition) ?: return
        holder.bind(
            mealItem,
            isShowGuideline,
            onShowMealVisualTour = { overlayItemUiModel ->
                onShowMealVisualTour.invoke(overlayItemUiModel) {
                    isShowGuideline = false
                }
            },
            onEditMealNotePressed = onEditMealNotePressed
        )
    }

    override fun getItemCount(): Int = mealsList.size

    override fun getItemViewType(position: Int): Int {
        // Returning the position as the view type gives each row its own type, so RecyclerView
        // reuses a holder only for the same position.
        return position
    }

    class ViewHolderPost(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * All child views are looked up once when the holder is created and reused on every bind.
         */
        private val headerInfo: RelativeLayout = itemView.findViewById(R.id.header_info)
        private val bodyItem: LinearLayout = itemView.findViewById(R.id.body_item)
        private val mealTitle: TextView = itemView.findViewById(R.id.meal_title)
        private val selectMeal: ImageView = itemView.findViewById(R.id.select_meal)

        private val imgProtein: ImageView = itemView.findViewById(R.id.preview_image_protein)
        private val tvProtein: TextView = itemView.findViewById(R.id.title_of_protein)
        private val proteinBottomContainer =
            itemView.findViewById<RelativeLayout>(R.id.container_bottom_protein)

        private val imgVegetables: ImageView = itemView.findViewById(R.id.preview_image_vegetables)
        private val tvVegetables: TextView = itemView.findViewById(R.id.title_of_vegetables)
        private val vegetablesBottomContainer =
            itemView.findViewById<RelativeLayout>(R.id.container_bottom_vegetables)

        private val imgCarbs: ImageView = itemView.findViewById(R.id.preview_image_carbs)
        private val tvCarbs: TextView = itemView.findViewById(R.id.title_of_carbs)
        private val carbsBottomContainer =
            itemView.findViewById<RelativeLayout>(R.id.container_bottom_carbs)

        private val imgFats: ImageView = itemView.findViewById(R.id.preview_image_fats)
        private val tvFats: TextView = itemView.findViewById(R.id.title_of_fats)
        private val fatBottomContainer =
            itemView.findViewById<RelativeLayout>(R.id.container_bottom_fat)

        fun bind(
            mealItem: VisualPortions,
            isShowGuideline: Boolean,
            onShowMealVisualTour: (OverlayItemUiModel) -> Unit,
            onEditMealNotePressed: (VisualPortions, Int) -> Unit
        ) {
            val position = bindingAdapterPosition
            // No view is changed when the holder has no adapter position.
            if (position == RecyclerView.NO_POSITION) return

            // The request repeats on every bind of row 0 until the host clears the flag.
            if (position == 0 && isShowGuideline) {
                onShowMealVisualTour(getOverlayItem())
            }
            // Content is shown first because an earlier bind with null meta may have hidden it.
            setMealContentVisible(true)

            // Only edited == 1 counts as edited; the card then gets the accent title, white column
            // text and the primary rounded background, and any other value gets the default
            // styling.
            val isEdited = mealItem.edited == 1
            val context = itemView.context
            val titleColorRes = if (isEdited) R.color.nutrition_planner_color_accent else R.color.colorText
            val columnTextColorRes = if (isEdited) R.color.white else R.color.colorText
            val columnBackgroundRes = if (isEdited) R.drawable.rounded_corner_primary else R.drawable.rounded_corner_grey_pick
            val titleColor = ResourcesCompat.getColor(context.resources, titleColorRes, context.theme)
            val columnTextColor = ResourcesCompat.getColor(context.resources, columnTextColorRes, context.theme)

            // Titles are 1-based, so position 0 reads as meal 1.
            mealTitle.text = context.getString(R.string.meal_num_arg, position + 1)
            mealTitle.setTextColor(titleColor)
            selectMeal.setColorFilter(titleColor)
            selectMeal.setOnClickListener {
                // The click passes the position captured at bind time.
                onEditMealNotePressed(mealItem, position)
            }
            listOf(
                proteinBottomContainer,
                vegetablesBottomContainer,
                carbsBottomContainer,
                fatBottomContainer
            ).forEach { container ->
                container.setBackgroundResource(columnBackgroundRes)
            }
            listOf(tvProtein, tvVegetables, tvCarbs, tvFats).forEach { textView ->
                textView.setTextColor(columnTextColor)
            }

            val meta = mealItem.meta

            // With null meta the title and colours are set but then hidden, and no images are
            // loaded.
            if (meta == null) {
                setMealContentVisible(false)
                return
            }

            val meal = mealItem.meal
            // The third meal shows fruits in the carbs column
            val carbsDetails = if (position == 2) {
                meta.fruitsDetails
            } else {
                meta.carbsDetails
            }

            // meal may be null, in which case each column gets a null amount.
            bindNutritionItem(imgProtein, tvProtein, meta.proteinDetails, meal?.protein)
            bindNutritionItem(imgVegetables, tvVegetables, meta.vegetablesDetails, meal?.vegetables)
            bindNutritionItem(imgCarbs, tvCarbs, carbsDetails, meal?.carbs)
            bindNutritionItem(imgFats, tvFats, meta.fatDetails, meal?.fat)
        }

        private fun getOverlayItem(): OverlayItemUiModel {
            return NpXmlViewOverlayGenerator.createNutritionSelectMealOverlay(selectMeal)
        }

        private fun bindNutritionItem(
            image: ImageView,
            label: TextView,
            details: ViewDetails?,
            value: Float?,
        ) {
            // Every "http:" in the URL is replaced with "https:" before the headers are added, and
            // null details pass a null URL. Load failures show the same placeholder used while
            // loading, and only the decoded resource is cached on disk.
            Glide.with(itemView.context)
                .load(NPApiClient.getUrlWithHeaders(details?.image?.replace("http:", "https:")))
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .placeholder(R.drawable.placeholder_photo_rectangle)
                .error(R.drawable.placeholder_photo_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .into(image)
            // The label is the amount display and the description joined by one space; a null
            // description leaves a trailing space.
            label.text = String.format(
                Locale.getDefault(),
                "%s %s",
                value.toNutritionDisplay(),
                details?.description.orEmpty()
            )
        }

        private fun setMealContentVisible(visible: Boolean) {
            headerInfo.visibility = if (visible) View.VISIBLE else View.GONE
            bodyItem.visibility = if (visible) View.VISIBLE else View.GONE
            // The select button follows the same visibility as the header and body.
            selectMeal.visibility = if (!visible) View.GONE else View.VISIBLE
        }
    }

}
