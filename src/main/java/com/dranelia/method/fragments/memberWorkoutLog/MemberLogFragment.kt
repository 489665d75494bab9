/*
 * Shows the member's workout log as a three-page pager under an optional banner for the current
 * plan. Whenever the pager lands on page 2, the fragment pushes an UnlockPlanFragment onto the
 * host activity and, a second later, jumps back to the last other page. currentPage records that
 * page, and inCommunity blocks repeat pushes while the return is pending. Pages 0 and 1 report a
 * screen name to Firebase Analytics when selected.
 */
package com.dranelia.method.fragments.memberWorkoutLog

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.workoutLog.UnlockPlanFragment
import com.google.firebase.analytics.FirebaseAnalytics

class MemberLogFragment : Fragment() {
    private lateinit var fragmentView: View
    /**
     * Raised from the push until the delayed return runs, so the many scroll callbacks at page 2
     * cause only one push.
     */
    var inCommunity = false
    /**
     * Last page other than 2 that the pager reached; the delayed return jumps back to it.
     */
    var currentPage = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentView = inflater.inflate(R.layout.fragment_member_log, container, false)
        retainInstance = true
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no current plan the banner is hidden; otherwise its title is rendered from HTML and
        // tapping it asks MainActivity to open the current workout.
        if (DataManager.getInstance().getCurrentWorkoutPlan(context) == null) {
            fragmentView.findViewById<ConstraintLayout>(R.id.current_plan_view).visibility = View.GONE
        } else {
            fragmentView.findViewById<TextView>(R.id.plan_title).text =
                Html.fromHtml(DataManager.getInstance().getCurrentWorkoutPlan(context)!!.planTitle)
            fragmentView.findViewById<ConstraintLayout>(R.id.current_plan_view).visibility = View.VISIBLE
            fragmentView.findViewById<ConstraintLayout>(R.id.current_plan_view).setOnClickListener {
                (activity as MainActivity).goCurrentWorkout()
            }
        }
        fragmentView.findViewById<ViewPager>(R.id.view_pager).adapter =
            MemberWorkoutLogPagerAdapter(childFragmentManager)
        fragmentView.findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            // Position is the page at the left edge, so while dragging from page 1 toward 2 it
            // stays 1 and only becomes 2 once page 2 fills the view.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (position == 2) {
                    if (!inCommunity) {
                        showCommunityAlert()
                    }
                } else {
                    currentPage = position
                }
            }

            override fun onPageSelected(position: Int) {

                when (position) {
                    0 -> {
                        activity?.let {
                            FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Logged Workouts",
                                    "Workout Log");
                        }
                    }
                    1 -> {
                        activity?.let {
                            FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "History",
                                    "Workout Log");
                        }
                    }
                }
                // Repeats the scroll check; whichever callback sees page 2 first raises
                // inCommunity, so the other does not push a second screen.
                if (position == 2) {
                    if (!inCommunity) {
                        showCommunityAlert()
                    }
                } else {
                    currentPage = position
                }
            }
        })
    }

    fun showCommunityAlert() {
        try {
            inCommunity = true
            val unlockPlanFragment = UnlockPlanFragment.newInstance(0)
            // A context of any other type makes the cast throw; the exception is only printed, and
            // the return to currentPage is still scheduled.
            if (context is FreeWorkoutLogActivity) {
                (context as FreeWorkoutLogActivity).pushFragment(unlockPlanFragment, "UnlockPlanFragment", true)
            } else {
                (context as MainActivity).pushFragment(unlockPlanFragment, "UnlockPlanFragment")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Return to the previous page once the unlock screen has been pushed
        val handler = Handler()
        // After 1000 ms, jump back without animation and clear the flag, so a later visit to page
        // 2 can push the unlock screen again.
        handler.postDelayed(Runnable {
            fragmentView.findViewById<ViewPager>(R.id.view_pager)?.setCurrentItem(currentPage, false)
            inCommunity = false
        }, 1000)
    }
}
