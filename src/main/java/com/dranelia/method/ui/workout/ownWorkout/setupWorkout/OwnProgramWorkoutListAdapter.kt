/*
 * A RecyclerView adapter that lists a program's workouts for one selected week. Workouts not
 * scheduled in that week keep a row, but it is collapsed to zero padding with its views gone.
 * Shown rows display the trimmed workout name and a cover loaded with Glide. When the image load
 * completes, the loading indicator shrinks away with a scale animation and is hidden when the
 * animation ends. Tapping the thumbnail or the view button builds a Workout and opens it through
 * WorkoutLogManager, using the fragment's view lifecycle owner.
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

class OwnProgramWorkoutListAdapter(
    private val workoutList: ArrayList<GeneralWorkout> = arrayListOf(),
    private val selectWeek: Int,
    private val controller: CreateOwnProgramStepTwoFragment,
) : RecyclerView.Adapter<OwnProgramWorkoutListAdapter.ViewHolderPost>() {


    /**
     * Returning the position gives every row its own view type, so a recycled holder is only
     * reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPost {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_add_own_workout, parent, false)
        return ViewHolderPost(view)
    }


    override fun onBindViewHolder(holder: ViewHolderPost, position: Int) {
        // A position past the list's end leaves the holder as it was last bound.
        val data = workoutList.getOrNull(position) ?: return
        holder.bind(data)
    }

    override fun getItemCount(): Int {
        return workoutList.size
    }

    inner class ViewHolderPost(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val itemRoot = itemView.findViewById<RelativeLayout>(R.id.root_item)
        private val thumbnailContainer = itemView.findViewById<FrameLayout>(R.id.frame_workout_thumbnail)
        private val thumbnail = itemView.findViewById<ImageView>(R.id.workout_thumbnail)
        private val thumbnailLoading = itemView.findViewById<CircularProgressIndicator?>(R.id.thumbnail_progress_indicator)
        private val workoutTitleTv = itemView.findViewById<TextView?>(R.id.tv_title_of_workout)
        private val viewWorkoutButton = itemView.findViewById<TextView>(R.id.button_view_workout)

        // Create a member variable for the animation object.
        private val scaleAnimation = ScaleAnimation(
            1f, 0f, // Start from scale 1 (normal size) to scale 0 (disappear)
            1f, 0f, // Same for both x and y axes
            Animation.RELATIVE_TO_SELF, 0.5f, // Pivot at the center X
            Animation.RELATIVE_TO_SELF, 0.5f  // Pivot at the center Y
        ).apply {
            fillAfter = true // IMPORTANT: This keeps the view gone
            duration = 400   // Animation duration in milliseconds
        }

        fun bind(workoutItem: GeneralWorkout?) {
            // Example: with selectWeek 1 and weekIndexes [0, 2] the row is hidden. Null
            // weekIndexes also hide it.
            val shouldShow = workoutItem != null && workoutItem.weekIndexes?.contains(selectWeek) == true

            if (shouldShow) {
                val rootParams = itemView.context.resources.getDimensionPixelSize(R.dimen.padding_8)
                val rootParamsHorizontal = itemView.context.resources.getDimensionPixelSize(R.dimen.padding_default)
                itemRoot?.setPadding(rootParamsHorizontal, rootParams, rootParamsHorizontal, rootParams)
                thumbnailContainer?.visibility = View.VISIBLE
                thumbnail?.visibility = View.VISIBLE
                workoutTitleTv?.visibility = View.VISIBLE
                viewWorkoutButton?.visibility = View.VISIBLE
                workoutTitleTv?.text = workoutItem.workoutName?.trim() ?: ""

                setupThumbnail(workoutItem)

                // The click listener is reset on every visible bind, so it always opens the
                // workout currently bound to this holder.
                viewWorkoutButton?.setOnClickListener {
                    navigateDetailWorkout(workoutItem)
                }
            } else {
                // Clear padding from the root layout.
                itemRoot?.setPadding(0, 0, 0, 0)
                // Simply hide the content instantly.
                thumbnailContainer?.visibility = View.GONE
                thumbnail?.visibility = View.GONE
                workoutTitleTv?.visibility = View.GONE
                viewWorkoutButton?.visibility = View.GONE
            }
        }

        /**
         * Shows the indicator, loads the cover, and starts the shrink animation once the load
         * callback fires. The animation listener then hides the indicator when it ends.
         */
        private fun setupThumbnail(timerItem: GeneralWorkout) {
            // Add a listener to hide the loading indicator ONLY when the animation is finished.
            scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // Show the indicator as soon as the animation starts.
                    thumbnailLoading?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Hide the indicator when the animation comes to a complete stop.
                    thumbnailLoading?.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    // Not used, but part of the interface.
                }
            })

            // Always start by ensuring the animation is stopped.
            scaleAnimation.cancel()

            // Show the indicator and load the image.
            thumbnailLoading?.visibility = View.VISIBLE
            val secureCoverUrl = timerItem.cover?.replace("http:", "https:")

            GlideUtil.load(
                url = ApiClient.getUrlWithHeaders(secureCoverUrl),
                imageView = thumbnail,
                placeholder = R.drawable.placeholder_photo_rectangle_corner_5dp,
                error = R.drawable.default_cover,
                onLoadComplete = {
                    // Start the animation once the image load has completed.
                    thumbnailLoading?.startAnimation(scaleAnimation)
                }
            )

            thumbnail?.setOnClickListener {
                navigateDetailWorkout(timerItem)
            }
        }

        /**
         * Builds a Workout from only the name, description, cover and id, and opens it with
         * loggable and isMyWorkout both false.
         */
        private fun navigateDetailWorkout(timerItem: GeneralWorkout?) {
                val newWorkout = Workout(
                    workoutName = timerItem?.workoutName?.trim() ?: "",
                    workoutDescription = timerItem?.workoutDescription,
                    cover = timerItem?.cover,
                    workoutId = timerItem?.workoutId,
                )
                WorkoutLogManager.instance.viewWorkout(
                    manager = controller.viewLifecycleOwner,
                    workout = newWorkout,
                    loggable = false,
                    isMyWorkout = false,
                )
        }
    }

}
