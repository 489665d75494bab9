/*
 * Supplies one ExercisePageFragment per inner list of exercises and tells each page its index, the
 * page count and the first exercise of the following group. Only the last page receives the
 * add-exercise and add-workout listeners. Pages handed out are kept in fragments so
 * notifyDataSetChanged can push fresh positions, counts and listeners into them and call
 * updateInfo. getItemPosition returns POSITION_NONE, so every notify makes the ViewPager recreate
 * its pages.
 */
package com.dranelia.method.fragments.workoutLog

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout

class LogExercisesPagerAdapter(var items: ArrayList<ArrayList<Exercise>>,
                               fm: FragmentManager?,
                               public var currentWorkout: Workout?,
                               private var addExerciseListener: View.OnClickListener,
                               private var deleteExerciseListener: LogExercisesRecyclerAdapter.OnExerciseSelectedListener?,
                               private var addWorkoutListener: View.OnClickListener?,
                               private var nextExerciseListener: View.OnClickListener,
                               private var saveWorkoutListener: View.OnClickListener
                               ): FragmentStatePagerAdapter(fm!!, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Indexed by page position: getItem overwrites an existing slot or appends at that position.
     */
    val fragments: ArrayList<ExercisePageFragment> = ArrayList()

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Example with three groups: pages 0 and 1 get nextExercise from groups 1 and 2 with null add
     * listeners, and page 2 gets both add listeners.
     */
    override fun getItem(position: Int): Fragment {
            val f = ExercisePageFragment()
            try {
                f.currentWorkout = currentWorkout
                f.currentIndex = position
                f.totalExercises = items.size
                if (position < items.size - 1) {
                    // An empty following group leaves nextExercise unset on this page.
                    if (!items[position + 1].isEmpty()) {
                        f.nextExercise = items[position + 1].first()
                    }
                    f.addExerciseListener = null
                    f.addWorkoutListener = null
                } else {
                    // only the last page offers adding exercises or workouts
                    f.addExerciseListener = addExerciseListener
                    f.addWorkoutListener = addWorkoutListener
                }
                f.deleteExerciseListener = deleteExerciseListener
                f.currentExercisesArray = items[position]
                f.nextExerciseListener = nextExerciseListener
                f.saveWorkoutListener = saveWorkoutListener
                if (position < fragments.size) fragments[position] = f else fragments.add(position, f)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return f
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }

    override fun getItemPosition(`object`: Any): Int {
        // Treats every page as changed, so the pager drops and re-requests all pages after each
        // notify.
        return POSITION_NONE

    }

    /**
     * Notifies once with the list empty and again after refilling it.
     */
    fun notifyDataChanged(newItems: ArrayList<ArrayList<Exercise>>){
        this.items.clear()
        this.notifyDataSetChanged()
        this.items.addAll(newItems)
        this.notifyDataSetChanged()

    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        for (x in fragments.indices){
            fragments[x].currentIndex = x
            fragments[x].totalExercises = items.size
            // Uses the adapter's current count, so entries in fragments at or past the last item
            // all take the last-page branch.
            if (x < count - 1) {
                if (items[x + 1].isNotEmpty()) {
                    fragments[x].nextExercise = items[x + 1].first()
                }
                fragments[x].addExerciseListener = null
                fragments[x].addWorkoutListener = null
            } else {
                fragments[x].addExerciseListener = addExerciseListener
                fragments[x].addWorkoutListener = addWorkoutListener
            }
            fragments[x].deleteExerciseListener = deleteExerciseListener
            // Called last so the page redraws with the index, count and listeners just assigned.
            fragments[x].updateInfo()
        }
    }

}
