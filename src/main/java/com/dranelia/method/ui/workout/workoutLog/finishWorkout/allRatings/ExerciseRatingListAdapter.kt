/*
 * Shows a list of exercises, each with an intensity slider labelled from Too Easy to Too Hard, and
 * reports the rating the user settles on. onCreateViewHolder gives every holder the shared prefix
 * pattern and both callbacks, and onBindViewHolder passes the item at the holder's current adapter
 * position into bind. bind splits the exercise name into a code and a title, sets the slider from
 * the stored intensity, and marks an unrated item with a warning and a distinct thumb. When a drag
 * ends, the item's position and the slider value go to onRatingChangedForExercise. DiffCallback
 * matches list updates by exercise id.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.allRatings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.androidHelper.slider.setValueSafe
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrNull
import com.dranelia.method.databinding.ItemExerciseRatingBinding
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.splitExerciseName
import com.google.android.material.slider.Slider

class ExerciseRatingListAdapter(
    private val onRatingChangedForExercise: (Int, Float) -> Unit,
    private val onInfoClickedForExercise: () -> Unit
) : ListAdapter<Exercise, ExerciseRatingListAdapter.ExerciseRatingViewHolder>(DiffCallback) {

    /**
     * Matches a leading code such as "A1. " or "2.1. ", meaning a capital letter plus digits or
     * dot-separated numbers, then one or more dots and any spaces. One instance is built per
     * adapter and shared by all its holders.
     */
    private val separatorRegex = Regex("^([A-Z]\\d+|\\d+(?:\\.\\d+)*)\\.+\\s*")

    class ExerciseRatingViewHolder(
        private val binding: ItemExerciseRatingBinding,
        private val exerciseCodeSeparatorRegex: Regex,
        private val onRatingChanged: (Int, Float) -> Unit,
        private val onInfoClicked: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Exercise, itemPos: Int) {
            val (extractedCode, cleanTitle) = item.exerciseName.splitExerciseName(
                pattern = exerciseCodeSeparatorRegex
            )

            binding.exerciseCode.text = extractedCode
            binding.exerciseTitle.text = cleanTitle
            binding.tvTitleIntensity.text = itemView.context.getString(
                R.string.intensity_param,
                "$extractedCode."
            )

            val currentSlider = itemView.findViewById<Slider>(R.id.slider_intensity)
            // Holders are recycled, so listeners from an earlier bind are removed first. Without
            // this, each bind would add another listener, and an old one would still report the
            // position of a previous item.
            currentSlider.clearOnSliderTouchListeners()
            currentSlider.setValueSafe(value = item.intensity?.toFloat() ?: 0.0f)

            // Each label comes from the shown value rounded to a whole step, so a value that
            // rounds to 3 reads "Hard". Any result other than 0 to 4 falls back to "Too Easy".
            currentSlider.setLabelFormatter { value ->
                when (value.roundToIntOrNull()) {
                    0 -> "Too Easy"
                    1 -> "Easy"
                    2 -> "Moderate"
                    3 -> "Hard"
                    4 -> "Too Hard"
                    else -> "Too Easy"
                }
            }

            // An unrated item sits at 0 with the plain thumb and shows the warning, while a rated
            // one gets the primary thumb and hides it. Both branches set these, so a recycled view
            // never keeps the last item's look.
            if (item.intensity == null) {
                currentSlider.setCustomThumbDrawable(R.drawable.thumb)
                currentSlider.setValueSafe(value = 0.0f)
                binding.warningText.visibility = View.VISIBLE
            } else {
                currentSlider.setValueSafe(value = item.intensity?.toFloat() ?: 0.0f)
                currentSlider.setCustomThumbDrawable(R.drawable.primary_circle)
                binding.warningText.visibility = View.GONE
            }

            currentSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {
                    // Touching an unrated slider switches it to the rated thumb as soon as the
                    // drag starts, before any value is reported.
                    slider.setCustomThumbDrawable(R.drawable.primary_circle)
                }

                override fun onStopTrackingTouch(slider: Slider) {
                    // Reports only when the drag ends, using the position captured at bind time.
                    // The adapter does not store the new value itself.
                    onRatingChanged(itemPos, slider.value)
                }
            })

            itemView.findViewById<ImageView?>(R.id.ic_btn_intensity_info)
                .setOnClickListener {
                    onInfoClicked()
                }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseRatingViewHolder {
        val binding = ItemExerciseRatingBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ExerciseRatingViewHolder(
            binding,
            separatorRegex,
            onRatingChangedForExercise,
            onInfoClickedForExercise
        )
    }

    override fun onBindViewHolder(holder: ExerciseRatingViewHolder, position: Int) {
        // Uses the holder's current adapter position instead of the position argument. When the
        // holder has no position, binding is skipped.
        val currentPosition = holder.bindingAdapterPosition
        if (currentPosition == RecyclerView.NO_POSITION) return

        holder.bind(getItem(currentPosition), currentPosition)
    }

    object DiffCallback : DiffUtil.ItemCallback<Exercise>() {
        override fun areItemsTheSame(oldItem: Exercise, newItem: Exercise): Boolean {
            // Items count as the same exercise when their ids match. Contents are compared with
            // Exercise's equals, so a changed intensity causes a rebind.
            return oldItem.exerciseId == newItem.exerciseId
        }

        override fun areContentsTheSame(oldItem: Exercise, newItem: Exercise): Boolean {
            return oldItem == newItem
        }
    }

}
