/*
 * Shows the GeneralWorkout rows of a custom program for one selected week inside a RecyclerView.
 * Rows whose week indexes do not include selectWeek stay in the list but collapse to zero padding
 * with their views gone, so the item count is always the full list size. A visible row gets a
 * trimmed title and a cover image loaded through GlideUtil. A loading indicator shows during the
 * load, then scales away when the load completes. Tapping the thumbnail or the view button builds
 * a Workout and passes it to WorkoutLogManager, together with the controller fragment's view
 * lifecycle owner.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.androidHelper.image.GlideUtil
import com.dranelia.method.api.ApiClient
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.model.Workout
import com.dranelia.method.utils.WorkoutLogManager
import com.google.android.material.progressindicator.CircularProgressIndicator

class WorkoutListAdapter(
    private val workoutList: ArrayList<GeneralWorkout> = arrayListOf(),
    private val selectWeek: Int,
    private val controller: CreateEditCustomProgramFragment
) : RecyclerView.Adapter<WorkoutListAdapter.ViewHolderPost>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPost {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_add_own_workout, parent, false)
        return ViewHolderPost(view)
    }

    override fun onBindViewHolder(holder: ViewHolderPost, position: Int) {

        // An out-of-range position returns without binding, so the holder keeps whatever it showed
        // before.
        val item = workoutList.getOrNull(position) ?: return
        holder.bind(item)
    }

    override fun getItemCount() = workoutList.size

    /**
     * Each position gets its own view type, so a holder is only reused for the position it was
     * created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolderPost(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val itemRoot = itemView.findViewById<RelativeLayout>(R.id.root_item)
        private val thumbnailContainer =
            itemView.findViewById<FrameLayout>(R.id.frame_workout_thumbnail)
        private val thumbnail = itemView.findViewById<ImageView>(R.id.workout_thumbnail)
        private val thumbnailLoading =
            itemView.findViewById<CircularProgressIndicator>(R.id.thumbnail_progress_indicator)
        private val workoutTitleTv = itemView.findViewById<TextView>(R.id.tv_title_of_workout)
        private val viewWorkoutButton = itemView.findViewById<TextView>(R.id.button_view_workout)

        /**
         * Shrinks from full size to nothing on both axes around the view's own center, over 400
         * ms. Because fillAfter is set, the indicator stays shrunk once the animation ends.
         */
        private val scaleAnimation: ScaleAnimation =
            ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5f, 1, 0.5f).apply {
                fillAfter = true
                duration = 400L
            }

        fun bind(workoutItem: GeneralWorkout?) {
            // A null item or null weekIndexes counts as not in the week. For example, weekIndexes
            // [1, 3] with selectWeek 2 collapses the row.
            if (workoutItem == null || workoutItem.weekIndexes?.contains(selectWeek) != true) {
                itemRoot?.setPadding(0, 0, 0, 0)
                thumbnailContainer?.visibility = View.GONE
                thumbnail?.visibility = View.GONE
                workoutTitleTv?.visibility = View.GONE
                viewWorkoutButton?.visibility = View.GONE
                return
            }
            // Padding and visibility are set in both branches because a holder bound as collapsed
            // can later be rebound for a week that includes the workout.
            val paddingVertical = itemView.context.resources.getDimensionPixelSize(R.dimen.padding_8)
            val paddingHorizontal = itemView.context.resources.getDimensionPixelSize(R.dimen.padding_default)
            itemRoot?.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
            thumbnailContainer?.visibility = View.VISIBLE
            thumbnail?.visibility = View.VISIBLE
            workoutTitleTv?.visibility = View.VISIBLE
            viewWorkoutButton?.visibility = View.VISIBLE

            // A missing name shows as an empty title rather than "null".
            workoutTitleTv?.text = workoutItem.workoutName?.trim() ?: ""
            setupThumbnail(workoutItem)
            viewWorkoutButton?.setOnClickListener { navigateDetailWorkout(workoutItem) }

        }

        private fun setupThumbnail(timerItem: GeneralWorkout) {
            // The listener is replaced on every bind, so only the latest bind's indicator reacts
            // to the animation.
            scaleAnimation.apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        thumbnailLoading?.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        thumbnailLoading?.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
            }
            // Stops any scale still running from an earlier bind before the indicator is shown
            // again for the new load.
            scaleAnimation.cancel()
            thumbnailLoading?.visibility = View.VISIBLE
            // Every "http:" in the cover is rewritten to "https:". A null cover stays null and is
            // still passed to the loader.
            val url = timerItem.cover?.replace("http:", "https:")
            // On failure the placeholder drawable is shown. On completion the indicator starts
            // shrinking instead of being hidden at once.
            GlideUtil.load(ApiClient.getUrlWithHeaders(url),
                thumbnail,
                error = R.drawable.placeholder_photo_rectangle_corner_5dp,
                onLoadComplete = { thumbnailLoading?.startAnimation(scaleAnimation) }
            )
            thumbnail?.setOnClickListener {
                navigateDetailWorkout(timerItem)
            }
        }

        private fun navigateDetailWorkout(timerItem: GeneralWorkout?) {
            // Only the name, description, cover and id are copied. A missing name becomes an empty
            // string, while the other fields may stay null.
            val workout =
                Workout(
                    workoutName = timerItem?.workoutName?.trim() ?: "",
                    workoutDescription = timerItem?.workoutDescription,
                    cover = timerItem?.cover,
                    workoutId = timerItem?.workoutId,
                )

            // The controller's viewLifecycleOwner is read at click time, so the fragment's view
            // must exist when a row is tapped.
            WorkoutLogManager.getInstance().viewWorkout(controller.viewLifecycleOwner, workout, false, false)
        }
    }
}
