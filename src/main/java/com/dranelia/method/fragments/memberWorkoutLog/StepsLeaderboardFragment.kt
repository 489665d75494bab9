/*
 * Hosts the steps leaderboard as a three-page pager for today, this week and this month, under a
 * header that shows a back button. The pages and their titles come from
 * StepsLeaderboardPagerAdapter, built on the child fragment manager so the page fragments belong
 * to this fragment. A page-change listener reports a screen name to Firebase Analytics for each
 * page the user selects; the scroll callbacks do nothing.
 */
package com.dranelia.method.fragments.memberWorkoutLog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dranelia.method.R
import com.dranelia.method.views.HeaderView
import com.google.firebase.analytics.FirebaseAnalytics

class StepsLeaderboardFragment : Fragment() {
    /**
     * Created in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var pagerAdapter: StepsLeaderboardPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_steps_leaderboard, container, false)
        // Keeps this fragment instance across configuration changes.
        retainInstance = true
        view.findViewById<HeaderView>(R.id.header_view).setBackButtonVisible(true)

        val pager = view.findViewById<ViewPager>(R.id.view_pager)
        pagerAdapter = StepsLeaderboardPagerAdapter(childFragmentManager)
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Runs on page changes, so the page shown first is not reported from here; each
            // position 0 to 2 maps to its own screen name under one class name.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        activity?.let {
                            FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Today Steps Leaderboard",
                                    "Steps Leaderboard");
                        }
                    }
                    1 -> {
                        activity?.let {
                            FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Week Steps Leaderboard",
                                    "Steps Leaderboard");
                        }
                    }
                    2 -> {
                        activity?.let {
                            FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Month Steps Leaderboard",
                                    "Steps Leaderboard");
                        }
                    }
                }
            }
        })

        return view
    }
}
