/*
 * Shows the timed sets of one exercise in a RecyclerView, each row showing the planned time, a
 * paused timer value, an in-progress label or a completed time. The adapter keeps the set list and
 * exercise values, and hands each ViewHolder lambdas that read those values at call time and
 * forward taps to the view model with the page, exercise and set index. updateItems swaps in a new
 * Exercise, applies a DiffUtil result and rebinds every row when the exercise time changed. After
 * dispose the view model is null, so the lambdas' calls reach nothing.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toLongSafe
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.TimeSetData
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutViewModel

/**
 * The name, exercise time, rest time, set types and sets are vars because updateItems replaces
 * them; viewModel is nullable so dispose can drop it.
 */
class LogTimeSetAdapter(
    private var viewModel: LogWorkoutViewModel?,
    private var timeSets: List<TimeSetData>,
    private var setTypeList: kotlinx.collections.immutable.ImmutableList<SetTypeItemData>,
    private val pageIndex: Int,
    private val exerciseIndex: Int,
    private var exerciseName: String,
    private var exerciseTime: Long,
    private var restTime: Long
) : RecyclerView.Adapter<LogTimeSetAdapter.ViewHolder>() {

    /**
     * The lambdas read the adapter fields when called, not when the holder is made, so holders
     * created before updateItems still see the new exercise time and name.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutInflater.from(parent.context).inflate(R.layout.item_log_time_set, parent, false)
        return ViewHolder(
            binding,
            { exerciseTime },
            { position: Int ->
                if (viewModel?.isTimerBottomSheetVisible() != true) {
                    // When the view model is null the check above passes but this safe call does
                    // nothing, so no picker opens.
                    viewModel?.loadAndShowSelectSetTypeBottomSheet(pageIndex, exerciseIndex, position, ExerciseType.TIME)
                }
            },
            { viewModel?.isTimerBottomSheetVisible() == true },
            { viewModel?.isExerciseTimerRunning == true },
            { viewModel?.bottomSheetState },
            { setNo, totalSets, isUserClicked, remainingTime, setIdx ->
                viewModel?.showTimerBottomSheet(
                    exerciseName,
                    exerciseTime.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt(),
                    setNo,
                    totalSets,
                    isUserClicked,
                    remainingTime,
                    restTime,
                    pageIndex,
                    exerciseIndex,
                    setIdx,
                )
            },
            { setIdx -> viewModel?.onSetItemRemoved(pageIndex, exerciseIndex, setIdx) }
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder's own adapter position is used, and an out-of-range index skips binding,
        // leaving the row's previous content.
        val data = timeSets.getOrNull(holder.bindingAdapterPosition) ?: return
        holder.bind(data, setTypeList, timeSets.size)
    }

    fun updateItems(newExercise: Exercise, newSetTypeList: kotlinx.collections.immutable.ImmutableList<SetTypeItemData>) {
        val newTimeSets = newExercise.timeSets ?: emptyList()
        // The diff is computed before the fields are replaced, because the callback needs both the
        // old and the new list.
        val diffResult = DiffUtil.calculateDiff(TimeSetDiffCallback(timeSets, newTimeSets))
        val oldExerciseTime = exerciseTime
        
        exerciseName = newExercise.exerciseName ?: ""
        // A missing exercise time is read as "0", and negative results are raised to 0.
        exerciseTime = (newExercise.exerciseTime ?: "0").toLongSafe().coerceAtLeast(0L)
        restTime = newExercise.restTime?.toLongOrNull() ?: 0L
        setTypeList = newSetTypeList
        timeSets = newTimeSets
        // Updates are dispatched only after timeSets holds the new list, so getItemCount already
        // matches the new size.
        diffResult.dispatchUpdatesTo(this)
        // Rows the diff leaves alone still show the old full time, so all are rebound when it changed.
        if (exerciseTime != oldExerciseTime) notifyItemRangeChanged(0, timeSets.size)
    }

    override fun getItemCount(): Int {
        return timeSets.count()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {

        // The row may be detached in the middle of an animation; cancelling it stops it from
        // carrying on while the view waits to be reused.
        holder.itemView.animate().cancel()
        super.onViewDetachedFromWindow(holder)
    }

    fun dispose() {
        viewModel = null
    }

    /**
     * The holder keeps no reference to the adapter or view model; everything it reads or triggers
     * goes through these lambdas.
     */
    class ViewHolder(
        view: View,
        private val exerciseTime: () -> Long,
        private val onSelectSetType: (position: Int) -> Unit,
        private val isTimerBottomSheetVisible: () -> Boolean,
        private val isExerciseTimerRunning: () -> Boolean,
        private val getBottomSheetState: () -> DashboardBottomSheetState?,
        private val onShowTimerBottomSheet: (
            setNo: String, totalSets: Int, isUserClicked: Boolean, remainingTime: Int, setIdx: Int,
        ) -> Unit,
        private val onSetItemRemoved: (setIdx: Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        private val frameTimeSetText: FrameLayout? = itemView.findViewById(R.id.frame_time_set_text)
        private val setsTextView: TextView? = itemView.findViewById(R.id.sets_text)
        private val timerTextView: TextView? = itemView.findViewById(R.id.timer)
        private val timerWrapper: View? = itemView.findViewById(R.id.notStartWrapper)
        private val completeTimerWrapper: View? = itemView.findViewById(R.id.inProgressOrCompletedWrapper)
        private val inProgressCompleteTv: TextView? = itemView.findViewById(R.id.in_progress)
        private val inProgressIcon: ImageView? = itemView.findViewById(R.id.in_progress_icon)
        private val deleteButton: View? = itemView.findViewById(R.id.delete_button)

        fun bind(setData: TimeSetData, setTypeList: kotlinx.collections.immutable.ImmutableList<SetTypeItemData>, totalSets: Int) {

            itemView.animate().cancel()
            
            // Only a negative x is reset to 0; a row shifted to the right keeps its offset.
            if (itemView.x < 0) {
                itemView.x = 0f
            }
            
            frameTimeSetText?.setOnClickListener {
                // The position is read when the tap happens, so it stays correct after items above
                // are inserted or removed.
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onSelectSetType(position)
            }

            setsTextView?.let {
                // Normal sets show their number, "1" when it is missing, and other set types show
                // their code.
                it.text = if (setData.isNormalSet()) setData.setNo ?: "1" else setData.setCode
                val selectedItem = setTypeList.find { type -> type.code == setData.setCode }
                // The colour comes from the set type with the same code, in its dark or light
                // variant to match the theme; with no match it falls back to colorText.
                if (selectedItem != null) {
                    it.setTextColor(
                        selectedItem.let { setType ->
                            if (itemView.context.isDarkMode()) setType.darkColor else setType.lightColor
                        }.toArgb()
                    )
                } else {
                    it.setTextColor(
                        ResourcesCompat.getColor(itemView.context.resources, R.color.colorText, itemView.context.theme)
                    )
                }
            }

            // These four branches are checked in order: a set whose timer should show while the
            // exercise timer is stopped shows its elapsed time, one with the timer running shows
            // the in-progress label, a finished set shows its completed time, and any other set
            // shows the full exercise time.
            if (setData.isShowTimer() && !isExerciseTimerRunning()) {
                completeTimerWrapper?.visibility = View.GONE
                timerWrapper?.visibility = View.VISIBLE
                inProgressIcon?.visibility = View.VISIBLE

                // A missing or unparseable completed time shows as 0; for example "95" is shown as
                // 1 minute and 35 seconds.
                setData.completedTime?.toLongOrNull()
                    ?.coerceIn(0L, Int.MAX_VALUE.toLong())
                    ?.toInt()
                    .orZero()
                    .also {
                        timerTextView?.text = getFormatTimeText(it)
                    }

            } else if (setData.isShowTimer()) {
                timerWrapper?.visibility = View.GONE
                completeTimerWrapper?.visibility = View.VISIBLE
                inProgressIcon?.visibility = View.VISIBLE
                inProgressCompleteTv?.text = itemView.context.getString(R.string.app_in_progress)
            } else if (setData.isTimerFinished()) {
                timerWrapper?.visibility = View.GONE
                completeTimerWrapper?.visibility = View.VISIBLE
                inProgressIcon?.visibility = View.GONE

                setData.completedTime?.toLongOrNull()
                    ?.coerceIn(0L, Int.MAX_VALUE.toLong())
                    ?.toInt()
                    .orZero()
                    .also {
                        inProgressCompleteTv?.text = getFormatCompletedTimeText(it)
                    }

            } else {
                completeTimerWrapper?.visibility = View.GONE
                timerWrapper?.visibility = View.VISIBLE
                inProgressIcon?.visibility = View.GONE
                timerTextView?.text = getFormatTimeText(exerciseTime().coerceIn(0L, Int.MAX_VALUE.toLong()).toInt())
            }

            // Reopen the timer sheet for the running set when no other sheet is showing.
            val state = getBottomSheetState()
            // A null sheet state counts as idle, the same as StandBy.
            val isSheetIdle = state == null || state is DashboardBottomSheetState.StandBy
            if (setData.isShowTimer() && isSheetIdle) {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // The call is posted so that it runs after the current binding pass. The row
                    // may be detached by then, which is why attachment is checked again inside.
                    // The position is the one captured at bind time.
                    itemView.post {
                        if (!itemView.isAttachedToWindow) return@post
                        // Passing false marks this as an automatic reopen, not a user tap.
                        showTimerBottomSheet(setData, totalSets, false, position)
                    }
                }
            }

            timerWrapper?.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // Taps are ignored while the timer sheet is already open.
                if (isTimerBottomSheetVisible()) return@setOnClickListener
                showTimerBottomSheet(setData, totalSets, true, position)
            }

            deleteButton?.setOnClickListener {
                // Deleting is blocked while the timer sheet is open.
                if (isTimerBottomSheetVisible()) return@setOnClickListener
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onSetItemRemoved(position)
            }
        }

        /**
         * Seconds are split into minutes and remaining seconds; for example 125 gives 2 and 5.
         */
        private fun getFormatTimeText(time: Int): String {
            return itemView.context.getString(
                R.string.format_time_set_item, time / 60, time % 60
            )
        }

        private fun getFormatCompletedTimeText(time: Int): String {
            return itemView.context.getString(
                R.string.format_minutes_seconds_completed, time / 60, time % 60
            )
        }

        private fun showTimerBottomSheet(item: TimeSetData, totalSets: Int, isUserClicked: Boolean, setIndex: Int) {
            val setNo = item.setNo ?: ""
            val completedTime = item.completedTime?.toLongOrNull() ?: 0L
            // The remaining time is the exercise time minus the completed time, floored at 0 and
            // capped to Int range. For example, 60 − 45 gives 15, and 60 − 90 gives 0.
            val secondsRemaining = maxOf(0L, exerciseTime() - completedTime).coerceAtMost(Int.MAX_VALUE.toLong())

            onShowTimerBottomSheet(
                setNo,
                totalSets,
                isUserClicked,
                secondsRemaining.toInt(),
                setIndex
            )
        }
    }
    
    private class TimeSetDiffCallback(
        private val oldList: List<TimeSetData>,
        private val newList: List<TimeSetData>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size

        /**
         * Rows are matched by index alone, so removing a middle set shows up as content changes in
         * the later rows and a removal at the end.
         */
        override fun areItemsTheSame(oldPos: Int, newPos: Int) = 
            oldPos == newPos
        
        /**
         * The contents are compared with ==, so how TimeSetData defines equality decides which
         * rows get rebound.
         */
        override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
            val old = oldList[oldPos]
            val new = newList[newPos]
            return old == new
        }
    }
}
