/*
 * Supplies three tabs (Program, Workout and Daily) for a ViewPager; the Daily tab is an empty
 * Fragment.
 */
package com.dranelia.method.fragments.memberWorkoutLog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dranelia.method.fragments.workoutLog.WorkoutPlansFragment

/**
 * fm must be non-null, and only the visible page's fragment is resumed.
 */
class WorkoutsPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Creates WorkoutPlansFragment through newInstance with the flag true.
            0 -> WorkoutPlansFragment.newInstance(true)
            1 -> IndividualWorkoutsFragment()
            2 -> Fragment()
            else -> Fragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "Program"
            1 -> "Workout"
            2 -> "Daily"
            else -> ""
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
