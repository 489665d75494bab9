/*
 * Shows one row per timed set and links each row to a single shared timer dialog, a
 * TimerModalBottomSheetV3 stored under the tag "TimerModalBottomSheet". Binding a row draws its
 * set number and target time, then either reopens the timer for a set whose run was saved while in
 * progress, or, if that dialog is already visible for the same exercise and set, re-attaches its
 * callbacks to the new holder. Dialog callbacks switch the row between its timer view and its
 * completed view, write completedTime and killedStartAgain into the shared TimedExerciseSet, and
 * ask the view model to save. Deleting a row slides it left before the removal callback runs.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import android.animation.Animator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.androidHelper.animation.AnimatorListener
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.TimedExerciseSet
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutViewModel
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3.TimerModalBottomSheetV3

/**
 * The adapter reads and writes timeSets in place, so callers holding this list see every change
 * made by updateItems and by the timer callbacks on its items.
 */
class LogTimedExerciseSetRecyclerAdapter(
    private val fragmentManager: FragmentManager,
    private var viewModel: LogWorkoutViewModel?,
    val timeSets: ArrayList<TimedExerciseSet>,
    private val exerciseId: Int?,
    private val exerciseName: String,
    private var exerciseTime: Long,
    private var restTime: Long,
    private var onSetChangedListener: View.OnClickListener,
    private var finishedSetAction: View.OnClickListener,
    private val onRemoveSetListener: (TimedExerciseSet) -> Unit
) : RecyclerView.Adapter<LogTimedExerciseSetRecyclerAdapter.ViewHolder>() {
    /**
     * The holder gets its own copies of the adapter's settings when it is created, so later
     * changes to the adapter's fields do not reach holders that already exist.
     */
    inner class ViewHolder(
        view: View,
        private val exerciseId: Int?,
        private val exerciseName: String,
        private val exerciseTime: Long,
        private val restTime: Long,
        private val fragmentManager: FragmentManager,
        private val viewModel: LogWorkoutViewModel?,
        private val onSetChangedListener: View.OnClickListener,
        private val finishedSetAction: View.OnClickListener,
        val onRemoveSet: (Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Views looked up as nullable are only touched with safe calls, so a layout without them
         * still binds; the non-null ones must exist in item_timed_exercise_set.
         */
        private val timerWrapper: View? = itemView.findViewById(R.id.timerWrapper)
        private val completeTimerWrapper: View =
            itemView.findViewById(R.id.timerCompleteWrapper)
        private val timerWrapperText: TextView? = itemView.findViewById(R.id.timer)
        private val inProgressCompleteTv: TextView = itemView.findViewById(R.id.in_progress)
        private val inProgressIcon: ImageView = itemView.findViewById(R.id.in_progress_icon)

        /**
         * The delete button is disabled while the row slides left by its own width over 300 ms, so
         * repeated taps cannot start a second slide or removal for the same row.
         */
        init {
            itemView.findViewById<View?>(R.id.delete_button)
                ?.setOnClickListener { view ->
                    view.isEnabled = false
                    itemView
                        .animate()
                        .setDuration(300)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .translationXBy(itemView.width * -1f)
                        .setListener(object : AnimatorListener {
                            override fun onAnimationEnd(animation: Animator) {
                                view.isEnabled = true
                                // The position is read when the animation ends, not when it
                                // starts, so it reflects any changes made meanwhile; NO_POSITION
                                // (-1) finds no item in the adapter's getOrNull lookup and nothing
                                // is removed.
                                onRemoveSet(bindingAdapterPosition)
                                // The offset is reset on a later frame so the row is back in place
                                // if the view is reused for another set.
                                itemView.post { itemView.translationX = 0f }
                            }
                        })
                }
        }

        fun bind(position: Int, totalSets: Int, item: TimedExerciseSet) {
            // A row still shifted left by the delete slide is moved back to 0 before it shows new
            // data.
            if (itemView.x < 0) itemView.x = 0f
            itemView.findViewById<TextView>(R.id.sets_text).text =
                (position + 1).toString()
            // exerciseTime is split into minutes and seconds, e.g. 90 gives 1 and 30.
            itemView.findViewById<TextView>(R.id.timer).text =
                itemView.context.getString(
                    R.string.format_time_set_item,
                    exerciseTime / 60,
                    exerciseTime % 60
                )

            when (item.isComplete) {
                true -> {
                    timerWrapper?.visibility = View.GONE
                    completeTimerWrapper.visibility = View.VISIBLE
                    inProgressIcon.visibility = View.GONE
                    // completedTime is stored as text; a null or non-numeric value becomes 0 via
                    // orZero, e.g. "75" is shown as 1 and 15.
                    val completedTime: Int? =
                        item.completedTime?.toLongOrNull()?.toInt()
                    inProgressCompleteTv.text =
                        itemView.context.getString(
                            R.string.format_minutes_seconds_completed,
                            (completedTime.orZero()) / 60,
                            (completedTime.orZero()) % 60
                        )
                }
                false -> {
                    completeTimerWrapper.visibility = View.GONE
                    timerWrapper?.visibility = View.VISIBLE
                }
            }

            // killedStartAgain is set by the save-while-running callback; clearing it before
            // reopening means the timer restarts only once, not on every later rebind.
            if (item.killedStartAgain) {
                item.killedStartAgain = false
                completeTimerWrapper.visibility = View.VISIBLE
                inProgressIcon.visibility = View.VISIBLE
                inProgressCompleteTv.text = inProgressCompleteTv.context.getString(R.string.in_progress)
                onShowTimerOnAppStart(
                    this.viewModel,
                    exerciseId,
                    exerciseName,
                    item,
                    totalSets,
                    exerciseTime,
                    restTime,
                    finishedSetAction,
                    fragmentManager
                )
            } else {
                // After a rebind the visible dialog may still hold callbacks from an old holder;
                // when it matches this exercise and set, showTimerBottomSheet swaps in this
                // holder's callbacks instead of opening a new dialog.
                val checkTimerModalBottomSheet =
                    fragmentManager.findFragmentByTag("TimerModalBottomSheet")
                if (checkTimerModalBottomSheet != null
                    && checkTimerModalBottomSheet is TimerModalBottomSheetV3
                    && checkTimerModalBottomSheet.isVisible
                    && checkTimerModalBottomSheet.hasSameWith(exerciseId, exerciseName, item.set_no)
                ) {
                    completeTimerWrapper.visibility = View.VISIBLE
                    inProgressIcon.visibility = View.VISIBLE
                    inProgressCompleteTv.text = inProgressCompleteTv.context.getString(R.string.in_progress)
                    showTimerBottomSheet(
                        exerciseId,
                        exerciseName,
                        item,
                        totalSets,
                        exerciseTime,
                        false,
                        restTime,
                        viewModel,
                        finishedSetAction,
                        fragmentManager
                    )
                }
            }

            // The listener is set on every bind so the tap uses the item and totalSets of the
            // current binding, not those of an earlier one.
            timerWrapper?.setOnClickListener { timerWrapperView: View ->
                onTimerWrapperTapped(
                    timerWrapperView,
                    viewModel,
                    exerciseId,
                    exerciseName,
                    item,
                    totalSets,
                    exerciseTime,
                    restTime,
                    finishedSetAction,
                    fragmentManager,
                    onSetChangedListener
                )
            }
        }

        /**
         * Opens or reattaches the timer without the restart flag, then passes the tapped view to
         * onSetChangedListener; without an exerciseId it only shows an error toast and neither
         * step runs.
         */
        private fun onTimerWrapperTapped(
            timerWrapperView: View,
            viewModel: LogWorkoutViewModel?,
            exerciseId: Int?,
            exerciseName: String,
            item: TimedExerciseSet,
            totalSets: Int,
            exerciseTime: Long,
            restTime: Long,
            finishedSetAction: View.OnClickListener,
            fragmentManager: FragmentManager,
            onSetChangedListener: View.OnClickListener
        ) {
            if (exerciseId == null) {
                viewModel?.showBottomToast(R.string.something_went_wrong)
                return
            }

            showTimerBottomSheet(
                exerciseId,
                exerciseName,
                item,
                totalSets,
                exerciseTime,
                false,
                restTime,
                viewModel,
                finishedSetAction,
                fragmentManager
            )

            onSetChangedListener.onClick(timerWrapperView)
        }

        /**
         * Used only for a set saved while its timer was running; it opens the dialog with
         * isShowPauseOnAppRestart true.
         */
        private fun onShowTimerOnAppStart(
            viewModel: LogWorkoutViewModel?,
            exerciseId: Int?,
            exerciseName: String,
            item: TimedExerciseSet,
            totalSets: Int,
            exerciseTime: Long,
            restTime: Long,
            finishedSetAction: View.OnClickListener,
            fragmentManager: FragmentManager
        ) {
            if (exerciseId == null) {
                viewModel?.showBottomToast(R.string.cant_open_timer_please_try_again)
                return
            }

            showTimerBottomSheet(
                exerciseId,
                exerciseName,
                item,
                totalSets,
                exerciseTime,
                true,
                restTime,
                viewModel,
                finishedSetAction,
                fragmentManager
            )
        }

        /**
         * Reuses the visible dialog for the same exercise and set by replacing its callbacks,
         * otherwise creates one; both paths pass the same set of callbacks, so row updates behave
         * alike either way.
         */
        private fun showTimerBottomSheet(
            exerciseId: Int?,
            exerciseName: String,
            item: TimedExerciseSet,
            totalSets: Int,
            exerciseTime: Long,
            isRunMainTimer: Boolean,
            restTime: Long,
            viewModel: LogWorkoutViewModel?,
            finishedSetAction: View.OnClickListener,
            fragmentManager: FragmentManager
        ) {
            // Starts at the full exerciseTime, and that is the remaining time given to a new
            // dialog; the pause callback writes later values only into this local.
            var onSetRemainTime = exerciseTime

            val checkTimerModalBottomSheet =
                fragmentManager.findFragmentByTag("TimerModalBottomSheet")
            if (checkTimerModalBottomSheet != null
                && checkTimerModalBottomSheet is TimerModalBottomSheetV3
                && checkTimerModalBottomSheet.isVisible
                && checkTimerModalBottomSheet.hasSameWith(exerciseId, exerciseName, item.set_no.orEmpty())
            ) {
                checkTimerModalBottomSheet.setListeners(
                    onFinishAction = getOnExerciseFinishedListener(
                        exerciseTime,
                        item,
                        finishedSetAction,
                        viewModel
                    ),
                    onPausedTimerAction = getOnTimerPausedListener(
                        onSetRemainTime = { onSetRemainTime = it }
                    ),
                    onPausedRemovedAction = getOnTimerPausedRemovedListener(),
                    onClosedTimer = getOnClosedTimer(
                        item,
                        exerciseTime,
                        viewModel
                    ),
                    onTimerStart = { completeTimerWrapper.visibility = View.VISIBLE },
                    onSaveProgressWhileRunTimer = { onSetRemainTimeInner ->
                        updateValues(
                            item = item,
                            itemView = itemView,
                            completedTime = exerciseTime - onSetRemainTimeInner,
                            killedStartAgain = true,
                            viewModel = viewModel,
                            finishedSetAction = null
                        )
                    }
                )

                // Returning here keeps a second dialog from being stacked over the one already
                // showing.
                return
            }

            TimerModalBottomSheetV3.newInstance(
                exerciseId,
                exerciseName,
                onSetRemainTime.toInt(),
                item.set_no ?: "",
                totalSets,
                isShowPauseOnAppRestart = isRunMainTimer,
                totalCompleted = (exerciseTime - (item.completedTime?.toLongOrNull()
                    ?: 0L)).toInt(),
                restTime = restTime,
                onFinishAction = getOnExerciseFinishedListener(
                    exerciseTime,
                    item,
                    finishedSetAction,
                    viewModel
                ),
                onPausedTimerAction = getOnTimerPausedListener(onSetRemainTime = {
                    onSetRemainTime = it
                }),
                onPausedRemovedAction = getOnTimerPausedRemovedListener(),
                onClosedTimer = getOnClosedTimer(
                    item,
                    exerciseTime,
                    viewModel
                ),
                onTimerStart = { completeTimerWrapper.visibility = View.VISIBLE },
                onSaveProgressWhileRunTimer = { onSetRemainTimeInner ->
                    updateValues(
                        item = item,
                        itemView = itemView,
                        completedTime = exerciseTime - onSetRemainTimeInner,
                        killedStartAgain = true,
                        viewModel = viewModel,
                        finishedSetAction = null
                    )
                }
            ).also {
                // The dialog cannot be dismissed by back or outside touch, so it closes only
                // through its own controls and onClosedTimer runs; the tag is the one every lookup
                // above searches for.
                it.isCancelable = false
                it.show(fragmentManager, "TimerModalBottomSheet")
            }
        }

        /**
         * Only a positive completedTime is saved, e.g. exerciseTime 60 with 60 remaining gives 0,
         * leaving the item unchanged and skipping the save and finishedSetAction.
         */
        private fun updateValues(
            item: TimedExerciseSet,
            itemView: View,
            completedTime: Long,
            killedStartAgain: Boolean,
            viewModel: LogWorkoutViewModel?,
            finishedSetAction: View.OnClickListener?
        ) {
            if (completedTime > 0) {
                item.apply {
                    this.completedTime = completedTime.toString()
                    this.killedStartAgain = killedStartAgain
                }
                viewModel?.postUpdateProgressAndSaveWorkoutToStore()
                finishedSetAction?.onClick(itemView)
            }
        }

        /**
         * The dialog reports a value that is subtracted from exerciseTime to get the time shown
         * and stored, e.g. 90 and 15 give 75, shown as 1 and 15; killedStartAgain is cleared and
         * finishedSetAction is passed on so the caller hears of the finished set.
         */
        private fun getOnExerciseFinishedListener(
            exerciseTime: Long,
            item: TimedExerciseSet,
            finishedSetAction: View.OnClickListener?,
            viewModel: LogWorkoutViewModel?
        ) = { completedTime: Int ->
            timerWrapper?.visibility = View.GONE
            completeTimerWrapper.visibility = View.VISIBLE
            inProgressIcon.visibility = View.GONE
            inProgressCompleteTv.text =
                inProgressCompleteTv.context.getString(
                    R.string.format_minutes_seconds_completed,
                    (exerciseTime - completedTime) / 60,
                    (exerciseTime - completedTime) % 60
                )
            updateValues(
                item = item,
                itemView = itemView,
                completedTime = exerciseTime - completedTime,
                killedStartAgain = false,
                viewModel = viewModel,
                finishedSetAction = finishedSetAction
            )
        }

        /**
         * Pauses on a set not yet completed record the remaining seconds and show them in the
         * timer view, e.g. 75 becomes "1m 15s" and 40 becomes "40s"; completed sets are left as
         * they are.
         */
        private fun getOnTimerPausedListener(
            onSetRemainTime: (Long) -> Unit
        ) = { remaining: Int, isCompleted: Boolean ->
            if (!isCompleted) {
                onSetRemainTime(remaining.toLong())
                timerWrapper?.visibility = View.VISIBLE
                completeTimerWrapper.visibility = View.GONE
                timerWrapperText?.text = with(remaining / 60) {
                    if (this == 0)
                        "${remaining % 60}s"
                    else
                        "${this}m ${remaining % 60}s"
                }
            }
        }

        /**
         * When a pause is cleared on an unfinished set, the row goes back to the in-progress view.
         */
        private fun getOnTimerPausedRemovedListener() =
            { isCompleted: Boolean ->
                if (!isCompleted) {
                    timerWrapper?.visibility = View.GONE
                    completeTimerWrapper.visibility = View.VISIBLE
                }
            }

        /**
         * Closing before completion resets the set to "0" completed and no restart, saves, and
         * restores the label to the full exerciseTime, e.g. 45 becomes "45s"; closing after
         * completion shows the timer view again.
         */
        private fun getOnClosedTimer(
            item: TimedExerciseSet,
            exerciseTime: Long,
            mainViewModel: LogWorkoutViewModel?
        ) =
            { exerciseCompleted: Boolean ->
                if (!exerciseCompleted) {
                    item.completedTime = "0"
                    item.killedStartAgain = false
                    mainViewModel?.postUpdateProgressAndSaveWorkoutToStore()
                    timerWrapperText?.text = with(exerciseTime / 60) {
                        if (this == 0L) "${exerciseTime % 60}s" else "${this}m ${exerciseTime % 60}s"
                    }
                } else {
                    completeTimerWrapper.visibility = View.GONE
                    timerWrapper?.visibility = View.VISIBLE
                }
            }
    }

    /**
     * The remove callback maps a position back to an item; getOrNull turns a stale or negative
     * position into no call at all.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_timed_exercise_set,
            parent,
            false
        ),
        exerciseId,
        exerciseName,
        exerciseTime,
        restTime,
        fragmentManager,
        viewModel,
        onSetChangedListener,
        finishedSetAction,
        { removeIndex: Int ->
            timeSets.getOrNull(removeIndex)?.let(onRemoveSetListener)
        }
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the end of timeSets leaves the holder as it was last bound.
        val item = timeSets.getOrNull(position) ?: return

        holder.bind(
            position = position,
            totalSets = timeSets.size,
            item = item)
    }

    /**
     * The list is replaced in place rather than swapped, so the val timeSets and its outside
     * references stay the same object, and the whole list is redrawn.
     */
    fun updateItems(newItems: ArrayList<TimedExerciseSet>) {
        timeSets.clear()
        timeSets.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount() = timeSets.size

    /**
     * Only the adapter's field is cleared; holders that already exist keep the reference they were
     * given, and only holders created afterwards get null.
     */
    fun dispose() {
        viewModel = null
    }
}
