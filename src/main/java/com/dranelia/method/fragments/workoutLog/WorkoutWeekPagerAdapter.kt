/*
 * Feeds the workout weeks to a pager, building one fresh WorkoutWeekFragment per page with its
 * week and a flag marking the last page.
 */
package com.dranelia.method.fragments.workoutLog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dranelia.method.model.WorkoutWeek

class WorkoutWeekPagerAdapter(
    var items: ArrayList<WorkoutWeek>,
    fm: FragmentManager?
) : FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    fun updateItems(newList: List<WorkoutWeek>?) {
        items.clear()
        items.addAll(newList ?: emptyList())
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        val week = WorkoutWeekFragment()
        week.setCurrentWeek1(items[position])
        week.lastWeek = position == items.size - 1
        return week
    }

    override fun getCount(): Int = items.size

    /**
     * POSITION_NONE makes the pager drop and rebuild every page after updateItems, so new weeks
     * always reach fresh fragments.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].tab_name
    }

}
