/*
 * Hosts the workout-log pager and a banner for the current workout plan. The ViewPager uses
 * WorkoutsPagerAdapter: selecting page 0 or 1 records an analytics screen name, and reaching page
 * 2 switches the main navigation to the daily screen. currentPage and inDaily are shared between
 * the page listener and goDailyScreen, so the pager can return to the last regular page afterwards
 * without triggering the switch twice. Two notifications reach the fragment from elsewhere:
 * "openIndividualWorkouts" moves the pager to page 1, and "checkCurrentPlan" re-evaluates the
 * banner.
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
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.retrofit.NotificationCenter
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A simple [Fragment] subclass.
 */
class MainWorkoutsFragment : Fragment() {

    lateinit var fragmentView: View
    /**
     * Holds the last position other than 2. For example, settling on page 1 stores 1, so returning
     * from the daily screen lands on page 1.
     */
    var currentPage: Int = 0
    /**
     * Set to true from the start of goDailyScreen until the delayed reset. This stops the repeated
     * scroll and select callbacks at position 2 from switching again in the meantime.
     */
    var inDaily: Boolean = false

    /**
     * Moves the pager to page 1 with animation.
     */
    private val openIndividualWorkouts = Runnable {
        val viewPager = fragmentView.findViewById<ViewPager>(R.id.view_pager)
        viewPager.setCurrentItem(1, true)
    }

    private val checkCurrentPlanObserver = Runnable {
        checkCurrentPlan()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        fragmentView =  inflater.inflate(R.layout.fragment_main_workouts, container, false)
        // Keeps this fragment object, with currentPage and inDaily, across configuration changes,
        // while its view is rebuilt.
        retainInstance = true
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These observers are added on every onViewCreated and removed in onDestroyView.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("openIndividualWorkouts", openIndividualWorkouts)

        NotificationCenter.defaultCenter()?.addFunctionForNotification("checkCurrentPlan", checkCurrentPlanObserver)

        // Sets the banner's visibility and title before the pager is configured.
        checkCurrentPlan()

        val viewPager = fragmentView.findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = WorkoutsPagerAdapter(childFragmentManager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // This callback fires many times during a drag. Any report of position 2 triggers
                // the daily switch, and every other position is recorded.
                if (position == 2) {
                    if (!inDaily) {
                        goDailyScreen()
                    }
                } else {
                    currentPage = position
                }
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        //Already there
                        val activity = getActivity()
                        if (activity != null) {
                            val mFirebaseAnalytics =
                                FirebaseAnalytics.getInstance(activity.getApplicationContext())
                            // Records which pager tab the member is viewing. The third argument is
                            // passed as the screen class name.
                            mFirebaseAnalytics.setCurrentScreen(activity, "Program", "Workout Log")
                        }
                    }
                    1 -> {
                        //Going to workouts
                        val activity = getActivity()
                        if (activity != null) {
                            val mFirebaseAnalytics =
                                FirebaseAnalytics.getInstance(activity.getApplicationContext())
                            mFirebaseAnalytics.setCurrentScreen(activity, "Individual Workouts", "Workout Log")
                        }
                    }
                }

                // Both the scroll and select paths can reach here for the same swipe, and inDaily
                // lets only the first one call goDailyScreen.
                if (position == 2) {
                    if (!inDaily) {
                        goDailyScreen()
                    }
                } else {
                    currentPage = position
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onDestroyView() {
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("openIndividualWorkouts", openIndividualWorkouts)
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("checkCurrentPlan", checkCurrentPlanObserver)
        super.onDestroyView()
    }

    private fun checkCurrentPlan() {
        // A null plan hides the banner entirely. Otherwise the banner is shown with the plan's
        // title, and DataManager is queried a second time to read it.
        if (DataManager.getInstance().getCurrentWorkoutPlan(context) == null) {
            val currentPlanView =
                fragmentView.findViewById<ConstraintLayout>(R.id.current_plan_view)
            currentPlanView.visibility = View.GONE
        } else {
            val titleView = fragmentView.findViewById<TextView>(R.id.plan_title)
            // planTitle is treated as HTML, so its markup is rendered rather than shown as plain
            // text.
            titleView.text = Html.fromHtml(DataManager.getInstance().getCurrentWorkoutPlan(context)!!.planTitle)
            val currentPlanView =
                fragmentView.findViewById<ConstraintLayout>(R.id.current_plan_view)
            currentPlanView.visibility = View.VISIBLE

            currentPlanView.setOnClickListener {
                // The cast throws if the host activity is missing or is not a MainActivity.
                val activity = getActivity()
                (activity as MainActivity).goCurrentWorkout()
            }
        }
    }

    fun goDailyScreen() {
        try {
            // The flag is set before navigating so that pager callbacks arriving during the switch
            // are ignored.
            inDaily = true
            (context as MainActivity).selectMenuItem(R.id.nav_daily)
            // Once the daily screen is shown, move the pager back to the last regular page
            Handler().postDelayed({
                // Runs 1000 ms after posting. It jumps back to the stored page without animation
                // and only then clears inDaily.
                val viewPager = fragmentView.findViewById<ViewPager>(R.id.view_pager)
                viewPager?.setCurrentItem(currentPage, false)
                inDaily = false
            }, 1000)
        } catch( e: Exception) {
            // The catch covers the cast of context to MainActivity, which fails if context is null
            // or not a MainActivity. The delayed block runs later, outside this try.
            e.printStackTrace()
        }
    }
}
