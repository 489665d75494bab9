/*
 * Adapter listing exercises, each labelled with a level number taken from `exerciseIndex`; the row
 * matching `selectedIndex` is selected. Rows get a once-per-position entrance animation with a
 * stagger based only on position. Clicking an unselected row makes it selected and passes the
 * other items, the chosen item and the previous index to the listener. It then rebinds every row;
 * clicking the selected row does nothing.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dranelia.method.R
import com.dranelia.method.androidHelper.animation.AppAnimationUtil
import com.dranelia.method.api.ApiClient
import com.dranelia.method.model.Exercise

class SwitchSubExerciseRecyclerAdapter(
    private val items: List<Exercise>,
    private var selectedIndex: Int?,
    private val onItemClickListener: OnItemClickedListener,
) :
    RecyclerView.Adapter<SwitchSubExerciseRecyclerAdapter.SwitchSubExerciseViewHolder>() {
    private var isRunFadeIn = false
    /**
     * Rebuilt from `items` on every handled click, so it never holds rows from an earlier click.
     */
    private var subExerciseItems: ArrayList<Exercise> = ArrayList()
    /**
     * Never reset in this adapter, so each position animates in at most once while the adapter
     * lives.
     */
    private var lastAnimPosition = -1

    private var lastSelectAnimPosition = -1

    fun changeAnimToFadeIn() {
        isRunFadeIn = true
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SwitchSubExerciseRecyclerAdapter.SwitchSubExerciseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_exercise_select, parent, false)
        return SwitchSubExerciseViewHolder(view)
    }

    override fun getItemCount(): Int = items.size
    private val animEndedPositions = mutableListOf<Int>()

    override fun onBindViewHolder(holder: SwitchSubExerciseViewHolder, position: Int) {
        // The item is looked up with the `position` argument, while the animation state below is
        // keyed by `bindingAdapterPosition`.
        val item = items.getOrNull(position) ?: run {
            holder.itemView.translationY = 0f
            holder.itemView.alpha = 1f
            return
        }

        val position = holder.bindingAdapterPosition

        // Each position is animated only the first time it is bound
        if (position > lastAnimPosition && isRunFadeIn) {
            lastAnimPosition = position

            holder.itemView.alpha = 0f
            AppAnimationUtil.fadeIn(holder.itemView, 300) {
                animEndedPositions.add(position)
            }
        } else if (position > lastAnimPosition) {
            lastAnimPosition = position

            holder.itemView.alpha = 0f
            // The stagger depends on position alone: row 3 starts after 300 ms and runs for 400
            // ms.
            AppAnimationUtil.fadeInAndSlideUp(
                holder.itemView,
                duration = 400L,
                startDelay = position * 100L,
            ) {
                animEndedPositions.add(position)
            }
        } else if (animEndedPositions.contains(position)) {
            holder.itemView.translationY = 0f
            holder.itemView.alpha = 1f
        }

        holder.itemView.isSelected = item.exerciseIndex == selectedIndex

        holder.bind(item)
        holder.itemView.setOnClickListener {
            if (holder.itemView.isSelected) {
                lastSelectAnimPosition = -1
            }
            onItemClicked(holder, item)
        }
    }

    private fun onItemClicked(holder: SwitchSubExerciseViewHolder, item: Exercise) {
        // Selection cannot be cleared here; a click on the selected row returns before the
        // listener is called.
        if (holder.itemView.isSelected) return

        // The listener gets a fresh copy of `items` without the clicked exercise, so the adapter's
        // own list stays as it was.
        subExerciseItems = ArrayList(items)
        // Captured before `selectedIndex` is overwritten. It is null on the first pick if the
        // adapter started with no selection.
        val previousIndex = selectedIndex
        selectedIndex = item.exerciseIndex

        if (subExerciseItems.contains(item)) {
            subExerciseItems.remove(item)
        }
        onItemClickListener.onClicked(subExerciseItems, item, previousIndex)

        notifyDataSetChanged()
    }

    class SwitchSubExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Exercise, isRunAnimSelect: Boolean = true) {
            Glide.with(itemView.context)
                .load(ApiClient.getUrlWithHeaders(item.finalThumbnail.replace("http:", "https:")))
                .placeholder(com.dranelia.method.R.drawable.placeholder_photo_rectangle_corner_5dp)
                .error(com.dranelia.method.R.drawable.placeholder_photo_rectangle_corner_5dp)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .into(itemView.findViewById<ImageView>(com.dranelia.method.R.id.preview_image))

            itemView.findViewById<TextView>(R.id.tv_level).apply {
                isVisible = true

                // A null or negative index is shown as level 1; index 2 is shown as 3.
                val index: Int = (item.exerciseIndex ?: 0).coerceAtLeast(0)
                text = context.resources.getString(R.string.level_format_num, index + 1)
            }

            itemView.findViewById<TextView>(R.id.title_text_view).text = item.exerciseName

            val selection = itemView.findViewById<View>(R.id.ic_selection)
            // Fade the selection mark in when it becomes selected, otherwise just sync its visibility
            if (!itemView.isSelected || selection.isVisible || !isRunAnimSelect) {
                if (itemView.isSelected != selection.isVisible) {
                    selection.isVisible = itemView.isSelected
                }
            } else {
                AppAnimationUtil.fadeIn(selection, 300)
            }
        }
    }

    /**
     * Called once for each click on an unselected row, after `selectedIndex` has moved to the
     * clicked item.
     */
    interface OnItemClickedListener {
        fun onClicked(
            otherSubExercises: ArrayList<Exercise>,
            selectedSubExercise: Exercise,
            previousSelectedIndex: Int?,
        )
    }
}
