/*
 * Serves a ViewPager the fragments in items by position, with page titles fixed to positions 0–2.
 */
package com.dranelia.method.fragments.workoutLog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

class FreeLogDashboardAdapter(var items : ArrayList<Fragment>, fm: FragmentManager?) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles depend only on position, not on the fragment at that index, so items must be
        // ordered to match; later positions get an empty title.
        return when (position) {
            0 -> "Workout Programs"
            1 -> "History"
            2 -> "Community"
            else -> ""
        }
    }
}
