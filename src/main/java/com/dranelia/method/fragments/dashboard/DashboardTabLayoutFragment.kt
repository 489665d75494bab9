/*
 * Hosts a bottom bar of six tabs (Home, Workouts, Diet, Exercises, Learn, Watch) and swaps the
 * matching child fragment into one container whenever a tab is selected. Dashboard JSON comes from
 * ApiClient.getDashboard and goes into parseResponse, which passes it to the home and learn
 * fragments and updates DataManager.videoPoints. The same JSON is cached under "dashboard_data",
 * so onCreateView can show the cached copy before the network answers. Named Runnables are
 * registered with NotificationCenter in onCreateView and removed in onDestroyView, which lets
 * other screens switch tabs or trigger a reload by notification name.
 */
package com.dranelia.method.fragments.dashboard

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.fragments.DraneliaTvFragment
import com.dranelia.method.fragments.challenge.ChallengeProvider
import com.dranelia.method.fragments.diet.DietMainFragment
import com.dranelia.method.fragments.exerciseLibrary.ExercisesLibraryFragment
import com.dranelia.method.fragments.memberWorkoutLog.MainWorkoutsFragment
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.HeaderView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonParser

import java.util.Date

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig

/**
 * Its view must be created before any Runnable or loadData runs, because they all touch the
 * lateinit views fragmentView and refreshLayout.
 */
class DashboardTabLayoutFragment : Fragment() {
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var fragmentView: View
    /**
     * Child fragments are kept in fields so each tab reuses one instance instead of building a new
     * one on every switch. onCreateView creates them together.
     */
    private var homeFragment: HomeFragment? = null
    private var workoutsFragment: MainWorkoutsFragment? = null
    private var learnFragment: DashboardTabFragment? = null
    private var watchFragment: DraneliaTvFragment? = null
    private var exercisesFragment: ExercisesLibraryFragment? = null
    private var dietFragment: DietMainFragment? = null

    /**
     * Re-renders from the cached dashboard JSON without a network call. If nothing is cached,
     * getJson's result is passed to parseResponse, which does nothing on null.
     */
    private val reloadWorkoutInProgress = Runnable {
        parseResponse(DataManager.getInstance().getJson("dashboard_data", context))
    }

    /**
     * Tab indices follow the order of addTab in setupTabLayout: 0 Home, 1 Workouts, 2 Diet, 3
     * Exercises, 4 Learn, 5 Watch. If that order changes, every getTabAt index in these Runnables
     * must change with it.
     */
    private val openDashboardWatch = Runnable {
        fragmentView.findViewById<TabLayout>(R.id.bottom_tab_layout).selectTab(fragmentView.findViewById<TabLayout>(R.id.bottom_tab_layout).getTabAt(5))
    }

    private val openDashboardWorkouts = Runnable {
        fragmentView.findViewById<TabLayout>(R.id.bottom_tab_layout).selectTab(fragmentView.findViewById<TabLayout>(R.id.bottom_tab_layout).getTabAt(1))
    }

    /**
     * loadData is asynchronous, so the Learn tab (index 4) is selected at once with the current
     * data and is refreshed when the response is parsed.
     */
    private val openDashboardLearn = Runnable {
        loadData()
        fragmentView.findViewById<TabLayout>(R.id.bottom_tab_layout).selectTab(fragmentView.findViewById<TabLayout>(R.id.bottom_tab_layout).getTabAt(4))
    }

    private val openDashboardDiet = Runnable {
        fragmentView.findViewById<TabLayout>(R.id.bottom_tab_layout).selectTab(fragmentView.findViewById<TabLayout>(R.id.bottom_tab_layout).getTabAt(2))
    }

    private val refreshWatchLater = Runnable {
        loadData()
    }

    private val refreshAfterUpgrade = Runnable {
        loadData()
    }

    /**
     * Set to this in onCreateView, so it points at the fragment whose view was created most
     * recently.
     */
    companion object {
        var instance: DashboardTabLayoutFragment? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_dashboard_tab_layout, container, false)
        instance = this
        // Retaining the instance keeps the child fragment fields across configuration changes.
        // This is why the check below can find homeFragment already set even when
        // savedInstanceState is not null.
        retainInstance = true
        refreshLayout = fragmentView.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { loadData() }

        // Fragments are built and fetched only on a fresh start or when nothing was retained. For
        // example, after a rotation with a retained instance, savedInstanceState is non-null and
        // homeFragment is non-null, so the existing fragments are reused and no network call is
        // made.
        if (savedInstanceState == null || homeFragment == null) {
            homeFragment = HomeFragment()
            workoutsFragment = MainWorkoutsFragment()
            learnFragment = DashboardTabFragment()
            watchFragment = DraneliaTvFragment()
            exercisesFragment = ExercisesLibraryFragment()
            dietFragment = DietMainFragment()
            // This must stay after refreshLayout is assigned, because loadData sets
            // refreshLayout.isRefreshing straight away.
            loadData()
        }

