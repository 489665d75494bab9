/*
 * Supplies the daily, weekly and monthly steps leaderboard pages and their tab titles.
 */
package com.dranelia.method.fragments.memberWorkoutLog

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dranelia.method.fragments.leaderboard.LeaderboardPageFragment

class StepsLeaderboardPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!,
                                                                               BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
{
    /**
     * Three pages built when the adapter is created, with stepsTab set by index: 0 daily, 1
     * weekly, 2 monthly; getItem returns these same instances.
     */
    var fragments: Array<LeaderboardPageFragment> = Array(3) { index ->
        LeaderboardPageFragment().apply {
            stepsTab = (when (index) {
                            0 -> "daily"
                            1 -> "weekly"
                            else -> "monthly"
                        })
        }
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): LeaderboardPageFragment = fragments[position]

    /**
     * Any position past 1 gets MONTH, matching the else branch that gives index 2 the monthly tab.
     */
    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> "TODAY"
        1 -> "WEEK"
        else -> "MONTH"
    }
}
