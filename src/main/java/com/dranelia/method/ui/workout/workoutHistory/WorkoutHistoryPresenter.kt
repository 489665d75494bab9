/*
 * Binds a completed workout to the workout history fragment's view. On construction it looks up
 * the header, text views and recycler view in the fragment's current view and attaches an
 * exercises adapter. If the view does not exist yet, every lookup yields null, no menu is built,
 * and the later setters do nothing. The header's menu button opens a popup whose items map to
 * numeric action codes: share goes to the view model, and the other codes open an edit dialog.
 * setWorkout fills the texts, the exercise list and the share item's visibility, while
 * setSetTypeListData feeds the same adapter.
 */
package com.dranelia.method.ui.workout.workoutHistory

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.dpToPx
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.databinding.PopupWindowCompletedWorkoutBinding
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUiData
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout
import com.dranelia.method.model.flattenExerciseList
import com.dranelia.method.ui.NestedHeaderView
import com.dranelia.method.ui.workout.workoutHistory.adapters.CompletedExercisesAdapter
import com.dranelia.method.ui.workout.workoutHistory.dialogs.EditCompletedWorkoutDialogFragment
import kotlinx.collections.immutable.ImmutableList
import kotlin.text.toIntOrNull

class WorkoutHistoryPresenter internal constructor(
    controller: WorkoutHistoryFragment,
    private val viewModel: WorkoutHistoryViewModel,
) {
    /**
     * The popup is kept so that setWorkout can toggle the share item later. It stays null when no
     * header view was found.
     */
    private var popupWindow: PopupWindow? = null
    private var completedDateTextView: TextView? = null
    private var hardLevelTextView: TextView? = null
    private var durationTextView: TextView? = null
    private var header: NestedHeaderView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Reassigning this does not rebind the views or the adapter, which both captured the
     * controller at construction.
     */
    var controller: WorkoutHistoryFragment = controller
    /**
     * Property initializers and init blocks run in declaration order, so the adapter already
     * exists when initUI assigns it to the recycler view.
     */
    private var exercisesAdapter: CompletedExercisesAdapter = CompletedExercisesAdapter(this.controller)

    init {
        initUI()
    }

    private fun initUI() {
        header = controller.view?.findViewById(R.id.header_view)
        setupMenu(header)
        completedDateTextView = controller.view?.findViewById(R.id.complete_day_text_view)
        hardLevelTextView = controller.view?.findViewById(R.id.hard_level_text_view)
        durationTextView = controller.view?.findViewById(R.id.duration_text_view)
        recyclerView = controller.view?.findViewById(R.id.recycler_view)
        recyclerView?.adapter = exercisesAdapter
    }

    private fun setupMenu(header: NestedHeaderView?) {
        if (header != null) {
            // The popup layout is inflated with the fragment's own layout inflater.
            val binding = PopupWindowCompletedWorkoutBinding.inflate(controller.layoutInflater)
            // The popup is 254 by 176 dp, converted to pixels. The final true makes it focusable.
            val popupWindow = PopupWindow(
                binding.root, header.context.dpToPx(254),
                header.context.dpToPx(176), true)
            // A tap on the popup outside any item closes it. The item views consume their own
            // clicks through the listeners set below.
            popupWindow.contentView?.setOnClickListener { popupWindow.dismiss() }
            setupMenuItemClick(popupWindow, R.id.menu_item_edit_workout)
            setupMenuItemClick(popupWindow, R.id.menu_item_share_workout)
            setupMenuItemClick(popupWindow, R.id.menu_item_repeat_workout)
            setupMenuItemClick(popupWindow, R.id.menu_item_delete_workout)
            // Each press of the menu button drops the same popup instance below the view that the
            // header passes in.
            header.setMenuButtonClickListener { anchor -> popupWindow.showAsDropDown(anchor) }
            this.popupWindow = popupWindow
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden item leaves no gap. If the id is not found in the
     * popup, nothing happens.
     */
    private fun setupMenuItemVisibility(popupWindow: PopupWindow, @IdRes menuId: Int, isVisible: Boolean) {
        popupWindow.contentView?.findViewById<View>(menuId)?.let {
            it.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    private fun setupMenuItemClick(popupWindow: PopupWindow, @IdRes menuId: Int) {
        popupWindow.contentView?.findViewById<View?>(menuId)?.setOnClickListener { view ->
            onClickMenuItem(
                view, popupWindow
            )
        }
    }

    private fun onClickMenuItem(view: View?, popupWindow: PopupWindow) {
        // If the view is null or the fragment is no longer added, the click is ignored and the
        // popup stays open.
        if ((view != null) && controller.isAdded) {
            popupWindow.dismiss()
            // Action codes: 1 edit, 2 share, 3 repeat, 4 delete
            val action: Int = when (view.id) {
                R.id.menu_item_edit_workout -> 1
                R.id.menu_item_share_workout -> 2
                R.id.menu_item_repeat_workout -> 3
                R.id.menu_item_delete_workout -> 4
                else -> return
            }
            // Only share is handled in place. Edit, repeat and delete all open the same dialog,
            // which receives codes 1, 3 or 4.
            if (action == 2) {
                viewModel.onShareMenuClicked()
            } else {
                EditCompletedWorkoutDialogFragment.show(
                    controller.getSafeActivityV2()?.supportFragmentManager,
                    action,
                )
            }
        }
    }

    fun setScreenHeader(screenHeader: String) {
        header?.setTitle(screenHeader)
    }

    /**
     * With no header found, both branches do nothing.
     */
    fun setMenuVisible(isVisible: Boolean) {
        if (isVisible) {
            header?.showMenuButton()
        } else {
            header?.hideMenuButton()
        }
    }

    /**
     * Shows workout title, finish date, duration, hard level value, exercises list.
     */
    fun setWorkout(workout: Workout) {
        // This overwrites any title set earlier through setScreenHeader.
        header?.setTitle(workout.title)
        // A null date, rating or finish time leaves that text view unchanged, so values from a
        // previously shown workout can remain.
        workout.dateByTimeStamp?.let { date ->
            completedDateTextView?.text = date.toString(DateTimeFormat.COMPLETED_TIME_WORKOUT_PATTERN)
        }

        workout.workoutRating?.let { workoutRating ->
            hardLevelTextView?.text = workoutRating
        }

        // The share item is hidden only when isOwnWorkout is true. Both false and null show it.
        popupWindow?.let { window ->
            setupMenuItemVisibility(window, R.id.menu_item_share_workout, workout.isOwnWorkout != true)
        }

        // The duration of the workout in seconds
        workout.workoutFinishTime?.let { it.toIntOrNull() ?: 0 }?.let { duration ->
            val hours: Int = duration / 3600
            val minutes: Int = (duration % 3600) / 60
            val remainingSeconds: Int = duration % 60
            // A non-numeric finish time parses to 0 and shows "0s". For example, 3725 gives hours
            // 1, minutes 125/60 = 2 and seconds 5, so "1h 2m 5s". The value 125 gives "2m 5s", and
            // 3605 gives "1h 0m 5s".
            durationTextView?.text = when {
                hours > 0 -> {
                    "${hours}h ${minutes}m ${remainingSeconds}s"
                }

                minutes > 0 -> {
                    "${minutes}m ${remainingSeconds}s"
                }

                else -> {
                    "${remainingSeconds}s"
                }
            }
        }
        // Nested exercises are flattened into one list, using " : " as the separator argument,
        // before being handed to the adapter.
        val exerciseList: ArrayList<Exercise> = workout.exerciseList.flattenExerciseList(" : ")
        exercisesAdapter.updateItems(exercisesData = exerciseList)
    }

    fun setSetTypeListData(setTypeListUiData: GetSetTypeListUiData) {
        val newData: ImmutableList<SetTypeItemData> = setTypeListUiData.items
        // Set type items go to the same adapter that holds the exercises.
        exercisesAdapter.setSetTypeListData(newData)
    }

    /**
     * Only the adapter is disposed. The popup and the view fields are not touched.
     */
    fun dispose() {
        exercisesAdapter.dispose()
    }
}
