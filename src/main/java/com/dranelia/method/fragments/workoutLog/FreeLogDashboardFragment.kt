/*
 * Builds the workout log dashboard: a banner for the current workout plan above a ViewPager with
 * three tabs (workout plans, log history and an empty placeholder page). Reaching the placeholder
 * does not leave the user there; it pushes an UnlockPlanFragment showing the community message,
 * and after one second the pager jumps back to the last real page. The banner is refreshed on
 * creation and whenever the "checkCurrentPlan" notification fires. The observer is registered in
 * onCreateView and removed in onDestroyView. A tabs tutorial is shown once, tracked by a
 * shared-preferences flag.
 */
package com.dranelia.method.fragments.workoutLog

import android.content.Context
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
import com.dranelia.method.retrofit.NotificationCenter
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics

class FreeLogDashboardFragment : Fragment() {
    private lateinit var pagerAdapter: FreeLogDashboardAdapter
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    lateinit var fragmentView: View
    /**
     * Index of the last page other than the placeholder (0 or 1); showCommunityAlert returns the
     * pager here.
     */
    var currentPage = 0
    /**
     * Guard so that the repeated scroll and select callbacks on page 2 push the alert only once;
     * it is cleared by the delayed reset in showCommunityAlert.
     */
    var inCommunity: Boolean = false
    /**
     * Held in a field so the same Runnable instance is passed to both addFunctionForNotification
     * and removeFunctionForNotification.
     */
    private val checkCurrentPlanObserver = Runnable {
        checkCurrentPlan()
    }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_free_log_dashboard, container, false)
        retainInstance = true
        // Must run after the inflate above, because checkCurrentPlan looks up views through
        // fragmentView.
        checkCurrentPlan()
        NotificationCenter.defaultCenter()?.addFunctionForNotification("checkCurrentPlan", checkCurrentPlanObserver)
        tabLayout = fragmentView.findViewById(R.id.tabLayout)
        viewPager = fragmentView.findViewById(R.id.viewPager)
        var fragList: ArrayList<Fragment> = arrayListOf()
        fragList.add(WorkoutPlansFragment.newInstance(true))
        fragList.add(LogHistoryFragment())
        // placeholder page; selecting it opens the community alert instead
        fragList.add(Fragment())
        pagerAdapter = FreeLogDashboardAdapter(fragList, childFragmentManager)
        viewPager?.adapter = pagerAdapter
        tabLayout?.setupWithViewPager(viewPager)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
                // Fires many times during a drag. For example, from page 1 toward the placeholder,
                // currentPage stays 1 and the alert is pushed once while inCommunity is true.
                if (position == 2) {if (!inCommunity) showCommunityAlert()} else {currentPage = position}

            }


            // Only pages 0 and 1 report a screen name to analytics; the placeholder logs nothing.
            override fun onPageSelected(position: Int) {
                when (position){
                    0 -> {
                        activity?.let{
                            FirebaseAnalytics.getInstance(it.applicationContext)
                                    .setCurrentScreen(it,
                                            "Workout Programs", "Workout Log")
                        }
                    }
                    1 -> {
                        activity?.let{
                            FirebaseAnalytics.getInstance(it.applicationContext)
                                    .setCurrentScreen(it,
                                            "History", "Workout Log")
                        }
                    }
                }

                if (position == 2) {if (!inCommunity) showCommunityAlert()} else {currentPage = position}

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        return fragmentView
    }

    override fun onDestroyView() {
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("checkCurrentPlan", checkCurrentPlanObserver)
        super.onDestroyView()
    }

    /**
     * With no current plan the banner is hidden. Otherwise its title is rendered from the plan's
     * HTML text, and a tap pushes CurrentPlanFragment, which assumes the host is
     * FreeWorkoutLogActivity.
     */
    fun checkCurrentPlan(){
        if (DataManager.getInstance().getCurrentWorkoutPlan(context) == null){
            fragmentView.findViewById<ConstraintLayout>(R.id.current_plan_view).visibility = View.GONE
        }else {
            fragmentView.findViewById<TextView>(R.id.plan_title).text =
                    Html.fromHtml(DataManager.getInstance().getCurrentWorkoutPlan(context)!!.planTitle)
            fragmentView.findViewById<ConstraintLayout>(R.id.current_plan_view).visibility =
                    View.VISIBLE
            fragmentView.findViewById<ConstraintLayout>(R.id.current_plan_view).setOnClickListener {
                (activity as FreeWorkoutLogActivity).pushFragment(CurrentPlanFragment(),
                        "CurrentPlanFragment")
            }
        }
    }

    /**
     * Marks inCommunity before pushing so scroll callbacks arriving meanwhile do nothing. The host
     * is picked by the context's type, and only FreeWorkoutLogActivity gets the extra true
     * argument.
     */
    fun showCommunityAlert(){
        try {
            inCommunity = true
            val fragment: UnlockPlanFragment = UnlockPlanFragment.newInstance(0)
            if (context is FreeWorkoutLogActivity) {
                (context as FreeWorkoutLogActivity).pushFragment(fragment,
                        "UnlockPlanFragment", true)
            } else {
                (context as MainActivity).pushFragment(fragment, "UnlockPlanFragment")
            }
            // Called after the fragment has been handed to the host's pushFragment.
            fragment.showCommunityMessage()
        }catch (e: Exception){
            e.printStackTrace()
        }

        // go back to the last real page once the alert is shown
        Handler().postDelayed({
            viewPager?.setCurrentItem(currentPage, false)
            inCommunity = false
        }, 1000)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mSharedPreferences = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        //onboarding check
        if (mSharedPreferences != null && !mSharedPreferences.getBoolean("freeUserTabsTutorialFragment", false)) {
            (activity as FreeWorkoutLogActivity).showTabsTutorial()
            mSharedPreferences?.edit()?.putBoolean("freeUserTabsTutorialFragment", true)?.apply()
        }
    }
}
