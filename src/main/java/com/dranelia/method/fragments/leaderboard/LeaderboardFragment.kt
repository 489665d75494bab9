/*
 * Hosts the four leaderboard tabs in a ViewPager and fetches the combined badges-and-leaderboard
 * payload that the points pages read. loadData calls the get_badges_and_leaderboard action and
 * stores the returned object as JSON under kAchievements. It then posts refreshAchievements after
 * both success and failure, so listening pages reread the store and stop their spinners. Pages
 * request a new fetch by posting reloadAchievements, which this fragment listens for between
 * onViewCreated and onDestroyView.
 */
package com.dranelia.method.fragments.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.HeaderView

class LeaderboardFragment : Fragment() {

    private lateinit var pagerAdapter: LeaderboardPagerAdapter
    /**
     * Kept in a field so the exact instance that was registered can be passed again when
     * unregistering.
     */
    private val reloadAchievements = Runnable { loadData() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_leaderboard, container, false)
        // Asks the framework to keep this fragment instance across configuration changes instead
        // of recreating it.
        retainInstance = true
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<HeaderView>(R.id.header_view).setBackButtonVisible(true)
        val viewPager =
            view.findViewById<ViewPager>(R.id.view_pager)
        // childFragmentManager ties the tab fragments to this fragment's lifecycle rather than to
        // the activity's.
        pagerAdapter = LeaderboardPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter

        loadData()

        // Registration happens after the first fetch starts, so later reloadAchievements posts
        // from the pages trigger further fetches.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadAchievements", reloadAchievements)
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down so a later post cannot start a fetch for a
        // destroyed view.
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("reloadAchievements", reloadAchievements)
        super.onDestroyView()
    }

    private fun loadData() {
        ApiClient.actionV2("get_badges_and_leaderboard", object  :
            ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                response?.let {
                    // The data object is serialized back to a string, and that string is what the
                    // pages parse from kAchievements.
                    val jsonString = response.data.asJsonObject.toString()
                    DataManager.getInstance().saveJson(jsonString, "kAchievements", context)
                }
                // This is posted even when response is null, so pages redraw from whatever is
                // stored and clear their refresh spinners.
                NotificationCenter.defaultCenter()?.postNotification("refreshAchievements")
            }

            override fun onFailure(
                code: Int?, message: String?,
                response: ApiResponse?
            ) {
                // When the fragment has no activity, no message is shown. A null message falls
                // back to the generic text.
                activity?.let {
                    Extension.showFailureMessage(
                        it,
                        message ?: "Something went wrong. Please contact support for help"
                    )
                }
                NotificationCenter.defaultCenter()?.postNotification("refreshAchievements")
            }
        })
    }
}
