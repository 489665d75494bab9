/*
 * Shows a workout before it is logged: its title, its exercises, an optional gym/home choice and a
 * button that opens the logging screen with a copy of the workout. The caller sets currentWorkout
 * and the flags before the view is created, because onCreateView reads them once to set the
 * button, restore the saved gym/home choice and build the adapter. reloadExercises fills the list
 * from exercise_list or home_workout, depending on the gym radio button, and runs again on each
 * change of choice. The companion helper checks for a saved workout in progress before a new one
 * starts.
 */
package com.dranelia.method.fragments.workoutLog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class StartWorkoutFragment : Fragment() {

    /**
     * Set in onCreateView; reloadExercises reads it, so calling that method before the view exists
     * throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentView: View

    var currentWorkout: Workout? = null
    var exercisesAdapter: ExercisesRecyclerAdapter? = null
    var viewOnly: Boolean = false
    var isTodays: Boolean = false
    /**
     * lastWorkout and lastWeek are not used here; they are passed to the logging screen unchanged.
     */
    var lastWorkout: Boolean = false
    var lastWeek: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_start_workout, container, false)
        fragmentView.findViewById<ImageButton>(R.id.close_button).setOnClickListener {
            activity?.onBackPressed()
        }
        fragmentView.findViewById<TextView>(R.id.title_text_view).text =
            currentWorkout?.title
        // viewOnly wins over isTodays; with the button gone, its click listener below can never
        // fire.
        if (viewOnly) {
            fragmentView.findViewById<Button>(R.id.action_button).visibility = View.GONE
        } else if (isTodays) {
            fragmentView.findViewById<TextView>(R.id.date_text_view).text =
                "Todays Workout"
            fragmentView.findViewById<Button>(R.id.action_button).text =
                "START TODAYS WORKOUT"
        } else {
            fragmentView.findViewById<Button>(R.id.action_button).text =
                "START WORKOUT"
        }

        // The gym/home choice is only offered when the workout has a home variant
        val homeWorkout = currentWorkout?.home_workout
        val radioGroup = fragmentView.findViewById<RadioGroup>(R.id.radioGroup)
        // Without a home variant the gym button is forced, so both the list and the action button
        // use exercise_list.
        if (homeWorkout == null || homeWorkout.isEmpty()) {
            radioGroup.visibility = View.GONE
            radioGroup.findViewById<RadioButton>(R.id.gymRadioButton).isChecked = true
        } else {
            // A stored value of 0 means no choice was saved; any other value is a radio button id
            // stored by the listener below.
            if (DataManager.getInstance().getHomeGymSelection(context) != 0) {
                try {
                    // If the stored id matches no button, findViewById returns null and nothing is
                    // checked; the gym button is then unchecked, so the home list is shown.
                    radioGroup.findViewById<RadioButton>(DataManager.getInstance().getHomeGymSelection(context))?.isChecked = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    radioGroup.findViewById<RadioButton>(R.id.gymRadioButton).isChecked = true
                }
            } else {
                radioGroup.findViewById<RadioButton>(R.id.gymRadioButton).isChecked = true
            }
            // The listener is attached after the initial check, so restoring the saved choice does
            // not save it again or reload.
            radioGroup.setOnCheckedChangeListener { group, checkedId ->
                DataManager.getInstance().saveHomeGymSelection(checkedId, context)
                reloadExercises()
            }
            radioGroup.visibility = View.VISIBLE
        }

        // This first list always comes from exercise_list; reloadExercises replaces it right away
        // with the list for the current choice.
        val exerciseList = java.util.ArrayList<Exercise>()
        currentWorkout?.exercise_list?.forEach {
            it.forEach {
                it.splitCode()
                exerciseList.add(it)
            }
        }
        exercisesAdapter =
            ExercisesRecyclerAdapter(exerciseList)
        val recyclerView = fragmentView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = exercisesAdapter
        reloadExercises()
        fragmentView.findViewById<Button>(R.id.action_button).setOnClickListener {
            val workoutLogFragment = LogWorkoutFragment()
            // The home swap below is made on the object returned by copy(), not on currentWorkout.
            workoutLogFragment.currentWorkout = currentWorkout?.copy()
            val isHomeGym =
                fragmentView.findViewById<RadioGroup>(R.id.radioGroup).findViewById<RadioButton>(R.id.gymRadioButton).isChecked
            // The home list is used only when the gym button is unchecked and home_workout has
            // entries; set_home_selected(1) records that choice on the copy.
            if (!isHomeGym && workoutLogFragment.currentWorkout?.home_workout?.isNotEmpty() == true) {
                workoutLogFragment.currentWorkout?.exercise_list =
                    workoutLogFragment.currentWorkout?.home_workout
                workoutLogFragment.currentWorkout?.set_home_selected(1)
            }
            workoutLogFragment.lastWorkout = lastWorkout
            workoutLogFragment.lastWeek = lastWeek
            // This screen is closed first, then the logging screen is pushed through the host
            // activity.
            activity?.onBackPressed()
            if (context is FreeWorkoutLogActivity) {
                (context as FreeWorkoutLogActivity).pushFragment(workoutLogFragment, "LogWorkoutFragment")
            } else {
                // Any host other than FreeWorkoutLogActivity is cast to MainActivity, so any other
                // host type throws ClassCastException.
                val mainActivity = context as MainActivity
                mainActivity.pushFragment(workoutLogFragment, "LogWorkoutFragment")
            }
        }
        return fragmentView
    }

    private fun reloadExercises() {
        var exercises: ArrayList<ArrayList<Exercise>>? = currentWorkout?.exercise_list

        val isHomeGym =
            fragmentView.findViewById<RadioGroup>(R.id.radioGroup).findViewById<RadioButton>(R.id.gymRadioButton).isChecked
        if (!isHomeGym && currentWorkout?.home_workout?.isNotEmpty() == true) {
            exercises = currentWorkout?.home_workout
        }
        var exerciseList = ArrayList<Exercise>()
        exercises?.forEach { group ->
            group.forEach {
                it.splitCode()
                // Missing codes are derived from the group letter and the position inside the group
                if (it.code == null || it.code!!.isEmpty())
                    it.code = "${"ABCDEFGHIJKLMNOPQRSTUVWXYZ"[exercises!!.indexOf(group)]}${group.indexOf(it)+1}"
                exerciseList.add(it)
            }
        }
        exercisesAdapter?.updateItems(exerciseList)
    }

    companion object {
        fun checkWorkoutInProgress(activity: Activity?, startWorkout: () -> Unit) {
            val workoutToRestore = if (activity == null) null else DataManager.getInstance().getWorkoutToRestore(activity)
            if (workoutToRestore != null && activity != null) {
                // The dialog is built and shown in a coroutine on the main dispatcher.
                MainScope().launch {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle("You have a workout in progress")
                    builder.setMessage("Do you want to cancel ${workoutToRestore.workout?.workout_name ?: "it"} and start this one instead?")
                    builder.setCancelable(true)

                    // The saved workout is deleted before the callback runs, so the new workout
                    // does not find it again.
                    builder.setPositiveButton("Start New") { dialog, which ->
                        DataManager.getInstance().deleteWorkoutToRestore(activity)
                        startWorkout()
                    }

                    // Resuming hands the saved object to the logging screen, and startWorkout is
                    // not called.
                    builder.setNegativeButton("Resume Workout") { dialog, which ->
                        val logWorkoutFragment = LogWorkoutFragment()
                        logWorkoutFragment.restoreWorkout = workoutToRestore
                        if (activity is FreeWorkoutLogActivity) {
                            activity.pushFragment(logWorkoutFragment, "LogWorkoutFragment")
                        } else {
                            (activity as? MainActivity)?.pushFragment(logWorkoutFragment, "LogWorkoutFragment")
                        }
                    }

                    // Cancel keeps the saved workout and starts nothing.
                    builder.setNeutralButton("Cancel") { dialog, which ->
                    }

                    builder.create().show()
                }

            } else {
                // This runs with no saved workout, and also when activity is null.
                startWorkout()
            }
        }
    }
}
