/*
 * Feeds a ViewPager one ExercisePageFragment per position up to pagesTotal, which updatePagesTotal
 * and clearAll change before calling notifyDataSetChanged. Only the current page is resumed.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class LogExercisesPagerAdapterV2(
    fm: FragmentManager,
    private var pagesTotal: Int
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = pagesTotal

    override fun getItem(position: Int): Fragment = ExercisePageFragment.newInstance(position)

    override fun getPageTitle(position: Int): CharSequence = ""

    fun updatePagesTotal(total: Int) {
        pagesTotal = total
        notifyDataSetChanged()
    }

    fun clearAll() {
        pagesTotal = 0
        notifyDataSetChanged()
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged discard and recreate all pages, so
     * none stay stale.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
