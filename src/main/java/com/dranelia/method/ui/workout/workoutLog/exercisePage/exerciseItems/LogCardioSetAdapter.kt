/*
 * Shows one cardio row for an exercise, with a start button and a reset button whose state comes
 * from the exercise data. The adapter keeps the exercise and its page and exercise indices. It
 * hands the view holder lambdas that forward to nullable callbacks, so once dispose() clears them,
 * clicks do nothing and the visibility check reads false. bind picks one of three states: a
 * running phase, a completed time, or idle. Both the automatic reopen and the start click go
 * through startCardioTimer, which checks the phases before calling back.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.model.CardioPhase
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.splitExerciseName
import com.dranelia.method.utils.Extensions.showErrorDialog
import com.dranelia.method.utils.Extensions.toMAndSString
import com.google.android.material.button.MaterialButton

class LogCardioSetAdapter(
    private val exercise: Exercise,
    private val pageIndex: Int,
    private val exerciseIndex: Int,
    private var isTimerBottomSheetVisible: (() -> Boolean)?,
    private var onShowCardioBottomSheet: ((exerciseId: Int?, exerciseName: String, cardioDetails: List<CardioPhase>, pageIndex: Int, exerciseIndex: Int, startPhaseIndex: Int) -> Unit)?,
    private var onResetCardioExercise: ((Int, Int) -> Unit)?
) : RecyclerView.Adapter<LogCardioSetAdapter.LogTimedExerciseSetViewHolder>() {

    /**
     * Matches a leading code, either a capital letter with digits or dot-separated numbers,
     * followed by one or more dots and optional spaces. For example, "A1. " at the start of a name
     * matches. Only startCardioTimer passes this to splitExerciseName.
     */
    private val exerciseCodeSeparatorRegex = Regex("^([A-Z]\\d+|\\d+(?:\\.\\d+)*)\\.+\\s*")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogTimedExerciseSetViewHolder {
        // These wrappers read the adapter's fields when they run, not when the holder is built, so
        // dispose() also silences holders that already exist.
        return LogTimedExerciseSetViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cardio_exercise_set, parent, false),
            exerciseCodeSeparatorRegex,
            { isTimerBottomSheetVisible?.invoke() ?: false },
            { exerciseId, exerciseName, cardioDetails, pageIndex, exerciseIndex, startPhaseIndex ->
                onShowCardioBottomSheet?.invoke(
                    exerciseId,
                    exerciseName,
                    cardioDetails,
                    pageIndex,
                    exerciseIndex,
                    startPhaseIndex
                )
            },
            { pageIndex, exerciseIndex ->
                onResetCardioExercise?.invoke(pageIndex, exerciseIndex)
            }
        )
    }

    override fun getItemCount(): Int {
        return 1 // Always show exactly one item
    }

    override fun onBindViewHolder(holder: LogTimedExerciseSetViewHolder, position: Int) {
        holder.bind(exercise, pageIndex, exerciseIndex)
    }

    fun dispose() {
        isTimerBottomSheetVisible = null
        onShowCardioBottomSheet = null
        onResetCardioExercise = null
    }

    /**
     * Nested rather than inner, so the holder reaches the adapter only through the lambdas passed
     * in.
     */
    class LogTimedExerciseSetViewHolder(
        itemView: View,
        private val exerciseCodeSeparatorRegex: Regex,
        private val isTimerBottomSheetVisible: () -> Boolean,
        private val onShowCardioBottomSheet: (exerciseId: Int?, exerciseName: String, cardioDetails: List<CardioPhase>, pageIndex: Int, exerciseIndex: Int, startPhaseIndex: Int) -> Unit,
        private val onResetCardioExercise: (Int, Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both views are nullable, so a layout without these ids simply skips that button's setup.
         */
        private val startButton: MaterialButton? =
            itemView.findViewById(R.id.startButton)
        private val resetButton: MaterialButton? =
            itemView.findViewById(R.id.reset_button)

        fun bind(
            exercise: Exercise,
            pageIndex: Int,
            exerciseIndex: Int
        ) {
            // indexOfFirst gives -1 when no phase is flagged, and ?: -1 covers null details.
            // getOrNull(-1) is then null, so no phase is running. With phases [A, B flagged, C]
            // the index is 1 and cardioPhase is B.
            val phaseShowTimerIndex = exercise.cardioDetails?.indexOfFirst { it.isShowTimer } ?: -1
            val cardioPhase = exercise.cardioDetails?.getOrNull(phaseShowTimerIndex)
            val isTimerVisible = isTimerBottomSheetVisible()

            when {
                // A flagged phase takes precedence over a stored completed time, so a running
                // timer shows as in progress even if an earlier completion was recorded.
                cardioPhase != null -> {
                    // Re-display start cardio timer
                    startButton?.apply {
                        isEnabled = false
                        text = this.context.getString(R.string.app_in_progress)
                        setIconResource(R.drawable.ic_in_progress)
                    }

                    // Reopening only when the sheet is not already shown keeps a rebind from
                    // stacking a second sheet. post defers the call until after the current bind
                    // pass, and the flagged index lets the sheet resume at that phase.
                    if (!isTimerVisible) {
                        itemView.post {
                            startCardioTimer(exercise, pageIndex, exerciseIndex, phaseShowTimerIndex)
                        }
                    }

                    // Disable cardio buttons
                    startButton?.setOnClickListener(null)
                    // Reset stays off while a phase runs, and the start listener was cleared just
                    // above.
                    resetButton?.isEnabled = false
                    resetButton?.setOnClickListener(null)
                }
                // Zero or a negative value counts as not completed and falls through to the idle
                // state.
                exercise.cardioCompletedTime > 0 -> {
                    // Already completed this cardio before
                    startButton?.apply {
                        isEnabled = false
                        val timeFormatted = exercise.cardioCompletedTime.toMAndSString()
                        text = this.context.getString(R.string.time_completed, timeFormatted)
                        icon = null
                    }
                    startButton?.setOnClickListener(null)

                    // Enable cardio buttons
                    resetButton?.isEnabled = true
                    resetButton?.setOnClickListener {
                        onResetCardioExercise(pageIndex, exerciseIndex)
                    }
                }
                else -> {
                    val startButtonText = getDurationText(exercise = exercise)
                    startButton?.apply {
                        isEnabled = true
                        text = startButtonText
                        setIconResource(R.drawable.ic_play)
                    }

                    startButton?.setOnClickListener {
                        // -1 as the start phase marks a fresh start, unlike the resume path, which
                        // passes the flagged phase index.
                        startCardioTimer(exercise, pageIndex, exerciseIndex, -1)
                    }
                    resetButton?.isEnabled = false
                    resetButton?.setOnClickListener(null)
                }
            }
        }

        private fun getDurationText(exercise: Exercise): String {
            // The duration label uses splitExerciseName without this adapter's regex, unlike the
            // name sent when the timer starts.
            val cardioDurationMinute = exercise.totalCardioDurationSeconds.toMAndSString()
            val unitLabel = exercise.exerciseName.splitExerciseName().second
            return "$cardioDurationMinute $unitLabel"
        }

        private fun startCardioTimer(
            exercise: Exercise,
            pageIndex: Int,
            exerciseIndex: Int,
            phaseShowTimerIndex: Int
        ) {
            // A missing or empty phase list shows an error dialog and never reaches the callback.
            if (exercise.cardioDetails.isNullOrEmpty()) {
                itemView.context.showErrorDialog(
                    "Data invalid.\nPlease contact support for help!"
                )
                return
            }
            onShowCardioBottomSheet(
                exercise.exerciseId,
                exercise.exerciseName.splitExerciseName(exerciseCodeSeparatorRegex).second.orEmpty(),
                exercise.cardioDetails ?: return,
                pageIndex,
                exerciseIndex,
                phaseShowTimerIndex
            )
        }
    }
}
