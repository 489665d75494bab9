/*
 * Shows the dashboard as a vertical RecyclerView of category sections, each built from one key of
 * a JSON object. onCreateView builds the adapter around the current categories list, and setJson
 * later parses the JSON, replaces that list and passes it to the adapter through updateItems.
 * Sections are added in a fixed order, and a key that is missing or of the wrong JSON type simply
 * produces no section. Because categories is a field and retainInstance is set, data given to
 * setJson before the view exists is still handed to the adapter when onCreateView runs.
 */
package com.dranelia.method.fragments.dashboard

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.Category
import com.dranelia.method.model.DashboardCategory
import com.dranelia.method.retrofit.NotificationCenter
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.math.min
import unnamed.Post

class DashboardTabFragment : Fragment() {

    private lateinit var fragmentView: View
    private var recyclerViewAdapter: DashboardCategoryRecyclerAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Replaced, not cleared, on every non-null setJson call, so the adapter only sees new data
     * through updateItems or when it is built.
     */
    private var categories = ArrayList<DashboardCategory>()

    /*
     *  Smoothly scrolls the list back to the first item.
     */
    fun scrollToTop() {
        // Does nothing until onCreateView has set recyclerView.
        recyclerView?.smoothScrollToPosition(0)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_dashboard_tab, container, false)

        // Keeps this fragment instance, and with it the categories field, across configuration
        // changes.
        retainInstance = true

        // Get screen's height and width
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        // Uses the shorter screen side so the value does not change with orientation; on a
        // 1080x1920 display this gives 1060.
        val actualWidth = min(metrics.widthPixels, metrics.heightPixels) - 20
        // Integer conversion truncates, so 1060 / 1.6 = 662.5 becomes 662, which the adapter
        // receives as its width value.
        val widthToReduce = (actualWidth.toDouble() / 1.6).toInt()

