/*
 * Shows a one-row list with a start button and a reset button for a cardio exercise, and opens or
 * re-attaches a non-cancelable bottom-sheet timer for it. The adapter gives its fragment manager,
 * exercise and view model to the single view holder on every bind. Bind sets the button state from
 * the logged seconds. It then resumes the timer when a phase is flagged killedStartAgain, or when
 * the tagged sheet for this exercise is already visible. Timer callbacks write phase times and the
 * completed flag back onto the shared Exercise object and ask the view model to save.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.Exercise
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutViewModel
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3.CardioModalBottomSheetV3
import com.dranelia.method.utils.Extensions.toMAndSString
import com.google.android.material.button.MaterialButton

class LogCardioExerciseSetRecyclerAdapter(
    private val fragmentManager: FragmentManager,
    private val exercise: Exercise,
    private var viewModel: LogWorkoutViewModel?
) : RecyclerView.Adapter<LogCardioExerciseSetRecyclerAdapter.LogTimedExerciseSetViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogTimedExerciseSetViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cardio_exercise_set, parent, false)
        return LogTimedExerciseSetViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: LogTimedExerciseSetViewHolder, position: Int) {
        holder.bind(fragmentManager, exercise, viewModel)
    }

    /**
     * Always one row: the whole exercise is shown as a single timer item, whatever cardioDetails
     * holds.
     */
    override fun getItemCount(): Int = 1

    /**
     * Listeners wired by binds after this call get a null view model and skip saving; callbacks
     * wired earlier keep the reference they captured.
     */
    fun dispose() {
        viewModel = null
    }

    class LogTimedExerciseSetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(
            fragmentManager: FragmentManager,
            exercise: Exercise,
            viewModel: LogWorkoutViewModel?
        ) {
            // Index of the first phase flagged killedStartAgain, or -1 when none is flagged or
            // cardioDetails is null; for example, flags [false, true, true] give 1, which becomes
            // the phase the timer starts from.
            val killedStartAgainExercise =
                exercise.cardioDetails?.indexOfFirst { it.killedStartAgain == true } ?: -1

            val startButton = itemView.findViewById<MaterialButton>(R.id.startButton)
            val buttonResetTimer = itemView.findViewById<MaterialButton>(R.id.reset_button)

            // Text for the idle state: the formatted total duration, a space, then the short
            // title.
            val idleLabel = exercise.totalCardioDurationSeconds.toMAndSString().plus(" ")
                .plus(exercise.shortExerciseTitle)

            // Any logged seconds lock the start button on the completed time and enable reset;
            // zero or less shows the idle play state.
            if (exercise.completedSeconds > 0) {
                startButton.text = startButton.context.getString(
                    R.string.time_completed, exercise.completedSeconds.toMAndSString()
                )
                startButton.icon = null
                startButton.isEnabled = false
                buttonResetTimer.isEnabled = true
            } else {
                startButton.text = idleLabel
                startButton.setIconResource(R.drawable.ic_play)
                startButton.isEnabled = true
                buttonResetTimer.isEnabled = false
            }

            // The in-progress state below overrides the state just set; a flagged phase restarts
            // the timer from that phase so an interrupted run resumes.
            if (killedStartAgainExercise >= 0) {
                startButton.text = startButton.context.getString(R.string.in_progress)
                startButton.setIconResource(R.drawable.ic_in_progress)
                startButton.isEnabled = false
                startCardioTimer(
                    exercise,
                    fragmentManager,
                    killedStartAgainExercise,
                    viewModel
                )
            } else {
                // With no flagged phase, a sheet that is visible under the shared tag for this
                // same exercise is re-attached with startPhase -1, so its callbacks point at this
                // holder's buttons.
                val existing =
                    fragmentManager.findFragmentByTag("CardioModalBottomSheet")
                if (existing is CardioModalBottomSheetV3 && existing.isVisible && existing.hasSameWith(
                        exercise.exerciseId,
                        exercise.shortExerciseTitle
                    )
                ) {
                    startButton.text = startButton.context.getString(R.string.in_progress)
                    startButton.setIconResource(R.drawable.ic_in_progress)
                    startButton.isEnabled = false
                    startCardioTimer(
                        exercise,
                        fragmentManager,
                        -1,
                        viewModel
                    )
                }
            }

            // A tap starts from the default phase -1; startCardioTimer only re-wires if this
            // exercise's sheet is already visible.
            startButton.setOnClickListener {
                startCardioTimer(
                    exercise,
                    fragmentManager,
                    viewModel = viewModel
                )
            }

            // Reset is enabled only once time is logged; it wipes progress, returns the button to
            // idle, sets completed to null and saves.
            buttonResetTimer.setOnClickListener {
                exercise.clearAllCardioProgress()
                startButton.text = idleLabel
                startButton.setIconResource(R.drawable.ic_play)
                startButton.isEnabled = true
                buttonResetTimer.isEnabled = false
                exercise.completed = null
                viewModel?.postUpdateProgressAndSaveWorkoutToStore()
            }
        }

        /**
         * Either re-wires the visible sheet for this exercise or creates and shows a new one; both
         * paths install the same three callbacks (finish, start, progress), and startPhase -1
         * means no phase to resume.
         */
        private fun startCardioTimer(
            exercise: Exercise,
            fragmentManager: FragmentManager,
            startPhase: Int = -1,
            viewModel: LogWorkoutViewModel?
        ) {
            // Looked up again so the callbacks update the views of the holder that made this call.
            val startButton = itemView.findViewById<MaterialButton>(R.id.startButton)
            val buttonResetTimer = itemView.findViewById<MaterialButton>(R.id.reset_button)
            val idleLabel = exercise.totalCardioDurationSeconds.toMAndSString().plus(" ")
                .plus(exercise.shortExerciseTitle)

            // If the same modal is already open for the same exercise, just re-wire listeners
            // to the fresh button references and return without showing a new modal.
            val existing =
                fragmentManager.findFragmentByTag("CardioModalBottomSheet")
            if (existing is CardioModalBottomSheetV3 && existing.isVisible && existing.hasSameWith(
                    exercise.exerciseId,
                    exercise.shortExerciseTitle
                )
            ) {
                // The sheet gets the exercise's current phases, or an empty list when they are
                // null.
                existing.setCardioPhases(exercise.cardioDetails ?: listOf())
                existing.setListeners(
                    { time, cardioPhases, killedStartAgain ->
                        if (time == 0L || killedStartAgain) {
                            // Finish callback: a total of 0 or a killedStartAgain finish counts as
                            // not done, so the row goes idle, every phase time is zeroed and
                            // completed becomes null.
                            startButton.text = idleLabel
                            startButton.setIconResource(R.drawable.ic_play)
                            startButton.isEnabled = true
                            buttonResetTimer.isEnabled = false
                            exercise.cardioDetails?.forEach { it.completedTime = 0L }
                            exercise.completed = null
                        } else {
                            // Otherwise the sheet's phase list replaces the exercise's and
                            // completed is set to 1.
                            startButton.text = startButton.context.getString(
                                R.string.time_completed, time.toMAndSString()
                            )
                            startButton.icon = null
                            startButton.isEnabled = false
                            buttonResetTimer.isEnabled = true
                            exercise.cardioDetails = cardioPhases
                            exercise.completed = 1
                        }
                        // Flags are cleared on both paths so the next bind does not auto-resume
                        // the timer.
                        exercise.cardioDetails?.forEach { it.killedStartAgain = false }
                        viewModel?.postUpdateProgressAndSaveWorkoutToStore()
                    },
                    {
                        // Start callback: shows the in-progress state while the timer runs.
                        startButton.text = startButton.context.getString(R.string.in_progress)
                        startButton.setIconResource(R.drawable.ic_in_progress)
                        startButton.isEnabled = false
                    },
                    { index, total ->
                        exercise.cardioDetails?.forEachIndexed { i, phase ->
                            phase.killedStartAgain = i == index
                        }
                        // Progress callback: the loop above keeps killedStartAgain only on the
                        // phase at index, marking where to resume; an out-of-range index sets no
                        // time. completed becomes 1 only when total exceeds 1, so a total of 1
                        // gives 0.
                        exercise.cardioDetails?.getOrNull(index)?.completedTime = total
                        exercise.completed = if (total > 1) 1 else 0
                        viewModel?.postUpdateProgressAndSaveWorkoutToStore()
                    }
                )
                // Returning here keeps a second sheet from being shown over the visible one.
                return
            }

            // The new sheet gets the same callbacks as the re-wire path, plus the phase to start
            // from.
            val cardioModal = CardioModalBottomSheetV3.newInstance(
                exercise.exerciseId,
                exercise.shortExerciseTitle,
                exercise.cardioDetails ?: listOf(),
                { time, cardioPhases, killedStartAgain ->
                    if (time == 0L || killedStartAgain) {
                        startButton.text = idleLabel
                        startButton.setIconResource(R.drawable.ic_play)
                        startButton.isEnabled = true
                        buttonResetTimer.isEnabled = false
                        exercise.cardioDetails?.forEach { it.completedTime = 0L }
                        exercise.completed = null
                    } else {
                        startButton.text = startButton.context.getString(
                            R.string.time_completed, time.toMAndSString()
                        )
                        startButton.icon = null
                        startButton.isEnabled = false
                        buttonResetTimer.isEnabled = true
                        exercise.cardioDetails = cardioPhases
                        exercise.completed = 1
                    }
                    exercise.cardioDetails?.forEach { it.killedStartAgain = false }
                    viewModel?.postUpdateProgressAndSaveWorkoutToStore()
                },
                {
                    startButton.text = startButton.context.getString(R.string.in_progress)
                    startButton.setIconResource(R.drawable.ic_in_progress)
                    startButton.isEnabled = false
                },
                { index, total ->
                    exercise.cardioDetails?.forEachIndexed { i, phase ->
                        phase.killedStartAgain = i == index
                    }
                    exercise.cardioDetails?.getOrNull(index)?.completedTime = total
                    exercise.completed = if (total > 1) 1 else 0
                    viewModel?.postUpdateProgressAndSaveWorkoutToStore()
                },
                startPhase
            )

            // With isCancelable false, back presses and outside touches don't dismiss the sheet;
            // the tag is what later binds search for to find it.
            cardioModal.isCancelable = false
            cardioModal.show(
                fragmentManager,
                "CardioModalBottomSheet"
            )
        }
    }
}
