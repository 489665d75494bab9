/*
 * Supplies three diet tabs to a pager. Positions 0, 1 and 2 give MacrosFragment, DietLogFragment
 * and DietFragment, with the titles at the same positions. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * resumes only the visible page.
 */
package com.dranelia.method.fragments.diet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class DietPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        // Must match the positions handled in getPageTitle and getItem.
        return 3
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val title = when(position) {
            0 -> "Planner"
            1 -> "Check In"
            2 -> "Videos"
            else -> ""
        }
        return title
    }

    override fun getItem(position: Int): Fragment {
        val fragment: Fragment
        when(position) {
            0 -> {
                fragment = MacrosFragment()
            }

            1 -> {
                fragment = DietLogFragment()
            }

            2 -> {
                fragment = DietFragment()
            }
            else -> {
                // Positions outside 0 to 2 get an empty Fragment.
                fragment = Fragment()
            }
        }
        return fragment
    }
}
