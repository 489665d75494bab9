/*
 * Supplies the four pages of the daily workout pager from an array built once per adapter, and
 * titles each page by its position.
 */
package com.dranelia.method.fragments.dailyWorkout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dranelia.method.fragments.exerciseLibrary.ExerciseCategoryFragment

class DailyPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The order is a contract: DailyWorkoutFragment casts index 0 to WorkoutFragment, 1 to
     * ExerciseCategoryFragment, and 2 and 3 to TextFragment. The array is a var so that restored
     * fragments can replace entries.
     */
    var fragments: Array<Fragment> = arrayOf(WorkoutFragment(), ExerciseCategoryFragment.newInstance(
        null,
        null,
        false
    ), TextFragment(), TextFragment())

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Any position past 3 gets an empty title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when(position) {
            0 -> "TODAY'S WORKOUT"
            1 -> "PREVIOUS WORKOUTS"
            2 -> "TRAINING SPLIT"
            3 -> "FAQS"
            else -> ""
        }
    }

}
