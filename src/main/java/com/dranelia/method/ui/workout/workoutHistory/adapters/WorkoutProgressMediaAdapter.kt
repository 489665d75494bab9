/*
 * Lists the progress media items of a completed workout in a RecyclerView. Every row inflates
 * item_rv_completed_workout_progress_media into a WorkoutProgressMediaViewHolder. Each holder
 * receives the same ItemListener, so its callbacks reach whoever created the adapter. The data
 * list is fixed at construction, and getItemCount follows its size.
 */
package com.dranelia.method.ui.workout.workoutHistory.adapters

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.model.WorkoutProgressMedia

@SuppressLint("NotifyDataSetChanged")
class WorkoutProgressMediaAdapter(
    private val data: List<WorkoutProgressMedia>,
    private val onItemClickListener: ItemListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return WorkoutProgressMediaViewHolder(
            view = LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.item_rv_completed_workout_progress_media,
                    parent,
                    false,
                ),
            onItemClickListener = onItemClickListener,
        )
    }


    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * The safe cast skips holders of any other type. An out-of-range position passes null data to
     * bind, together with the raw position.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as? WorkoutProgressMediaViewHolder)?.bind(
            data = data.getOrNull(position),
            position = position,
        )
    }


    /**
     * Implemented by the adapter's owner. onItemClick receives the item and its index, and
     * onGetImageResource receives a url and a drawable, both nullable.
     */
    interface ItemListener {
        fun onItemClick(progressItem: WorkoutProgressMedia, index: Int)
        fun onGetImageResource(url: String?, drawable: Drawable?)
    }
}
