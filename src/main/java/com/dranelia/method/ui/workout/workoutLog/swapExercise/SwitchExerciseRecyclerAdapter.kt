/*
 * Adapter for choosing one replacement exercise from a list. `updateItems` replaces the rows.
 * `onBindViewHolder` plays each row's entrance animation once per position and marks the row whose
 * `exerciseId` matches `selectedExercise`. A click toggles that selection, rebinds all rows and
 * tells `onItemSelected` whether anything is selected. After `changeAnimToFadeIn`, first-time
 * binds use a plain fade instead of fade-and-slide, and nothing in the class switches it back.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dranelia.method.R
import com.dranelia.method.androidHelper.animation.AppAnimationUtil
import com.dranelia.method.api.ApiClient
import com.dranelia.method.model.Exercise

/**
 * `items` is the caller's list itself; `updateItems` clears and refills it in place.
 */
class SwitchExerciseRecyclerAdapter(
    private var items: ArrayList<Exercise>,
    private val onItemSelected: (Boolean) -> Unit
) : RecyclerView.Adapter<SwitchExerciseRecyclerAdapter.SwitchExerciseViewHolder>() {
    private var isRunFadeIn = false
    /**
     * Highest position whose entrance has started; rebinding a row at or below it does not animate
     * it again.
     */
    private var lastAnimPosition = -1

    private var lastSelectAnimPosition = -1

    /**
     * Matched to rows by `exerciseId`, so another `Exercise` instance with the same id shows as
     * selected.
     */
    var selectedExercise: Exercise? = null

    fun updateItems(newList: List<Exercise>) {
        if (newList.size != items.size) {
            // A list of a different size restarts the entrance animation from the first row; a
            // same-size update does not.
            lastAnimPosition = -1
        }
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    fun changeAnimToFadeIn() {
        isRunFadeIn = true
    }
    private val animEndedPositions = java.util.HashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchExerciseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_exercise_select, parent, false)
        return SwitchExerciseViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SwitchExerciseViewHolder, position: Int) {
        // For a holder that is not bound, `bindingAdapterPosition` is `RecyclerView.NO_POSITION`
        // (-1). `getOrNull` then returns null, and the row is left fully visible.
        val position = holder.bindingAdapterPosition
        val item = items.getOrNull(position) ?: run {
            holder.itemView.translationY = 0f
            holder.itemView.alpha = 1f
            return
        }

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
            AppAnimationUtil.fadeInAndSlideUp(
                holder.itemView,
                startDelay = (position - animEndedPositions.count { it < position }) * 100L,
            ) {
                animEndedPositions.add(position)
            }
        } else if (animEndedPositions.contains(position)) {
            holder.itemView.translationY = 0f
            holder.itemView.alpha = 1f
        }

        holder.itemView.isSelected = item.exerciseId == selectedExercise?.exerciseId

        holder.bind(item)

        holder.itemView.setOnClickListener {
            // Tapping the selected row clears the selection; tapping another row moves it there.
            // The full rebind then refreshes every row's `isSelected`.
            selectedExercise = if (holder.itemView.isSelected) null else item
            if (selectedExercise == null) {
                lastSelectAnimPosition = -1
            }
            notifyDataSetChanged()
            onItemSelected.invoke(selectedExercise != null)
        }
    }

    class SwitchExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Exercise, isRunAnimSelect: Boolean = true) {
            Glide.with(itemView.context)
                .load(ApiClient.getUrlWithHeaders(item.finalThumbnail.replace("http:", "https:")))
                .placeholder(com.dranelia.method.R.drawable.placeholder_photo_rectangle_corner_5dp)
                .error(com.dranelia.method.R.drawable.placeholder_photo_rectangle_corner_5dp)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .into(itemView.findViewById<ImageView>(com.dranelia.method.R.id.preview_image))

            itemView.findViewById<TextView>(R.id.title_text_view).text = item.exerciseName

            val selection = itemView.findViewById<View>(R.id.ic_selection)

            // Fade the selection mark in when it becomes selected, otherwise just sync its visibility
            if (!itemView.isSelected || selection.visibility == View.VISIBLE || !isRunAnimSelect) {
                if (itemView.isSelected != (selection.visibility == View.VISIBLE)) {
                    selection.visibility = if (itemView.isSelected) View.VISIBLE else View.GONE
                }
            } else {
                AppAnimationUtil.fadeIn(selection, 300)
            }
        }
    }
}
