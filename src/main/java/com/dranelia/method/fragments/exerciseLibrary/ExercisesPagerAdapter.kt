/*
 * Supplies a view pager with one ExerciseCategoryFragment per ExerciseCategory in items, titling
 * each tab with that category's category_name and handing every page the same refresh layout.
 */
package com.dranelia.method.fragments.exerciseLibrary

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import unnamed.ExerciseCategory

class ExercisesPagerAdapter(
    var items: ArrayList<ExerciseCategory>,
    var refreshLayout: SwipeRefreshLayout,
    fm: FragmentManager?) : FragmentPagerAdapter(fm!!,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // A fresh fragment is built for each requested position; under the behavior flag only the
        // page on screen is resumed.
        return ExerciseCategoryFragment.newInstance(items[position], refreshLayout, true)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].category_name
    }
}
