/*
 * Shows a single row for a cardio exercise in the workout log, whose start button reflects one of
 * three states: a phase still running, a finished exercise with its completed time, or an idle
 * exercise showing its total duration. The adapter keeps the exercise and its page and exercise
 * indexes, and hands them to the view holder on every bind. The view holder sends start and reset
 * actions to the view model, which opens the cardio timer sheet or resets the exercise. After
 * dispose, later binds get a null view model, so those calls do nothing.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.splitExerciseName
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutViewModel
import com.dranelia.method.utils.Extensions
import com.google.android.material.button.MaterialButton

class CardioSetAdapter(
    private val exercise: Exercise,
    private val pageIndex: Int,
    private val exerciseIndex: Int,
    private var viewModel: LogWorkoutViewModel?
) : RecyclerView.Adapter<CardioSetAdapter.LogTimedExerciseSetViewHolder>() {
    /**
     * Matches a leading code such as "A1." or "2.1." with any trailing whitespace. It is passed to
     * splitExerciseName so the name sent to the timer sheet is the second part of that split.
     */
    private val exerciseCodeSeparatorRegex = Regex("^([A-Z]\\d+|\\d+(?:\\.\\d+)*)\\.+\\s*")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogTimedExerciseSetViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cardio_exercise_set, parent, false)
        return LogTimedExerciseSetViewHolder(view, exerciseCodeSeparatorRegex)
    }

    override fun onBindViewHolder(holder: LogTimedExerciseSetViewHolder, position: Int) {
        holder.bind(exercise, pageIndex, exerciseIndex, viewModel)
    }

    fun dispose() {
        viewModel = null
    }

    override fun getItemCount(): Int {
        // Each cardio exercise gets exactly one row, bound from the same exercise no matter the
        // position.
        return 1
    }

    class LogTimedExerciseSetViewHolder(
        view: View,
        private val exerciseCodeSeparatorRegex: Regex
    ) : RecyclerView.ViewHolder(view) {
        private val startButton = itemView.findViewById<MaterialButton>(R.id.startButton)
        private val resetButton = itemView.findViewById<MaterialButton>(R.id.reset_button)
        fun bind(
            exercise: Exercise,
            pageIndex: Int,
            exerciseIndex: Int,
            viewModel: LogWorkoutViewModel?
        ) {
            // Finds the first phase flagged to show its timer. The result is -1 when cardioDetails
            // is null or no phase is flagged, and getOrNull(-1) then yields a null phase.
            val timerEnabledIndex = exercise.cardioDetails?.indexOfFirst { it.isShowTimer } ?: -1
            val phase = exercise.cardioDetails?.getOrNull(timerEnabledIndex);
            val timerShowing = viewModel?.isTimerBottomSheetVisible() == true

            // A running phase takes priority over a completed time. The start button is disabled
            // here, so the click listener set below cannot fire while a phase runs.
            if (phase != null) {
                startButton?.apply {
                    isEnabled = false
                    text = context.getString(R.string.in_progress)
                    setIconResource(R.drawable.ic_in_progress)
                }
                // A phase is still running but its timer sheet is not shown, so reopen it:
                if(!timerShowing) {
                    startCardioTimer(exercise, pageIndex, exerciseIndex, timerEnabledIndex, viewModel)
                }
                resetButton?.isEnabled = false
            } else if (exercise.cardioCompletedTime > 0) {
                startButton?.apply {
                    isEnabled = false
                    text = context.getString(
                        R.string.time_completed,
                        Extensions.toMAndSString(exercise.cardioCompletedTime)
                    )
                    setIcon(null)
                }
                resetButton?.isEnabled = true
                resetButton?.setOnClickListener{
                    viewModel?.resetCardioExercise(pageIndex, exerciseIndex)
                }
            } else {
                // Idle state: the button shows the total duration followed by the unit part of the
                // exercise name.
                val durationText = getDurationText(exercise)
                startButton?.apply {
                    isEnabled = true
                    text = durationText
                    setIconResource(R.drawable.ic_play)
                }
                resetButton?.isEnabled = false
            }

            startButton?.setOnClickListener {
                // A fresh start always passes -1 as the phase index, while resuming from a running
                // phase passes the flagged phase's index.
                startCardioTimer(exercise, pageIndex, exerciseIndex, -1, viewModel)
            }
        }

        private fun getDurationText(exercise: Exercise) : String {
            val duration = exercise.totalCardioDurationSeconds
            val durationUnit = exercise.exerciseName.splitExerciseName().second
            return Extensions.toMAndSString(duration) + " " + durationUnit
        }

        private fun startCardioTimer(
            exercise: Exercise,
            pageIndex: Int,
            exerciseIndex: Int,
            startPhaseIndex: Int,
            viewModel: LogWorkoutViewModel?
        ) {
            // Without any phases there is nothing to time, so an error dialog is shown and the
            // view model is not called.
            if (exercise.cardioDetails.isNullOrEmpty()
            ) {
                Extensions.showErrorDialog(itemView.context, "Data invalid.\nPlease contact support for help!")
            } else {
                val cleanName = exercise.exerciseName.splitExerciseName(exerciseCodeSeparatorRegex).second.orEmpty()
                viewModel?.showCardioBottomSheet(
                    exercise.exerciseId,
                    cleanName,
                    exercise.cardioDetails ?: emptyList(),
                    pageIndex,
                    exerciseIndex,
                    startPhaseIndex
                )
            }
        }
    }
}
