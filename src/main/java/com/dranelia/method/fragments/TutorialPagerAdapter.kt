/*
 * Feeds four TutorialPageFragment pages to a ViewPager, handing each page the activation flag and
 * the shared click listener. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is
 * resumed.
 */
package com.dranelia.method.fragments

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TutorialPagerAdapter(fm: FragmentManager?, var activate_user: Boolean, var clickListener: View.OnClickListener): FragmentPagerAdapter(fm!!, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = TutorialPageFragment.newInstance(position, activate_user).also {
        it.clickListener = clickListener
    }

    /**
     * Sets the listener on pages restored by the fragment manager as well.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also {
            (it as? TutorialPageFragment)?.clickListener = clickListener
        }

    /**
     * Four pages, matching the indices 0 to 3 that TutorialPageFragment handles.
     */
    override fun getCount(): Int = 4
}
