/*
 * Runs a workout-logging screen that shows the exercise groups of currentWorkout as pages of a
 * ViewPager, counts elapsed time with a Handler-driven stopwatch and keeps a completion percentage
 * on screen. Callers set currentWorkout or restoreWorkout before the view is created;
 * onViewCreated takes its state from restoreWorkout when present, and otherwise clears completion
 * marks once. Every change to the groups (add, delete, a completion notification) rebuilds or
 * refreshes the pager and calls setProgress, which also stores a restore snapshot through
 * DataManager. Saving first checks that every set has reps and weight, then packs the groups as
 * JSON into a parameter map for FinishWorkoutFragment; backing out asks whether to keep or discard
 * the snapshot.
 */
package com.dranelia.method.fragments.workoutLog

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.memberWorkoutLog.AddWorkoutFragment
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutToRestore
import com.dranelia.method.retrofit.NotificationCenter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import java.util.Locale
import kotlin.math.max

class LogWorkoutFragment : Fragment() {

    lateinit var fragmentView: View
    /**
     * exercise_list holds groups, each a list of Exercise; each group is one pager page and one
     * unit of progress.
     */
    var currentWorkout: Workout?=null
    /**
     * When non-null, this takes priority over currentWorkout in onViewCreated, and its currentPage
     * picks the starting page.
     */
    var restoreWorkout: WorkoutToRestore?=null
    /**
     * Elapsed seconds, raised by runnable once per tick while running and rounded to whole minutes
     * when the workout is saved.
     */
    var secondsTotal:Int = 0
    var handler: Handler?= null
    /**
     * Read by timerPressed to choose pause or run; runStopwatch and pauseStopwatch keep it matched
     * to which of stop or resume is visible.
     */
    private var stopwatchIsRunning = true
    /**
     * Carried unchanged from restoreWorkout into FinishWorkoutFragment and into every restore
     * snapshot, as is lastWorkout.
     */
    var lastWeek:Boolean = false
    var lastWorkout:Boolean = false
    /**
     * Because the instance is retained, onViewCreated can run again on the same object; this flag
     * keeps the reset of completion marks to the first pass so progress is not wiped.
     */
    private var completionMarksCleared = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_log_workout, container, false)
        // Keeps this instance, with its fields and stopwatch count, across activity recreation.
        retainInstance = true
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (restoreWorkout != null) {
            currentWorkout = restoreWorkout!!.workout
            // Missing values in the snapshot fall back to zero time and false flags.
            secondsTotal = restoreWorkout!!.secondsTotal ?: 0 
            lastWeek = restoreWorkout!!.lastWeek?: false
            lastWorkout = restoreWorkout!!.lastWorkout?: false
        } else if (!completionMarksCleared) {
           // A fresh log starts at 0%: every exercise in every group is marked not completed.
           currentWorkout?.exercise_list?.forEach {
                it.forEach {
                   it.set_completed(0)
               }
           }
           completionMarksCleared = true
        }

        if (!currentWorkout?.title.isNullOrEmpty()) {
            activity?.let {
                FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Log Workout: "+(currentWorkout?.title ?: ""),"Workout Log")
            }
        }

        // removeIf needs API 24, so empty groups are dropped only there; on older versions they
        // stay as pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentWorkout?.exercise_list?.removeIf {
                it.isEmpty()
            }
        }

        fragmentView.findViewById<TextView>(R.id.workout_title).text = currentWorkout?.title

        // All three buttons toggle the same stopwatch; stop and resume swap visibility depending
        // on its state.
        fragmentView.findViewById<ImageButton>(R.id.stop_button).setOnClickListener {
            timerPressed()
        }
        fragmentView.findViewById<ImageButton>(R.id.resume_button).setOnClickListener {
            timerPressed()
        }
        fragmentView.findViewById<ImageButton>(R.id.stopwatch_button).setOnClickListener {
            timerPressed()
        }
        fragmentView.findViewById<ImageButton>(R.id.faq_button).setOnClickListener {
            if (context is FreeWorkoutLogActivity) {
                (context as FreeWorkoutLogActivity).pushFragment(FAQsFragment(), "FAQsFragment")
            } else {
                (context as MainActivity).pushFragment(FAQsFragment(), "FAQsFragment")
            }
        }
        fragmentView.findViewById<ImageButton>(R.id.workout_button).setOnClickListener {
            activity?.onBackPressed()
        }
        // The add-workout action is offered only when DataManager reports a current user;
        // otherwise the adapter receives null.
        val addExerciseButtonFunction = if (DataManager.getInstance().getCurrentUser(context) != null) {
            View.OnClickListener {
                addWorkout() 
            }
        } else{
            null
        }
        // Deleting exercises is offered only for workouts with a workout_plan_id; the delete runs
        // after the user confirms in a dialog.
        val deleteExerciseFunction = if (currentWorkout?.workout_plan_id != null) {
            object : LogExercisesRecyclerAdapter.OnExerciseSelectedListener {
                override fun onItemSelect(item: Exercise) {
                    activity?.let { activity ->
                        activity?.runOnUiThread {
                            val builder = AlertDialog.Builder(activity)
                            builder.setTitle("Delete this Exercise?")
                            builder.setMessage("Are you sure? This action cannot be undone.")
                            builder.setCancelable(true)
                            builder.setNegativeButton("Delete", object: DialogInterface.OnClickListener {
                                override fun onClick(p0: DialogInterface?, p1: Int) {
                                    deleteExercise(item)
                                }
                            })
                            builder.setNeutralButton("Cancel", object: DialogInterface.OnClickListener {
                                override fun onClick(p0: DialogInterface?, p1: Int) {
                                    p0?.dismiss()
                                }
                            })
                            val alert11 = builder.create()
                            alert11.show()
                        }
                    }
                }
            }
        } else{
            null
        }
        if (currentWorkout?.exercise_list != null) {
            // Adapter arguments in order: the groups, the child manager, the workout,
            // add-exercises, delete, add-workout, a next-page action that moves the pager forward
            // one page, and save.
            fragmentView.findViewById<ViewPager>(R.id.view_pager)?.adapter =
                LogExercisesPagerAdapter(currentWorkout?.exercise_list!!, childFragmentManager, currentWorkout!!, View.OnClickListener { addExercises() }, deleteExerciseFunction,  addExerciseButtonFunction,View.OnClickListener {fragmentView.findViewById<ViewPager>(R.id.view_pager)?.setCurrentItem(fragmentView.findViewById<ViewPager>(R.id.view_pager).currentItem+1, true) }, View.OnClickListener { saveWorkout() })
            // Only a restored session jumps to its saved page.
            if (restoreWorkout != null) fragmentView.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(restoreWorkout?.currentPage ?: 0, true)
        }
        // Any pending tick on the previous handler is removed before it is replaced, otherwise the
        // old chain would keep running and the count would rise twice per second.
        handler?.removeCallbacks(runnable)
        handler = Handler()
        runStopwatch()
        // Recomputes progress, and with it the snapshot, whenever an exercise reports completion.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("ExerciseIsCompleted") {
            setProgress()
        }
        setProgress()

    }

    override fun onResume() {
        super.onResume()
        // The screen is held in portrait while visible and released in onPause.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onDestroy() {
        // Stops the tick chain so runnable no longer touches the view after destruction.
        handler?.removeCallbacks(runnable)
        super.onDestroy()
    }

    private fun saveWorkout(){
        var setIsNotComplete = false

        // Checking stops after the group holding the first incomplete exercise, so alerts only
        // come from that group.
        currentWorkout?.exercise_list?.forEach { list ->
            if (!setIsNotComplete) {
                list.forEach { exercise ->
                    if (!exerciseHasData(exercise)) setIsNotComplete = true
                }
            }
        }

        if(!setIsNotComplete) {
            try {
                setProgress()
                val fragment = FinishWorkoutFragment()
                // The stored weight unit, or "kg" when none, is lowercased and stamped on every
                // exercise before serializing.
                val weightType = (DataManager.getInstance().getJson("selected_weight_type", context) ?: "kg").lowercase(Locale.getDefault())
                currentWorkout?.exercise_list?.forEach { list ->
                    list.forEach { exercise ->
                        exercise.weight_type = weightType
                    }
                }
                val params: HashMap<String, String> = HashMap()
                // Keeps the grouping: two groups holding one and two exercises serialize as a JSON
                // array of arrays shaped [[a],[b,c]].
                val exercisesList = ArrayList<ArrayList<Any?>>()
                currentWorkout?.exercise_list?.forEach {ex ->
                    val list = ArrayList<Any?>()
                    ex.forEach { e ->
                        list.add(e.getExerciseData())
                    }
                    exercisesList.add(list)
                }
                val exercisesData = Gson().toJson(exercisesList).toString()
                params["exercise_list"] = exercisesData
                // Turns the HTML entity "&amp;" in the title back into "&".
                params["workout_name"] = currentWorkout?.title?.replace("&amp;","&") ?: "New Workout Name"
                // With a postId the request names that workout and the create action; without one,
                // the finish screen is given user_logged_workout_id to duplicate.
                if (currentWorkout?.postId != null) {
                    params["workout_id"] = currentWorkout?.postId.toString()
                    params["action"] = "create_workout_log"
                } else {
                    fragment.setWorkoutIdToDuplicate(currentWorkout?.user_logged_workout_id)
                }
                if (currentWorkout?.workout_plan_id != null) {
                    params["workout_plan_id"] = currentWorkout?.workout_plan_id.toString()
                }
                if (currentWorkout?.workout_block_id != null) {
                    params["workout_block_id"] = currentWorkout?.workout_block_id.toString()
                }
                fragment.setWorkoutDict(params)
                // Minutes are rounded with rint, which sends halves to the even neighbour: 89 s is
                // 1.48 and gives 1, 90 s is 1.5 and gives 2, 150 s is 2.5 and also gives 2.
                fragment.setTimeInMinutes(Math.rint((secondsTotal / 60f).toDouble()).toFloat().toInt())
                fragment.lastWorkout = lastWorkout
                fragment.lastWeek = lastWeek

                if (activity is FreeWorkoutLogActivity) {
                    (activity as FreeWorkoutLogActivity).pushFragment(fragment, "FinishWorkoutFragment")
                } else {
                    (activity as MainActivity).pushFragment(fragment, "FinishWorkoutFragment")
                }

                // The workout is marked completed only after the finish screen has been pushed.
                currentWorkout?.set_completed(1)
            } catch (e: Exception) {
                // Any failure while building or pushing the finish screen is printed, and the user
                // stays on this screen.
                e.printStackTrace()
            }
        }
    }

    /**
     * A group counts as done when every exercise in it has is_completed() equal to 1, so an empty
     * group counts as done.
     */
    private fun setProgress(){
        val totalExercises = currentWorkout?.exercise_list?.size ?: 0
        var completedExercises = 0
        currentWorkout?.exercise_list?.forEach { list ->
            var isCompleted = true
            list.forEach { exercise ->
                if (exercise.is_completed() != 1) {
                    isCompleted = false
                }
            }
            if (isCompleted) completedExercises += 1
        }
        // Example: 2 of 3 groups done gives 0.666, shown as "66%" because toInt truncates; the
        // guideline is held at 0.1 or more so the marker stays off the edge.
        val progress = completedExercises.toFloat()/totalExercises
        fragmentView.findViewById<TextView>(R.id.progress_text).text = "${(progress*100).toInt()}%"
        fragmentView.findViewById<Guideline>(R.id.position_guideline).setGuidelinePercent(max(0.1f,progress))
        context?.let {
            // A snapshot is written on each progress update, so a restored session resumes from
            // the last update with its time and page.
            DataManager.getInstance().saveWorkoutToRestore(WorkoutToRestore(workout = currentWorkout, secondsTotal = secondsTotal, lastWorkout = lastWorkout, lastWeek = lastWeek, currentPage = fragmentView.findViewById<ViewPager>(R.id.view_pager).currentItem), it)
        }
    }

    /**
     * Chosen exercises each become a new single-exercise group appended after the existing groups;
     * empty groups are dropped and the pager's cached fragments are cleared before it reloads.
     */
    private fun addExercises(){

        val fragment = AddExerciseFragment()
        fragment.setListener(object : AddExerciseFragment.OnExercisesSelectedListener {
            override fun onItemsSelect(items: ArrayList<Exercise>) {
                if (items.size > 0) {
                    val exercises: ArrayList<ArrayList<Exercise>> = ArrayList<ArrayList<Exercise>>()
                    currentWorkout?.exercise_list?.forEach { exercise ->
                        val list = ArrayList<Exercise>()
                        exercise.forEach {
                            list.add(it)
                        }
                        if (list.isNotEmpty()) exercises.add(list)
                    }
                    items.forEach { item ->
                        val exercise = ArrayList<Exercise>()
                        exercise.add(item)
                        exercises.add(exercise)
                    }
                    (fragmentView.findViewById<ViewPager>(R.id.view_pager).adapter as LogExercisesPagerAdapter).fragments.clear()
                    (fragmentView.findViewById<ViewPager>(R.id.view_pager).adapter as LogExercisesPagerAdapter).notifyDataChanged(exercises)
                    // The workout's list is replaced only after the adapter has been given the new
                    // groups; the pager then moves one page forward.
                    currentWorkout?.exercise_list = exercises
                    fragmentView.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(fragmentView.findViewById<ViewPager>(R.id.view_pager).currentItem + 1, true)
                    setProgress()
                }
            }
        })
        if (context is FreeWorkoutLogActivity) {
            (context as FreeWorkoutLogActivity).pushFragment(fragment, "AddExerciseFragment")
        } else {
            (context as MainActivity).pushFragment(fragment, "AddExerciseFragment")
        }
    }
    /**
     * Removes every exercise whose exerciseId matches the item, in all groups, drops groups left
     * empty and steps the pager back one page.
     */
    private fun deleteExercise(item: Exercise){
        val exercises: ArrayList<ArrayList<Exercise>> = ArrayList<ArrayList<Exercise>>()
        currentWorkout?.exercise_list?.forEach { exercise ->
            val list = ArrayList<Exercise>()
            exercise.forEach {
                if (it.exerciseId != item.exerciseId) {
                    list.add(it)
                }
            }
            if (list.isNotEmpty()) exercises.add(list)
        }
        (fragmentView.findViewById<ViewPager>(R.id.view_pager).adapter as LogExercisesPagerAdapter).fragments.clear()
        (fragmentView.findViewById<ViewPager>(R.id.view_pager).adapter as LogExercisesPagerAdapter).notifyDataChanged(exercises)
        currentWorkout?.exercise_list = exercises
        fragmentView.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(fragmentView.findViewById<ViewPager>(R.id.view_pager).currentItem - 1, true)
        setProgress()
    }
    /**
     * Appends the chosen workout's groups to the current list in place and refreshes the existing
     * adapter instead of rebuilding it; if the current list is null, nothing is appended but
     * progress is still recomputed.
     */
    private fun addWorkout(){

        val fragment = AddWorkoutFragment()
        fragment.setListener(object : AddWorkoutFragment.OnWorkoutSelectedListener {
            override fun onItemSelect(item: Workout?) {
                item?.exercise_list?.let{ safeVal ->
                    currentWorkout?.exercise_list?.let { exercisesLists ->
                        exercisesLists.addAll(safeVal)
                    }
                    fragmentView.findViewById<ViewPager>(R.id.view_pager).adapter?.notifyDataSetChanged()
                    setProgress()
                }
            }
        })
        (activity as MainActivity).pushFragment(fragment, "AddWorkoutFragment")
    }

    /**
     * Toggles between running and paused according to stopwatchIsRunning.
     */
    private fun timerPressed(){
        if (stopwatchIsRunning) pauseStopwatch()
        else runStopwatch()
    }
    private fun runStopwatch(){
        fragmentView.findViewById<ImageButton>(R.id.stop_button).visibility = View.VISIBLE
        fragmentView.findViewById<ImageButton>(R.id.resume_button).visibility = View.GONE
        // The first tick lands one second after starting, so resuming never adds time at once.
        handler?.postDelayed(runnable, 1000)
        stopwatchIsRunning = true
    }
    /**
     * Each tick adds one second, shows zero-padded minutes and seconds, and schedules itself
     * again: 65 s shows "01:05", and 6000 s shows "100:00" because minutes are padded but never
     * cut.
     */
    var runnable: Runnable = object : Runnable {
        override fun run() {
            secondsTotal += 1
            val minutes: Int = secondsTotal / 60
            val seconds: Int = secondsTotal % 60
            var minutesStr = minutes.toString()
            var secondsStr = seconds.toString()
            if (minutesStr.length < 2) minutesStr = "0"+minutesStr
            if (secondsStr.length < 2) secondsStr = "0"+secondsStr
            fragmentView.findViewById<TextView>(R.id.timer_text_view).text = String.format(
                "%s:%s",
                minutesStr,
                secondsStr
            )
            handler?.postDelayed(this, 1000)
        }
    }
    private fun pauseStopwatch(){
        // Removing the pending callback ends the self-rescheduling chain; secondsTotal keeps its
        // value for the next run.
        handler?.removeCallbacks(runnable)
        fragmentView.findViewById<ImageButton>(R.id.stop_button).visibility = View.GONE
        fragmentView.findViewById<ImageButton>(R.id.resume_button).visibility = View.VISIBLE
        stopwatchIsRunning = false
    }
    /**
     * Every set needs both total_reps and total_weights filled; the first failing set triggers one
     * alert naming what is missing, and null exercise_sets counts as having data.
     */
    private fun exerciseHasData(item: Exercise): Boolean {
        var hasData = true

        item.exercise_sets?.forEach { set ->
            val hasReps = set.total_reps.isNullOrEmpty() != true
            val hasWeight = set.total_weights.isNullOrEmpty() != true
            val exerciseName = item.exerciseName ?: "exercise"
            if (hasData) {
                if (!hasReps && !hasWeight) {
                    hasData = false
                    showAlert("Whoops.. you need to add how many reps you got and weight on\n$exerciseName")
                } else if (!hasReps) {
                    hasData = false
                    showAlert("Whoops.. you need to add how many reps you got on\n$exerciseName")
                } else if (!hasWeight) {
                    hasData = false
                    showAlert("Whoops.. you need to add your weight to your sets on\n$exerciseName")
                }
            }
        }
        return hasData
    }
    /**
     * Shows a single OK dialog on the UI thread; it does not stop the caller.
     */
    private fun showAlert(message: String) {
        activity?.runOnUiThread {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Next Exercise")
            builder.setMessage(message)
            builder.setPositiveButton(
                "Ok",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                        dialogInterface?.dismiss()
                    }
                })
            val alertDialog = builder.create()
            alertDialog.show()
        }
    }

    /**
     * Called by the host on back navigation. Delete discards the stored snapshot and Save stores a
     * fresh one; each then shows a confirmation and broadcasts "reloadWorkoutInProgress". Cancel
     * leaves the callback uncalled, so the host stays here.
     */
    fun onBackPressed(callback: (Boolean) -> Unit) {
        activity?.runOnUiThread {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Do you want to save this workout for later?")
            builder.setCancelable(true)
            builder.setNegativeButton("Delete", object: DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    context?.let { DataManager.getInstance().deleteWorkoutToRestore(it) }
                    onBackPressedResult("Your workout has been cancelled",callback)
                    NotificationCenter.defaultCenter()?.postNotification("reloadWorkoutInProgress")
                }
            })
            builder.setPositiveButton("Save", object: DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    // Save only takes effect while a context is attached.
                    context?.let {
                        DataManager.getInstance().saveWorkoutToRestore(WorkoutToRestore(workout = currentWorkout, secondsTotal = secondsTotal, lastWorkout = lastWorkout, lastWeek = lastWeek, currentPage = fragmentView.findViewById<ViewPager>(R.id.view_pager).currentItem), it)
                        onBackPressedResult("Your workout has been saved", callback)
                        NotificationCenter.defaultCenter()?.postNotification("reloadWorkoutInProgress")
                    }
                }
            })
            builder.setNeutralButton("Cancel", object: DialogInterface.OnClickListener{
                override fun onClick(p0: DialogInterface?, p1: Int) {
                }
            })
            val alert11 = builder.create()
            alert11.show()
        }
    }

    /**
     * The dialog cannot be dismissed without OK, so the host's callback gets true only after the
     * user acknowledges the message.
     */
    private fun onBackPressedResult(message: String, callback: (Boolean) -> Unit) {
        activity?.runOnUiThread {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(message)
            builder.setCancelable(false)
            builder.setPositiveButton("OK", object: DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    callback(true)
                }
            })
            val alert11 = builder.create()
            alert11.show()
        }
    }
}
