/*
 * Opens a StartWorkoutFragment from a loaded workout. It works on a copy with its previous-workout
 * id zeroed, its block and plan ids cleared, and the today, last-week and last-workout flags
 * turned off. It then pushes the fragment onto whichever host activity the PostFragment belongs
 * to.
 */
package com.dranelia.method.fragments

import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.fragments.workoutLog.StartWorkoutFragment
import com.dranelia.method.fragments.workoutLog.WorkoutRecyclerAdapter
import com.dranelia.method.model.Workout

class WorkoutLogListener(private val postFragment: PostFragment) :
    WorkoutRecyclerAdapter.WorkoutViewHolder.OnWorkoutLoaded {
    override fun onItemLoaded(item: Workout) {
        val fragment = StartWorkoutFragment()
        // The fields below are reset on the object returned by copy(), not on item itself.
        fragment.currentWorkout = item.copy()
        fragment.currentWorkout?.has_previous_workouts_id = 0
        fragment.currentWorkout?.workout_block_id = null
        fragment.currentWorkout?.workout_plan_id = null
        fragment.todays = false
        fragment.lastWeek = false
        fragment.lastWorkout = false
        // Any host that is not a FreeWorkoutLogActivity is cast to MainActivity.
        if (postFragment.activity is FreeWorkoutLogActivity)
            (postFragment.activity as FreeWorkoutLogActivity).pushFragment(
                fragment, "StartWorkoutFragment"
            )
        else
            (postFragment.activity as MainActivity).pushFragment(
                fragment, "StartWorkoutFragment"
            )
    }
}
