/*
 * Shows one page of a workout log: a position counter, one tab per exercise, a preview of the next
 * exercise, an optional superset notice and a list of the current exercises drawn by
 * LogExercisesRecyclerAdapter. The host sets the public fields before the view exists, then
 * onViewCreated calls updateInfo and builds the adapter from them, and the host can call
 * updateInfo again to refresh. Pressing next marks exercises whose sets all have reps and weights
 * as completed, posts "ExerciseIsCompleted" so registered pages, this one included, recheck their
 * completed badge, and then hands off to the next-exercise or save-workout listener. The
 * notification subscription lasts from onViewCreated until onDestroyView.
 */
package com.dranelia.method.fragments.workoutLog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.AlertFragment
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout
import com.dranelia.method.retrofit.NotificationCenter
import com.google.android.material.tabs.TabLayout
import java.util.Locale

class ExercisePageFragment : Fragment() {

    /**
     * Null until onCreateView runs, so updateInfo returns early when called before the view
     * exists.
     */
    var fragmentView: View? = null
    var totalExercises = 0
    /**
     * Zero-based position of this page among totalExercises, shown one-based by updateInfo.
     */
    var currentIndex = 0
    /**
     * Null marks this as the last page, which switches both labels to "COMPLETE WORKOUT".
     */
    var nextExercise: Exercise? = null
    var currentExercisesArray: ArrayList<Exercise> = ArrayList()
    var currentWorkout: Workout? = null
    var addWorkoutListener: View.OnClickListener? = null
    var addExerciseListener: View.OnClickListener? = null
    var saveWorkoutListener: View.OnClickListener? = null
    var nextExerciseListener: View.OnClickListener? = null
    var deleteExerciseListener: LogExercisesRecyclerAdapter.OnExerciseSelectedListener? = null
    private var exercisesAdapter: LogExercisesRecyclerAdapter? = null
    /**
     * Kept in a field so the same Runnable instance is passed to both addFunctionForNotification
     * and removeFunctionForNotification.
     */
    private val exerciseIsCompleted = Runnable {
        checkCompletedView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_exercise_page, container, false)
        retainInstance = true
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateInfo()

        // More than one exercise on a page is shown as a superset; a single exercise gets the
        // phase notice only when the workout has is_superset set to 1, and otherwise the notice is
        // hidden.
        if (currentExercisesArray.size > 1) {
            fragmentView?.findViewById<LinearLayout>(R.id.superset_view)?.visibility = View.VISIBLE
            fragmentView?.findViewById<ImageButton>(R.id.superset_info_button)
                ?.setOnClickListener {
                    val fragment = AlertFragment.newInstance("A \"superset\" is where you perform each exercise one after the other for the prescribed number of reps and then rest at the end of all exercises before starting with exercise 1 again.", null)
                    // Any host other than FreeWorkoutLogActivity is cast to MainActivity to push
                    // the alert.
                    if (context is FreeWorkoutLogActivity) {
                        (context as FreeWorkoutLogActivity).pushFragment(fragment, "Tutorial")
                    } else {
                        (context as MainActivity).pushFragment(fragment, "Tutorial")
                    }
                }
        } else {
            if (currentWorkout?.is_superset == 1) {
                fragmentView?.findViewById<TextView>(R.id.superset_title)?.text = "important information about this phase".uppercase(Locale.getDefault())
                fragmentView?.findViewById<LinearLayout>(R.id.superset_view)?.visibility = View.VISIBLE
                fragmentView?.findViewById<ImageButton>(R.id.superset_info_button)
                    ?.setOnClickListener {
                        val fragment = AlertFragment.newInstance("All exercises of this phase should be completed with minimal rest between each exercise", null)
                        if (context is FreeWorkoutLogActivity) {
                            (context as FreeWorkoutLogActivity).pushFragment(fragment, "Tutorial")
                        } else {
                            (context as MainActivity).pushFragment(fragment, "Tutorial")
                        }
                    }
            } else {
                fragmentView?.findViewById<LinearLayout>(R.id.superset_view)?.visibility = View.GONE
            }
        }


        // The adapter takes the fields as they are now; listeners assigned later reach it through
        // updateInfo, which copies them onto the adapter.
        context?.let {
            exercisesAdapter = LogExercisesRecyclerAdapter(
                currentExercisesArray,
                currentIndex,
                currentWorkout,
                it,
                this,
                addExerciseListener,
                deleteExerciseListener,
                addWorkoutListener
            )

            fragmentView?.findViewById<RecyclerView>(R.id.recycler_view)?.let { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(it)
                recyclerView.adapter = exercisesAdapter
            }
        }

