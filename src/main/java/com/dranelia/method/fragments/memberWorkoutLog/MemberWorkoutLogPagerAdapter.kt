/*
 * Supplies the three pages of the member workout log pager: logged workouts, log history and an
 * empty placeholder for the community tab, each with a title.
 */
package com.dranelia.method.fragments.memberWorkoutLog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dranelia.method.fragments.workoutLog.LogHistoryFragment

class MemberWorkoutLogPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return 3
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                LoggedWorkoutsFragment()
            }
            1 -> {
                LogHistoryFragment()
            }
            2 -> {
                // A bare Fragment with no view; MemberLogFragment leaves this page as soon as it
                // is reached.
                Fragment()
            }
            else -> Fragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "Workouts"
            1 -> "History"
            2 -> "Community"
            else -> ""
        }
    }
}
