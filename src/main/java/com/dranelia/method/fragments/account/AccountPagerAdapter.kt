/*
 * Supplies the four account pages and their tab titles by position. getItem and getPageTitle must
 * keep the same order. getCount limits positions to 0 through 3, so each else branch serves only
 * index 3. Only the visible page reaches the resumed state.
 */
package com.dranelia.method.fragments.account

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.dranelia.method.fragments.AskQuestionFragment
import com.dranelia.method.fragments.dashboard.DashboardFinishFragment

/**
 * fm is nullable but asserted non-null, so passing null throws here.
 */
class AccountPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ProfileFragment()
            1 -> PointsFragment()
            2 -> DashboardFinishFragment.newInstance("FINISH", 4)
            else -> AskQuestionFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "PROFILE"
            1 -> "POINTS"
            2 -> "WATCH LIST"
            else -> "ASK A QUESTION"
        }
    }

    override fun getCount(): Int {
        return 4
    }
}
