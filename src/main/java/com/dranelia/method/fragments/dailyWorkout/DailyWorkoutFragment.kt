/*
 * Hosts the daily workout screen: a four-page ViewPager filled from one "get_daily_trainer_post"
 * API call. onCreateView builds the adapter, swaps in any page fragments the child fragment
 * manager restored, reports the selected page to Firebase Analytics, and starts a load only on a
 * fresh creation. loadData parses the response and pushes the main post to page 0, previous posts
 * to page 1, and the split and FAQ text to pages 2 and 3. Pull-to-refresh runs the same load
 * again.
 */
package com.dranelia.method.fragments.dailyWorkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.dranelia.method.R
import com.dranelia.method.fragments.exerciseLibrary.ExerciseCategoryFragment
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.views.HeaderView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import unnamed.Post

class DailyWorkoutFragment : Fragment(){

    /**
     * Rebuilt in each onCreateView. loadData reaches the pages only through this adapter, so its
     * array must hold the fragments actually on screen.
     */
    private var pagerAdapter: DailyPagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_daily_workout, container, false)
        view.findViewById<HeaderView>(R.id.header_view)?.setBackButtonVisible(true)
        // Keeps this fragment across configuration changes; its child fragment manager is new, so
        // pagerAdapter is built again.
        retainInstance = true

        view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            loadData()
        }

        val viewPager = view.findViewById<ViewPager>(R.id.pager)
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
        // lookup finds, for example, position 2 under that id with ":2" appended.
        pagerAdapter = DailyPagerAdapter(childFragmentManager).apply {
            // Pages the child fragment manager restored are the ones shown, so loadData must reach them.
            for (i in fragments.indices) childFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:$i")?.let { fragments[i] = it }
        }
        viewPager.adapter = pagerAdapter

        // The screen names follow the page titles in DailyPagerAdapter, and a position past 3 logs
        // an empty name.
        viewPager.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                val screenName = when(position){
                    0 -> "Today's Workout"
                    1 -> "Previous Workouts"
                    2 -> "Training Split"
                    3 -> "FAQs"
                    else -> ""
                }
                activity?.apply {
                    FirebaseAnalytics.getInstance(applicationContext).setCurrentScreen(
                        this,
                        screenName,
                        "Daily Workout"
                    )
                }
            }
        })

        // On a restore no request is made: the pages keep what they already hold until the user
        // pulls to refresh.
        if(savedInstanceState == null){
            view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
            loadData()
        }

        return view
    }

    private fun loadData(){
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
        ApiClient.action("get_daily_trainer_post", object: ApiClient.ApiRequestCallback{
            override fun onResponse(response: ApiResponse?) {
                // The spinner is cleared before any parsing, so it stops even if the payload is
                // not what the code expects.
                view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false

                // A null response ends the load silently and leaves every page as it was.
                if(response != null){
                    val post = Gson().fromJson(response.data.asJsonObject.get("post"), Post::class.java)
                    (pagerAdapter?.getItem(0) as WorkoutFragment).setPost(post)

                    // "previous_post" may be an array or a single object. The array parse is tried
                    // first. If Gson throws, for example on {"previous_post": {...}}, the value is
                    // parsed as one Post and wrapped in a one-item list. If that also throws, page
                    // 1 gets an empty list.
                    try {
                        val previousPosts = Gson().fromJson(
                            response.data.asJsonObject.get("previous_post"),
                            Array<Post>::class.java
                        )
                        (pagerAdapter?.getItem(1) as ExerciseCategoryFragment).setPosts(ArrayList(previousPosts.asList()))
                    }catch (e: Exception){
                        try {
                            val previousPost = Gson().fromJson(
                                response.data.asJsonObject.get("previous_post"),
                                Post::class.java
                            )
                            (pagerAdapter?.getItem(1) as ExerciseCategoryFragment).setPosts(
                                arrayListOf(
                                    previousPost
                                )
                            )
                        }catch (e: Exception){
                            (pagerAdapter?.getItem(1) as ExerciseCategoryFragment).setPosts(ArrayList())
                        }
                    }

                    // Entries are routed by title, ignoring case. A title containing "split", such
                    // as "Training Split", fills page 2. Otherwise a title containing "faq" fills
                    // page 3. A title with both goes to page 2, later matches overwrite earlier
                    // ones, and entries without a matching title are skipped.
                    val contentList = response.data.asJsonObject.getAsJsonArray("content")
                    for(contentElement in contentList){
                        val contentObject = contentElement.asJsonObject
                        if(contentObject.has("title") && contentObject.get("title").asString.contains("split", true)){
                            val description = contentObject.get("description").asString
                            (pagerAdapter?.getItem(2) as TextFragment).setText(description)
                        }
                        else if(contentObject.has("title") && contentObject.get("title").asString.contains("faq", true)){
                            val description = contentObject.get("description").asString
                            (pagerAdapter?.getItem(3) as TextFragment).setText(description)
                        }
                    }
                }
            }

            // The failure message falls back to a fixed support text when the server sends none.
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                activity?.apply {
                    Extension.showFailureMessage(
                        this,
                        message ?: "Something went wrong. Please contact support for help"
                    )
                }
            }

        })
    }

}
