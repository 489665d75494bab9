/*
 * Pages a workout log with one exercise group per page. getItem builds a new ExercisePageFragment
 * for each position and passes it the view model, the listeners, the host fragment, that page's
 * current and original exercises and the first exercise of the next group. notifyDataChanged
 * refills the groups in place. Because getItemPosition returns POSITION_NONE, every page is
 * rebuilt on each data change. isShowOverlay is a one-shot flag that only page 0 consumes.
 */
package com.dranelia.method.ui.workout.workoutLog

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.ui.workout.workoutLog.exercisePage.ExercisePageFragment
import com.dranelia.method.ui.workout.workoutLog.exercisePage.LogExercisesRecyclerAdapter

class LogExercisesPagerAdapter(
    var exerciseGroups: ArrayList<ArrayList<Exercise>>,
    private var logWorkoutViewModel: LogWorkoutViewModel?,
    val originalExercisesOfAllPages: ArrayList<ArrayList<Exercise>>,
    private val fm: FragmentManager,
    private var deleteExerciseListener: LogExercisesRecyclerAdapter.OnExerciseSelectedListener?,
    private var nextExerciseListener: View.OnClickListener,
    private var saveWorkoutListener: View.OnClickListener,
    private var logWorkoutFragment: LogWorkoutFragment?
): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Set this before page 0 is built. getItem shows the overlay on page 0 once and clears the
     * flag, while building other positions leaves it set.
     */
    var isShowOverlay: Boolean = false

    override fun getItem(position: Int): Fragment {
        val exercisePageFragment = ExercisePageFragment()
        // Negative positions, and positions at or past the group count, return a fragment with
        // nothing set on it.
        if (position < 0) return exercisePageFragment
        try {
            if (position < exerciseGroups.size) {
                exercisePageFragment.setCurrentIndex(position)
                exercisePageFragment.setLogWorkoutViewModel(logWorkoutViewModel)
                exercisePageFragment.setTotalExercises(exerciseGroups.size)
                // The last page has no next group. With 3 groups, positions 0 and 1 get a
                // next-exercise preview and position 2 gets none. An empty next group also gives
                // no preview.
                if (position < exerciseGroups.size - 1) {
                    val nextExercisesForNextPage = position + 1
                    if (exerciseGroups[nextExercisesForNextPage].isNotEmpty()) {
                        exercisePageFragment.setNextExercise(
                            exercises = exerciseGroups[nextExercisesForNextPage].first()
                        )
                    }
                }
                exercisePageFragment.setDeleteExerciseListener(deleteExerciseListener)
                exercisePageFragment.setCurrentExercisesArray(exerciseGroups[position])
                // originalExercisesOfAllPages may be shorter than exerciseGroups, so original
                // exercises are set only where it has an entry.
                if (position >= 0 && position < originalExercisesOfAllPages.size) {
                    exercisePageFragment.setOriginalExercises(originalExercisesOfAllPages[position])
                }
                exercisePageFragment.setNextExerciseListener(nextExerciseListener)
                exercisePageFragment.setSaveWorkoutListener(saveWorkoutListener)
                exercisePageFragment.setLogWorkoutFragment(logWorkoutFragment)
                if (position == 0 && isShowOverlay) {
                    isShowOverlay = false
                    exercisePageFragment.showOverlay()
                }
            }
        } catch (e: Exception){
            printDebugStackTrace(e)
        }
        return exercisePageFragment
    }

    fun notifyDataChanged(newItems: ArrayList<ArrayList<Exercise>>) {
        // Refills the existing list object instead of replacing the exerciseGroups reference.
        exerciseGroups.clear()
        exerciseGroups.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
    }

    /**
     * The count reads exerciseGroups directly, so any direct change to that list must be followed
     * by notifyDataSetChanged.
     */
    override fun getCount(): Int {
        return exerciseGroups.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes it possible to reload the PagerAdapter
        return POSITION_NONE
    }
}
