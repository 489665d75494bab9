/*
 * Supplies four fixed tabs in order: badges, unlocks, the monthly points leaderboard and the
 * overall points leaderboard. getPageTitle gives the matching title for each position.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible tab.
 */
package com.dranelia.method.fragments.leaderboard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class LeaderboardPagerAdapter(fm: FragmentManager?) :
    FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> {
                BadgesFragment()
            }

            1 -> {
                UnlocksFragment()
            }

            2 -> {
                LeaderboardPageFragment.newInstance(monthly = true)
            }

            else -> {
                // The default constructor leaves monthly false, so position 3 shows the lifetime
                // leaderboard.
                LeaderboardPageFragment()
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when(position) {
            0 -> "BADGES"
            1 -> "UNLOCKS"
            2 -> "POINTS LEADER"
            else -> {
                "OVERALL"
            }
        }
    }

    override fun getCount(): Int {
        // This count must match the branches in getItem and getPageTitle.
        return 4
    }
}