        recyclerView = fragmentView.findViewById(R.id.recycler_view)
        recyclerViewAdapter = DashboardCategoryRecyclerAdapter(
            categories,
            widthToReduce,
            requireContext()
        )

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerViewAdapter
        }

        return fragmentView
    }

    fun setJson(json: JsonObject?) {
        if (json != null) {
            // A null json leaves both the list and the adapter untouched.
            categories = ArrayList()
            /*
             *  Crash Course
             */
            if (json.has("crash_course")
                && json.get("crash_course").isJsonObject
                && json.getAsJsonObject("crash_course").has("posts")
                && json.getAsJsonObject("crash_course").get("posts").isJsonArray
                && (json.getAsJsonObject("crash_course")
                    .get("posts")
                    .asJsonArray).size() > 0
            ) {
                // Crash course is the only section whose posts must be a non-empty array before it
                // is parsed.
                val posts =
                    Gson().fromJson(
                        json.getAsJsonObject("crash_course").getAsJsonArray("posts"),
                        Array<Post>::class.java
                    )
                val postArray = ArrayList(posts.asList())
                // Posts are tagged with the key itself, and those with is_category == 1 are
                // dropped afterwards, so the section can still be added with an empty list if
                // every post was a category.
                postArray.apply {
                    forEach { post ->
                        post.category_name = "crash_course"
                    }
                    // CONSIDER 1 for Crash Course is_category so don't display!
                    removeAll { post -> post.is_category == 1 }
                }
                categories.add(DashboardCategory("crash_course", postArray, null))
            } else {
                // When there are no crash course posts, the tutorial notification is sent 1.5
                // seconds later on the looper of the thread calling setJson instead of adding a
                // section.
                Handler().postDelayed({
                    NotificationCenter.defaultCenter()?.postNotification("showCrashCourseTutorial")
                }, 1500)
            }

            /*
             *  Daily Workout
             */
            if (json.has("daily_workout")
                && json.get("daily_workout").isJsonObject
                && json.getAsJsonObject("daily_workout").has("posts")
            ) {
                val posts = Gson().fromJson(
                    json.getAsJsonObject("daily_workout").getAsJsonArray("posts"),
                    Array<Post>::class.java
                )
                val postArray = ArrayList(posts.asList())
                postArray.apply {
                    // Daily workout and exercise library posts are tagged with display text,
                    // unlike crash course, which uses its JSON key.
                    forEach { post ->
                        post.category_name = "Daily Workout"
                    }
                }
                categories.add(DashboardCategory("daily_workout", postArray, null))
            }

            /*
             *  Exercise Library
             */
            if (json.has("exercise_lib")
                && json.get("exercise_lib").isJsonObject
                && json.getAsJsonObject("exercise_lib").has("posts")
            ) {
                val posts = Gson().fromJson(
                    json.getAsJsonObject("exercise_lib").getAsJsonArray("posts"),
                    Array<Post>::class.java
                )

                val postArray = ArrayList(posts.asList())
                postArray.apply {
                    forEach { post ->
                        post.category_name = "Exercise Library"
                    }
                }
                categories.add(DashboardCategory("exercise_lib", postArray, null))
            }

            /*
             *  Topic of the Month
             */
            if (json.has("topic_of_the_month") && json.get("topic_of_the_month").isJsonArray) {
                // This section carries categories in the third DashboardCategory argument and
                // leaves posts null; all other sections do the opposite.
                val category = Gson().fromJson(
                    json.getAsJsonArray("topic_of_the_month"),
                    Array<Category>::class.java
                ) as Array<Category>
                val categoryArray = ArrayList(category.asList())
                categories.add(DashboardCategory("topic_of_the_month", null, categoryArray))
            }

            /*
             *  In the Gym
             */
            if (json.has("in_the_gym_with_robin") && json.get("in_the_gym_with_robin").isJsonArray) {
                // Here and in the next two sections the value is a top-level array rather than an
                // object holding posts, and no category_name is set.
                val posts = Gson().fromJson(
                    json.getAsJsonArray("in_the_gym_with_robin"),
                    Array<Post>::class.java
                )
                val postArray = ArrayList(posts.asList())
                categories.add(DashboardCategory("in_the_gym_with_robin", postArray, null))
            }

            /*
             *  QnA
             */
            if (json.has("qna") && json.get("qna").isJsonArray) {
                val posts =
                    Gson().fromJson(json.getAsJsonArray("qna"), Array<Post>::class.java)
                val postArray = ArrayList(posts.asList())
                categories.add(DashboardCategory("qna", postArray, null))
            }

            /*
             *  Live Streaming
             */
            if (json.has("live_streaming") && json.get("live_streaming").isJsonArray) {
                val posts = Gson().fromJson(
                    json.getAsJsonArray("live_streaming"),
                    Array<Post>::class.java
                )
                val postArray = ArrayList(posts.asList())
                categories.add(DashboardCategory("live_streaming", postArray, null))
            }

            /*
             *  Current Workout
             */
            if (json.has("current_workout")
                && json.get("current_workout").isJsonObject
                && json.getAsJsonObject("current_workout").has("posts")
            ) {
                // Get posts array(type JsonArray)
                val postsArr = json.getAsJsonObject("current_workout").getAsJsonArray("posts")
                val posts = Gson().fromJson(postsArr, Array<Post>::class.java)
                // Repackage the array itself to be mutable.
                val postArray = ArrayList(posts.asList())
                // Builds a filtered copy rather than removing from postArray.
                val postsToReturn = ArrayList<Post>()
                postsToReturn.apply {
                    postArray.forEach { post ->
                        if ((!(post.video_info.isNullOrEmpty()) && post.video_info?.firstOrNull() != null) || post.is_logable == 1)
                            add(post)
                    }
                }
                // Added even when the filter leaves no posts.
                categories.add(DashboardCategory("current_workout", postsToReturn, null))
            }

            // Before onCreateView the adapter is null and this call is skipped, but the new list
            // stays in categories and is given to the adapter when it is created.
            recyclerViewAdapter?.updateItems(categories)

        }
    }
}
