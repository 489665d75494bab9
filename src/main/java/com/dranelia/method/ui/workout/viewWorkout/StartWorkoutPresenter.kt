/*
 * Drives the workout start screen's views for its fragment. It looks up views from the fragment's
 * current view once at construction, fills them from a Workout and builds the overflow menu. Data
 * enters through setWorkoutData, which sets the title and HTML description, toggles the tab bar
 * and passes the nested exercise list to setExercises. setExercises flattens that list for the
 * adapter. The menu reads the fragment's view-only flag, its ownership check and the view model's
 * load state to choose which items to show. cleanup detaches the adapter and drops every view
 * reference, so later view updates through these fields do nothing.
 */
package com.dranelia.method.ui.workout.viewWorkout

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.valterel.nutrition_planner.utils.forceShowIcons
import com.valterel.nutrition_planner.utils.setTextColourForItem
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout
import com.dranelia.method.model.flattenExerciseList
import com.dranelia.method.ui.faqs.FAQFragment
import com.dranelia.method.ui.rewards.component.LoadState
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

class StartWorkoutPresenter(
    var controller: StartWorkoutFragment
) {

    var startWorkoutButton: MaterialButton? = null
    private var titleTextView: TextView? = null
    private var viewWorkoutRecycleView: RecyclerView? = null
    var tabLayout: TabLayout? = null
    /**
     * Created eagerly with the fragment and never nulled, so it outlives cleanup.
     */
    private var adapter: StartWorkoutsAdapter = StartWorkoutsAdapter(controller)
    /**
     * Created on the first edit from outside view-only mode, then reused.
     */
    private val gson by lazy { Gson() }

    var backButtonWrapper: FrameLayout? = null
    var normalBackButton: ImageButton? = null
    var composeBackButton: LinearLayout? = null
    var menuButton: ImageButton? = null

    private var textDescription: TextView? = null
    private var textDescriptionHeader: TextView? = null
    private var textDescriptionDivider: View? = null

    /**
     * Runs initUI immediately, so the fragment's view must already exist. If controller.view is
     * null, every field stays null and the RecyclerView never gets this adapter.
     */
    init {
        initUI()
    }

    private fun initUI() {
        titleTextView = controller.view?.findViewById(R.id.title_text_view)
        startWorkoutButton = controller.view?.findViewById(R.id.start_workout_button)
        // Starts hidden. setWorkoutData makes it visible only when the workout has a non-empty
        // homeWorkout.
        tabLayout = controller.view?.findViewById<TabLayout>(R.id.tab_layout)?.apply {
            visibility = View.GONE
        }

        backButtonWrapper = controller.view?.findViewById(R.id.back_button_group)
        normalBackButton = controller.view?.findViewById(R.id.normal_back_button)
        composeBackButton = controller.view?.findViewById(R.id.compose_back_button)
        menuButton = controller.view?.findViewById(R.id.menu_button)

        textDescription = controller.view?.findViewById(R.id.text_description)
        textDescriptionHeader = controller.view?.findViewById(R.id.text_description_title)
        textDescriptionDivider = controller.view?.findViewById(R.id.divider1)

        viewWorkoutRecycleView = controller.view?.findViewById<RecyclerView?>(
            R.id.recyclerview_workout_details
        )?.apply {
            // The qualifier is needed because inside apply, a plain adapter would resolve to the
            // RecyclerView's own property rather than the presenter's field.
            adapter = this@StartWorkoutPresenter.adapter
        }

        // The two branches are exact opposites. View-only mode shows only the compose back button
        // of these four views, and otherwise that button is the only one hidden.
        if (controller.isViewOnlyMode()) {
            startWorkoutButton?.isVisible = false
            normalBackButton?.isVisible = false
            menuButton?.isVisible = false
            composeBackButton?.isVisible = true
        } else {
            startWorkoutButton?.isVisible = true
            normalBackButton?.isVisible = true
            menuButton?.isVisible = true
            composeBackButton?.isVisible = false
        }

    }

    /**
     * Builds a fresh popup anchored at view on each call. It does nothing if the fragment is
     * detached or has no context. A coachId of null or 0 hides the coach FAQ item, and the
     * listener captures coachId as it was at build time.
     */
    fun showMenu(view: View, coachId: Int?) {
        if (!controller.isAdded) return

        // Resolved once here and reused by both FAQ handlers. If the activity is not a
        // MainActivity, those items do nothing but still consume the click.
        val activity = controller.getSafeActivityV2() as? MainActivity
        val popup = controller.context?.let { PopupMenu(it, view) } ?: return
        popup.menuInflater.inflate(R.menu.pre_perform_workout_menu, popup.menu)

        //Hide coach faqs if they're not a coach
        popup.menu.findItem(R.id.coach_faqs).isVisible = (coachId ?: 0) != 0
        popup.menu.findItem(R.id.remove_workout).isVisible = controller.isMyWorkout()

        // Disable menu item based on viewmodel state
        val isMenuEnable =
            controller.viewModel.screenState.value.loadState == LoadState.SUCCESS
        popup.menu.findItem(R.id.switch_exercise).isEnabled = isMenuEnable
        if (!isMenuEnable) {
            popup.setTextColourForItem(R.id.switch_exercise, Color.GRAY, false)
        }
        // Visible outside view-only mode, or in view-only mode when the workout is the user's own.
        // The click handler below checks these two conditions in the same order.
        popup.menu.findItem(R.id.edit_workout_text).isVisible =
            !controller.isViewOnlyMode() || controller.isMyWorkout()

        popup.forceShowIcons()
        popup.setTextColourForItem(R.id.remove_workout, Color.RED)
        popup.setOnMenuItemClickListener {
            // The popup can stay open after the fragment detaches, so the check is repeated at
            // click time. Returning false leaves the click unhandled.
            if (!controller.isAdded) return@setOnMenuItemClickListener false
            when (it.itemId) {
                R.id.switch_exercise -> {
                    controller.viewModel.saveWorkoutForSwitchExercise()

                    true
                }

                R.id.edit_workout_text -> {
                    if (!controller.isViewOnlyMode()) {
                        // This path sends the view model's originalWorkout as JSON. The view-only
                        // path instead serialises controller.workout through editDetailWorkout.
                        val json = gson.toJson(controller.viewModel.originalWorkout)

                        val args = Bundle().apply {
                            putString(BUNDLE_WORKOUT_DATA, json)
                        }

                        (controller.getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                            R.id.editWorkoutFragment, args
                        )
                    } else if (controller.isMyWorkout()) {
                        editDetailWorkout()
                    }
                    true
                }

                R.id.remove_workout -> {
                    // Only reachable when isMyWorkout was true when the menu was built.
                    controller.setRemoveWorkoutResult()
                    true
                }

                R.id.coach_faqs -> {
                    activity?.supportFragmentManager?.let {
                        // Each dialog uses its own tag, so the coach and general FAQ dialogs are
                        // shown under different tags.
                        FAQFragment.newInstance(coachId ?: 0).show(it, "coachFAQFragment")
                    }
                    true
                }

                R.id.dranelia_faqs -> {
                    activity?.supportFragmentManager?.let {
                        FAQFragment.newInstance().show(it, "FAQFragment")
                    }
                    true
                }

                else -> false
            }
        }

        popup.show()
    }

    fun setWorkoutData(workout: Workout?) {
        // A null workout returns before anything changes, leaving the screen as it was.
        if (workout == null) return

        titleTextView?.text = workout.workoutName
        textDescription?.let { textDescription ->
            textDescription.text = try {
                val spannedText: Spanned? = Html.fromHtml(
                    workout.workoutDescription,
                    Html.FROM_HTML_MODE_COMPACT
                )

                spannedText?.trim()
            } catch (e: Exception) {
                printDebugStackTrace(e)
                ""
            }
        }

        // This block only hides the header, divider and text. No branch in this class shows them
        // again.
        if (workout.workoutDescription.isNullOrEmpty()) {
            textDescriptionHeader?.isVisible = false
            textDescriptionDivider?.isVisible = false
            textDescription?.isVisible = false
        }

        if (workout.homeWorkout.isNullOrEmpty()) {
            tabLayout?.isVisible = false
        } else {
            tabLayout?.isVisible = true
        }


        // Exercises are set last, after the title, description and tabs.
        setExercises(workout.exerciseList)
    }


    fun setExercises(exercises: ArrayList<ArrayList<Exercise>>?) {
        // Called on a possibly null list without a safe call, so the extension accepts a null
        // receiver. Its flattened result replaces all of the adapter's items.
        val updatedList = exercises.flattenExerciseList(".")
        adapter.updateItems(updatedList)
    }

    /**
     * Tab listeners and the adapter are detached before the fields are nulled, because afterwards
     * the views are unreachable from here. The adapter field is kept, so setExercises can still
     * update it while nothing displays it.
     */
    fun cleanup() {
        tabLayout?.clearOnTabSelectedListeners()
        viewWorkoutRecycleView?.adapter = null

        // Clear references
        titleTextView = null
        startWorkoutButton = null
        viewWorkoutRecycleView = null
        tabLayout = null

        backButtonWrapper = null
        normalBackButton = null
        composeBackButton = null
        menuButton = null

        textDescription = null
        textDescriptionHeader = null
        textDescriptionDivider = null

    }

    /**
     * Only used from the view-only menu path for the user's own workout. It opens the
     * create-workout screen with isEdit set and controller.workout as JSON.
     */
    private fun editDetailWorkout() {
        val gson = Gson()
        val jsonString = gson.toJson(controller.workout)
        val bundle = Bundle().apply {
            putBoolean("isEdit", true)
            putString(BUNDLE_WORKOUT_DATA, jsonString)
        }
        (controller.getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
            R.id.createOwnWorkoutFragment, bundle
        )
        // Registered only on this path, right after navigating. The editWorkoutFragment navigation
        // above registers no listener.
        controller.setFragmentResultListener(
            "WORKOUT_LIST_RESULT_KEY", "draftKey", true, "", 0
        )

    }
}