        // setupTabLayout commits homeFragment first. parseResponse then fills it from the cache,
        // so the screen shows data before loadData's response arrives.
        setupTabLayout()
        parseResponse(DataManager.getInstance().getJson("dashboard_data", context))
        // The same Runnable fields are passed to removeFunctionForNotification in onDestroyView,
        // which is why they are stored as properties and not written inline as lambdas.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadWorkoutInProgress", reloadWorkoutInProgress)
        NotificationCenter.defaultCenter()?.addFunctionForNotification("openDashboardWatch", openDashboardWatch)
        NotificationCenter.defaultCenter()?.addFunctionForNotification("openDashboardWorkouts", openDashboardWorkouts)
        NotificationCenter.defaultCenter()?.addFunctionForNotification("openDashboardLearn", openDashboardLearn)
        NotificationCenter.defaultCenter()?.addFunctionForNotification("openDashboardDiet", openDashboardDiet)
        NotificationCenter.defaultCenter()?.addFunctionForNotification("refreshWatchLater", refreshWatchLater)
        NotificationCenter.defaultCenter()?.addFunctionForNotification("refreshAfterUpgrade", refreshAfterUpgrade)

        return fragmentView
    }

    override fun onDestroyView() {
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("reloadWorkoutInProgress", reloadWorkoutInProgress)
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("openDashboardWatch", openDashboardWatch)
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("openDashboardWorkouts", openDashboardWorkouts)
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("openDashboardLearn", openDashboardLearn)
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("openDashboardDiet", openDashboardDiet)
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("refreshWatchLater", refreshWatchLater)
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("refreshAfterUpgrade", refreshAfterUpgrade)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs every time the view is created, including when the fragment comes back from the
        // back stack, not just on the first launch.
        ChallengeProvider.shared.checkChallenge(activity)
    }

    private fun setupTabLayout() {
        val bottomTabLayout = fragmentView.findViewById<TabLayout>(R.id.bottom_tab_layout)
        // Tabs are only added when a context is present. The first tab is added already selected,
        // before the listener is attached below, so onTabSelected is not called for it; that is
        // why Home is committed by hand afterwards.
        context?.let { context ->
            bottomTabLayout.addTab(bottomTabLayout.newTab().apply {
                icon = ContextCompat.getDrawable(context, R.drawable.nav_home)
                text = "Home"
                // The tag is an Int resource id. Its toString is used as the child fragment
                // manager tag, so the tag used when committing and the tag used when looking up
                // must both come from this value.
                tag = R.id.nav_home
            }, true)

            bottomTabLayout.addTab(bottomTabLayout.newTab().apply {
                icon = ContextCompat.getDrawable(context, R.drawable.nav_workouts)
                text = "Workouts"
                tag = R.id.nav_workouts
            })

            bottomTabLayout.addTab(bottomTabLayout.newTab().apply {
                icon = ContextCompat.getDrawable(context, R.drawable.nav_diet)
                text = "Diet"
                tag = R.id.nav_diet
            })
            bottomTabLayout.addTab(bottomTabLayout.newTab().apply {
                icon = ContextCompat.getDrawable(context, R.drawable.nav_exercises)
                text = "Exercises"
                tag = R.id.nav_exercises
            })

            bottomTabLayout.addTab(bottomTabLayout.newTab().apply {
                icon = ContextCompat.getDrawable(context, R.drawable.nav_learn)
                text = "Learn"
                tag = R.id.nav_learn
            })

            bottomTabLayout.addTab(bottomTabLayout.newTab().apply {
                icon = ContextCompat.getDrawable(context, R.drawable.nav_watch)
                text = "Watch"
                tag = R.id.nav_watch
            })
        }

        homeFragment?.let {
            childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, it, R.id.nav_home.toString()).commit()
        }

        bottomTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Any exception while switching is caught and ignored, so a failed switch leaves
                // the previous fragment and header state as they were.
                try {
                    // The manager is checked first for a fragment already committed under the
                    // tab's tag. The field is used only when the manager has none.
                    val fragment = childFragmentManager.findFragmentByTag(tab?.tag.toString()) ?: when (tab?.tag) {
                        R.id.nav_home -> homeFragment
                        R.id.nav_workouts -> workoutsFragment
                        R.id.nav_learn -> learnFragment
                        R.id.nav_watch -> watchFragment
                        R.id.nav_diet -> dietFragment
                        R.id.nav_exercises -> exercisesFragment
                        else -> null
                    }

                    // Pull-to-refresh is enabled only on Home and Learn, the two tabs that
                    // parseResponse feeds from the dashboard JSON.
                    refreshLayout.isEnabled = tab?.tag == R.id.nav_home || tab?.tag == R.id.nav_learn

                    fragment?.let {
                        childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, tab?.tag.toString()).commit()
                    }

                    activity?.let {
                        FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, tab?.text.toString(), "Dashboard")
                    }

                    // Workouts shows the log button and Diet shows the help button. Every other
                    // tab hides both buttons.
                    if (tab?.tag == R.id.nav_workouts) {
                        view?.findViewById<HeaderView>(R.id.header_view)?.showWorkoutLogButton(true)
                    } else if (tab?.tag == R.id.nav_diet) {
                        view?.findViewById<HeaderView>(R.id.header_view)?.showDietHelpButton(true)
                    } else {
                        view?.findViewById<HeaderView>(R.id.header_view)?.showWorkoutLogButton(false)
                        view?.findViewById<HeaderView>(R.id.header_view)?.showDietHelpButton(false)
                    }
                } catch (exception: Exception) {
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            // Reselecting the active tab scrolls its fragment back to the top. Fragment types not
            // checked below are ignored.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                try {
                    val fragment = childFragmentManager.findFragmentByTag(tab?.tag.toString() ?: tag)
                            ?: when (tab?.tag) {
                                R.id.nav_home -> homeFragment
                                R.id.nav_workouts -> workoutsFragment
                                R.id.nav_learn -> learnFragment
                                R.id.nav_watch -> watchFragment
                                R.id.nav_diet -> dietFragment
                                R.id.nav_exercises -> exercisesFragment
                                else -> null
                            }

                    if (fragment is HomeFragment) fragment.scrollToTop()
                    else if (fragment is DraneliaTvFragment) fragment.scrollToTop()
                    else if (fragment is DashboardFinishFragment) fragment.scrollToTop()
                    else if (fragment is DashboardTabFragment) fragment.scrollToTop()
                    else if (fragment is ExercisesLibraryFragment) fragment.scrollToTop()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        })
    }

    private fun loadData() {
        // Both onResponse and onFailure turn the spinner off, so it stops whether the request
        // succeeds or fails.
        refreshLayout.isRefreshing = true
        ApiClient.getDashboard(object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                refreshLayout.isRefreshing = false
                response?.let {
                    // The payload is turned into a string once. That string is parsed for display
                    // and then saved under "dashboard_data", which onCreateView and
                    // reloadWorkoutInProgress read later.
                    val jsonString = it.data.toString()
                    parseResponse(jsonString)
                    DataManager.getInstance().saveJson(jsonString, "dashboard_data", context)
                }
            }

            // On failure, the cached data and current screen stay as they are. Only a message is
            // shown, and only while the fragment is still attached to an activity.
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                refreshLayout.isRefreshing = false
                activity?.let {
                    Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help")
                }
            }
        })
    }

    /**
     * The input must be a JSON object with a "sub_navigation" object holding "learn", and an
     * "icon" object. Malformed JSON or a missing key throws here, and nothing in this method
     * catches it.
     */
    fun parseResponse(jsonStr: String?) {
        jsonStr?.let {
            val json = JsonParser().parse(it).asJsonObject

            homeFragment?.setJson(json)
            // The learn fragment gets only the nested sub_navigation.learn object, while the home
            // fragment gets the whole response.
            learnFragment?.setJson(json.getAsJsonObject("sub_navigation").getAsJsonObject("learn"))

            // videoPoints is updated only when the value is not JSON null. For example,
            // {"icon":{"video_points":12}} sets it to 12, while a JSON null for video_points keeps
            // the previous value.
            if (!json["icon"].asJsonObject["video_points"].isJsonNull) {
                DataManager.videoPoints = json["icon"].asJsonObject["video_points"].asInt
            }
        }
    }

    fun showTabsTutorial() {
        // The tutorial is skipped only when the user is known and not new. If getCurrentUser
        // returns null, the comparison with false fails and the tutorial still runs.
        if (DataManager.getInstance().getCurrentUser(context)?.isUserNew == false) return
        // The one-second delay gives the tab views time to be laid out before the showcase looks
        // up and highlights them.
        Handler().postDelayed({
            val config = ShowcaseConfig()
            activity?.let {
                config.maskColor = it.getColor(R.color.colorPrimaryDark)
            }
            config.delay = 100
            // Using the current date string gives the sequence a fresh id on each call, so the
            // library's per-id tracking does not stop it from showing again.
            val sequence = MaterialShowcaseSequence(activity, Date().toString())
            sequence.setConfig(config)
            sequence.addSequenceItem(fragmentView.findViewById(R.id.program_tab_view), "Scroll through here to find a Program to start!", "NEXT")
            sequence.addSequenceItem(fragmentView.findViewById(R.id.workout_tab_view), "Need a Quick Workout? These individual workouts are NOT part of any program. These can be added to the end of existing workouts from Full Programs, or be performed as separate Workout Days as desired", "NEXT")
            sequence.addSequenceItem(fragmentView.findViewById(R.id.daily_tab_view), "Want to follow my workouts?\nAnytime I post a workout you can add to your workout log", "NEXT")
            sequence.addSequenceItem(fragmentView.findViewById<HeaderView>(R.id.header_view).findViewById(R.id.faq_button), "Unsure about how this all works? Tap here to read how to get the most out of this Library", "NEXT")
            sequence.addSequenceItem(fragmentView.findViewById<HeaderView>(R.id.header_view).findViewById(R.id.workout_history_button), "Tap here to access the Dranelia Community or view your workout history", "NEXT")
            sequence.start()
        }, 1000)
    }
}
