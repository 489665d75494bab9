/*
 * Feeds a list of workout progress media into a RecyclerView, creating one
 * WorkoutProgressMediaViewHolder per item. The adapter only inflates rows and forwards items.
 * Image loading and click handling live in the view holder, which reports back through the
 * ItemListener given here.
 */
package com.dranelia.method.ui.workout.completedWorkout.adapters

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.WorkoutProgressMedia

class WorkoutProgressMediaAdapter(
    private val data: List<WorkoutProgressMedia>,
    private val onItemClickListener: ItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return WorkoutProgressMediaViewHolder(
            inflater.inflate(R.layout.item_rv_completed_workout_progress_media, parent, false),
            onItemClickListener
        )
    }

    override fun getItemCount(): Int = data.size

    /**
     * getOrNull and the safe cast turn a missing item or another holder type into a no-op; the
     * trailing Unit only gives the expression a value.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? WorkoutProgressMediaViewHolder)?.bind(data.getOrNull(position), position) ?: Unit
    }

    interface ItemListener {
        /**
         * Get image url or video url and OnResourceReady Drawable resource.
         * Url can be empty String. Check if String is blank, and then get Resource Drawable.
         */
        fun onGetImageResource(url: String, drawable: Drawable?)
        /**
         * index is the item position, or -1 when the play button was tapped.
         */
        fun onItemClick(progressItem: WorkoutProgressMedia, index: Int)
    }
}
