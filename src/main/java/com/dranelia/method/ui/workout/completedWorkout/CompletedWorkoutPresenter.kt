/*
 * Binds the completed-workout screen. On construction it looks up the header, text views and list
 * from the fragment's current view, attaches the exercise adapter and builds a popup menu on the
 * header button. It must therefore be created after the fragment's view exists; otherwise every
 * view field stays null and every later setter does nothing. setWorkout fills the date, rating and
 * formatted duration, then flattens the workout's exercise lists into the adapter. Menu taps route
 * sharing to the view model and every other item to an edit dialog identified by a numeric type,
 * and dispose releases the adapter when the owner is done.
 */
package com.dranelia.method.ui.workout.completedWorkout

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.dpToPx
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.databinding.PopupWindowCompletedWorkoutBinding
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.NestedHeaderView
import com.dranelia.method.ui.workout.completedWorkout.adapters.CompletedExercisesAdapter
import com.dranelia.method.ui.workout.completedWorkout.dialogs.EditCompletedWorkoutDialogFragment

class CompletedWorkoutPresenter(
    var controller: CompletedWorkoutFragment,
    private val viewModel: CompletedWorkoutViewModel
) {

    private var header: NestedHeaderView? = null
    private var completedDateTextView: TextView? = null
    private var hardLevelTextView: TextView? = null
    private var durationTextView: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Properties initialize in declaration order, so this adapter already exists when the init
     * block below attaches it to the list.
     */
    private var exercisesAdapter = CompletedExercisesAdapter(controller)

    init {
        initUI()
    }

    private fun initUI() {
        header = controller.view?.findViewById(R.id.header_view)
        // With no header, no popup menu is built at all.
        header?.let { view ->
            setupMenu(view)
        }
        completedDateTextView = controller.view?.findViewById(R.id.complete_day_text_view)
        hardLevelTextView = controller.view?.findViewById(R.id.hard_level_text_view)
        durationTextView = controller.view?.findViewById(R.id.duration_text_view)
        recyclerView = controller.view?.findViewById(R.id.recycler_view)
        recyclerView?.adapter = exercisesAdapter
    }

    private fun setupMenu(view: NestedHeaderView) {
        // The popup is inflated once here and reused for every tap on the menu button.
        val binding = PopupWindowCompletedWorkoutBinding.inflate(controller.layoutInflater)
        val popupView = binding.root
        // The popup is a fixed 254 by 176 dp, converted to pixels for the header's display.
        val width = view.context.dpToPx(254)
        val height = view.context.dpToPx(176)
        val popupWindow = PopupWindow(popupView, width, height, true)
        // Tapping the popup's background, outside any item, just closes it.
        popupWindow.contentView?.setOnClickListener {
            popupWindow.dismiss()
        }
        // All four items share one handler, which tells them apart by view id.
        setupMenuItem(popupWindow, R.id.menu_item_edit_workout)
        setupMenuItem(popupWindow, R.id.menu_item_share_workout)
        setupMenuItem(popupWindow, R.id.menu_item_repeat_workout)
        setupMenuItem(popupWindow, R.id.menu_item_delete_workout)
        view.setMenuButtonClickListener {
            popupWindow.showAsDropDown(it)
        }
    }

    private fun setupMenuItem(popupWindow: PopupWindow, menuId: Int) {
        popupWindow.contentView?.findViewById<View>(menuId)?.setOnClickListener { view ->
            onClickMenuItem(view, popupWindow)
        }
    }

    private fun onClickMenuItem(view: View?, popupWindow: PopupWindow) {
        val safeView = view ?: return
        // Clicks that arrive after the fragment is no longer added are dropped before dismissing,
        // so the popup stays as it is.
        if (!controller.isAdded) return
        popupWindow.dismiss()
        // Edit, share, repeat and delete map to codes 1 to 4. Any other id returns with the popup
        // already dismissed.
        val type = when (safeView.id) {
            R.id.menu_item_edit_workout -> 1
            R.id.menu_item_share_workout -> 2
            R.id.menu_item_repeat_workout -> 3
            R.id.menu_item_delete_workout -> 4
            else -> return
        }
        // Only share is handled here. Codes 1, 3 and 4 all go to the same dialog, which receives
        // the code.
        if (type == 2) {
            viewModel.onShareMenuClicked()
        } else {
            val activity = controller.safeActivityV2
            EditCompletedWorkoutDialogFragment.show(activity?.supportFragmentManager, type)
        }
    }

    fun setScreenHeader(screenHeader: String) {
        // setWorkout also sets the title, so whichever of the two runs last decides what the
        // header shows.
        header?.setTitle(screenHeader)
    }

    fun setMenuVisible(isVisible: Boolean) {
        if (isVisible)
            header?.showMenuButton()
        else
            header?.hideMenuButton()
    }

    fun setWorkout(workout: Workout) {
        header?.setTitle(workout.title)
        val completedDate = workout.dateByTimeStamp
        // When the date is null the previous text is left in place, and the same holds for the
        // rating and duration below.
        completedDate?.let {
            val completedDateString =
                it.toString(DateTimeFormat.COMPLETED_TIME_WORKOUT_PATTERN)
            completedDateTextView?.text = completedDateString
        }

        workout.workout_rating?.let {
            hardLevelTextView?.text = it
        }

        workout.workout_finish_time?.let {
            // The finish time is a string of seconds, and non-numeric text counts as 0 and shows
            // "0s". For example, 3725 gives "1h 2m 5s", 3605 gives "1h 0m 5s", and 125 gives "2m
            // 5s".
            val durationInSeconds = it.toIntOrNull() ?: 0
            val hours = durationInSeconds / 3600
            val minutes = (durationInSeconds % 3600) / 60
            val seconds = durationInSeconds % 60

            val durationText = when {
                hours > 0 -> "${hours}h ${minutes}m ${seconds}s"
                minutes > 0 -> "${minutes}m ${seconds}s"
                else -> "${seconds}s"
            }
            durationTextView?.text = durationText
        }

        val exercises = ArrayList<Exercise>()
        // The nested lists are flattened in order, and each exercise's splitCode runs before it is
        // added. A null list hands the adapter an empty list.
        workout.exerciseList?.forEach {
            it.forEach { exercise ->
                exercise.splitCode()
                exercises.add(exercise)
            }
        }
        exercisesAdapter.updateItems(exercises)
    }

    fun dispose() {
        // Must be called by the owner when the screen is torn down, since the presenter holds the
        // adapter for its whole life.
        exercisesAdapter.dispose()
    }

}