        fragmentView?.findViewById<ConstraintLayout>(R.id.next_button)?.setOnClickListener {
            nextPressed()
        }

        NotificationCenter.defaultCenter()?.addFunctionForNotification("ExerciseIsCompleted", exerciseIsCompleted)
    }

    override fun onDestroyView() {
        // Unregistered before the view is torn down, so a later post does not run
        // checkCompletedView against this page.
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("ExerciseIsCompleted", exerciseIsCompleted)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Stops each non-null entry in the adapter's players when the page is paused.
        exercisesAdapter?.players?.forEach { it?.stop() }
    }

    fun updateInfo() {
        if (fragmentView == null) return

        fragmentView?.findViewById<TextView>(R.id.position_text)?.let {
            // For example, currentIndex 2 and totalExercises 5 show "3/5".
            it.text = String.format("%d/%d", currentIndex + 1, totalExercises)
        }

        if (nextExercise == null) {
            fragmentView?.findViewById<TextView>(R.id.next_title_text)?.text = "COMPLETE WORKOUT"
            fragmentView?.findViewById<TextView>(R.id.next_button_text)?.text = "COMPLETE WORKOUT"
        } else {
            fragmentView?.findViewById<TextView>(R.id.next_title_text)?.text = nextExercise?.getExerciseName()
            fragmentView?.findViewById<TextView>(R.id.next_button_text)?.text = "NEXT EXERCISE"
        }

        // Tabs are rebuilt from scratch on each call, so repeated updates never stack extra tabs;
        // the one at currentIndex is selected.
        fragmentView?.findViewById<TabLayout>(R.id.tab_indicator)?.removeAllTabs()
        for (i in 0 until totalExercises) {
            val tab = fragmentView?.findViewById<TabLayout>(R.id.tab_indicator)?.newTab()

            fragmentView?.findViewById<TabLayout>(R.id.tab_indicator)?.addTab(tab!!)

            if (i == currentIndex) {
                fragmentView?.findViewById<TabLayout>(R.id.tab_indicator)?.selectTab(tab)
            }
        }

        // Listeners are copied again because the host may assign them after the adapter was built.
        exercisesAdapter?.addExerciseListener = addExerciseListener
        exercisesAdapter?.deleteExerciseListener = deleteExerciseListener
        exercisesAdapter?.notifyAdapterDataSetChanged()

        checkCompletedView()
    }

    private fun checkCompletedView() {
        // Starts true, so an empty exercise list counts as completed and shows the badge.
        var completed = true
        currentExercisesArray.forEach {
            if (it.is_completed != 1) {
                completed = false
            }
        }

        if (completed) {
            fragmentView?.findViewById<ImageView>(R.id.completed_view)?.visibility = View.VISIBLE
        } else {
            fragmentView?.findViewById<ImageView>(R.id.completed_view)?.visibility = View.GONE
        }
    }

    private fun nextPressed() {
        // Clears focus before the sets are read, so focus-loss handling on the page runs first.
        fragmentView?.clearFocus()
        currentExercisesArray.forEach { exercise ->
            if (exerciseHasData(exercise)) {
                exercise.is_completed = 1
            }
        }

        // Posted after the flags are set, so every receiver, including this page, sees the updated
        // completion state.
        NotificationCenter.defaultCenter()?.postNotification("ExerciseIsCompleted")

        // On the last page, where currentIndex equals totalExercises - 1, the save listener runs
        // instead of the next one.
        if (currentIndex < totalExercises - 1) {
            nextExerciseListener?.onClick(fragmentView)
        } else {
            saveWorkoutListener?.onClick(fragmentView)
        }
    }

    /**
     * Returns true only when the exercise has at least one set and every set has non-empty
     * total_reps and total_weights; the local flag is true while a missing value has been found.
     * For example, sets (reps "10", weights "50") and (reps null, weights "50") give false, and
     * null or empty sets also give false.
     */
    private fun exerciseHasData(exercise: Exercise): Boolean {
        var hasData = true
        if (exercise.exercise_sets != null && exercise.exercise_sets?.size != 0) {
            hasData = false
            exercise.exercise_sets?.forEach { set ->
                if (hasData) return@forEach
                val reps = set.total_reps
                val weights = set.total_weights

                if (reps.isNullOrEmpty()) {
                    hasData = true
                }
                if (weights.isNullOrEmpty()) {
                    hasData = true
                }
            }
        } else {
            hasData = true
        }
        return !hasData
    }

}
