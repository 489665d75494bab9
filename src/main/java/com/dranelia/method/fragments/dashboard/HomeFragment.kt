/*
 * Home dashboard screen: it shows the user's avatar, points and badge progress, a horizontally
 * snapping crash-course carousel, an account or workout shortcut, and a vertical feed of post
 * cards. onCreateView inflates the layout, wires both lists and registers NotificationCenter
 * handlers that re-run setUser or checkWorkoutLog, or toggle the challenge banner. Outside code
 * calls setJson with a home-feed JSON object. It rebuilds the feed from that JSON and from workout
 * state stored in DataManager, then hands the result to the feed adapter. fragmentView is assigned
 * in onCreateView, so setJson, scrollToTop and the handlers must run after it.
 */
package com.dranelia.method.fragments.dashboard

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.CrashCourseStep
import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.challenge.ChallengeProvider
import com.dranelia.method.model.Workout
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.PostsRecyclerAdapter
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import unnamed.Post

class HomeFragment : Fragment() {
    private lateinit var fragmentView: View
    /**
     * Every setJson call replaces this with a new list. The adapter is built with the first list
     * and gets each later one through updateItems.
     */
    private var posts = ArrayList<Post>()
    private var recyclerViewAdapter: PostsRecyclerAdapter? = null
    /**
     * Holds the last non-null context seen by setJson, so the workout lookups there still get a
     * context when the fragment has none at that moment.
     */
    private var mContext: Context? = null
    private var liveStreamPost: Post? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  {
        fragmentView = inflater.inflate(R.layout.fragment_home, container, false)
        // Keeps this instance, including posts and mContext, across activity recreation, while the
        // view itself is inflated again.
        retainInstance = true
        // Must come after fragmentView is assigned, because it writes into account_text_view.
        checkWorkoutLog()

        // The host must be MainActivity; the click casts context to it.
        fragmentView.findViewById<ConstraintLayout>(R.id.badge_view).setOnClickListener {
            (context as MainActivity).goLeaderboard()
        }
        val snapperLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val snapHelper: SnapHelper = PagerSnapHelper() // Snap to center
        fragmentView.findViewById<RecyclerView>(R.id.crash_course_recycler).apply {
            adapter = CrashCourseAdapter(context)
            layoutManager = snapperLayoutManager
        }
        // Attaching the PagerSnapHelper makes each fling settle on one whole card.
        snapHelper.attachToRecyclerView(fragmentView.findViewById<RecyclerView>(R.id.crash_course_recycler))

        fragmentView.findViewById<RecyclerView>(R.id.recycler_view).apply {
            // The adapter exists only when a context is available. Otherwise the list has no
            // adapter and setJson's updateItems call does nothing.
            recyclerViewAdapter = this@HomeFragment.context?.let {
                PostsRecyclerAdapter(posts, true, false, null, null, it)
            }
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerViewAdapter
        }

        // The banner starts hidden; only the reloadChallengeView notification can show it.
        fragmentView.findViewById<ConstraintLayout>(R.id.challenge_view)?.visibility = View.GONE
        fragmentView.findViewById<ConstraintLayout>(R.id.challenge_view)?.setOnClickListener {
            ChallengeProvider.getShared().bannerAction(activity)
        }

        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadUser") {
            setUser()
        }
        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadCurrentWorkoutLog") {
            checkWorkoutLog()
        }

        // Shows the banner while DataManager.need12WeeksChallenge is true, switching its text to
        // the final-picture prompt once isTimeToEnd reports true; otherwise hides it.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadChallengeView") {
            if (DataManager.need12WeeksChallenge) {
                if (ChallengeProvider.getShared().isTimeToEnd()) {
                    fragmentView.findViewById<TextView>(R.id.challenge_message).text = "Check in with your final picture to finish"
                }
                fragmentView.findViewById<ConstraintLayout>(R.id.challenge_view)?.visibility = View.VISIBLE
            } else {
                fragmentView.findViewById<ConstraintLayout>(R.id.challenge_view)?.visibility = View.GONE
            }
        }

        // Fills the header once at creation; later refreshes come through the reloadUser
        // notification.
        setUser()

        return fragmentView
    }

    /**
     * With no current workout plan, the shortcut reads "VIEW MY ACCOUNT" and opens the account
     * screen. Otherwise it shows the plan title, rendered as HTML, and opens the current workout.
     */
    private fun checkWorkoutLog() {
        if (DataManager.instance.getCurrentWorkoutPlan(context) == null) {
            fragmentView.findViewById<TextView>(R.id.account_text_view).text = "VIEW MY ACCOUNT"
            fragmentView.findViewById<TextView>(R.id.account_text_view).setOnClickListener {
                (context as MainActivity).goAccount()
            }
        } else {
            fragmentView.findViewById<TextView>(R.id.account_text_view).text = Html.fromHtml(DataManager.instance.getCurrentWorkoutPlan(context)!!.planTitle)
            fragmentView.findViewById<TextView>(R.id.account_text_view).setOnClickListener {
                (activity as MainActivity).goCurrentWorkout()
            }
        }
    }

    /**
     * Cards are added in this order: a recent live replay, then either the in-progress workout or
     * the plan's next workout, then the daily workout, then category posts arranged by the JSON
     * "order" array, then any left over. A non-null liveStreamPost is finally put in front of all
     * of them.
     */
    fun setJson(json: JsonObject) {
        val unOrderedPosts = ArrayList<Post>()
        posts = ArrayList()

        if (json.has("sub_navigation")
            && json.getAsJsonObject("sub_navigation").getAsJsonObject("learn").has("live_streaming")
            && json.getAsJsonObject("sub_navigation").getAsJsonObject("learn").get("live_streaming").isJsonArray) {
            val array: JsonArray = json.getAsJsonObject("sub_navigation").getAsJsonObject("learn").getAsJsonArray("live_streaming")
            if (array.size() > 0) {
                val gson = Gson()
                // Only the first element of the live_streaming array is used.
                val livePost: Post? = gson.fromJson(array.first(), Post::class.java)
                livePost?.category_name = "Live Replay"
                val livePostDate = livePost?.date?.let {
                    // The date is parsed with the "MMMM dd, yyyy" pattern in English, so month
                    // names match whatever the device locale. A date in another shape throws
                    // ParseException out of setJson.
                    SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).parse(it)
                }
                if (livePostDate != null) {
                    // The replay stays in the feed for 7 days after its date. One dated 3 days ago
                    // has a cutoff 4 days ahead and is added; one dated 8 days ago is past its
                    // cutoff and is skipped.
                    val livePostNextFriday = Calendar.getInstance()
                    livePostNextFriday.time = livePostDate
                    livePostNextFriday.add(Calendar.DATE, 7)
                    if (livePostNextFriday.time.time > Date().getTime()) {
                        // A user whose user_membership is 0 gets the "VIEW ALL LIVE STREAMS"
                        // action only with 2000 or more total_points; 1999 gets none. Any other
                        // membership value always gets it.
                        if (DataManager.instance.getCurrentUser(context)?.user_membership == 0) {
                            if ((DataManager.instance.getCurrentUser(context)?.total_points ?: 0) >= 2000) {
                                livePost?.category_action = "VIEW ALL LIVE STREAMS"
                            }
                        } else {
                            livePost?.category_action = "VIEW ALL LIVE STREAMS"
                        }
                        // The replay is added only when liveStreamPost is null and no post in the
                        // list already has the category "Live Stream".
                        var alreadyAdd = liveStreamPost != null
                        posts.forEach {
                            if (it.category_name == "Live Stream") alreadyAdd = true
                        }
                        if (!alreadyAdd) {
                            posts.add(livePost!!)
                        }
                    }
                }
            }
        }

        // Falls back to the fragment's own context and caches it in mContext for the plan lookups
        // below.
        val restoreContext = mContext ?: this.context
        val toRestore = if (restoreContext != null) {
            mContext = restoreContext
            DataManager.instance.getWorkoutToRestore(restoreContext)
        } else null
        // A saved workout to restore takes precedence over the plan's next workout, so at most one
        // of these two cards is added.
        if (toRestore != null) {
            // Card built from the restored workout's id, title and cover, labelled "Workout In
            // Progress" with a "RESUME WORKOUT" action.
            val restorePost = Post(toRestore.workout?.postId, toRestore.workout?.title, null, null, toRestore.workout?.cover, null, null, null, null,null, null, 1, 0, null, null, null, null,1, null, null, null, null,null, null, null, "Workout In Progress", null, "RESUME WORKOUT", null, null)
            posts.add(restorePost)
        } else if (DataManager.instance.getCurrentWorkoutPlan(mContext) != null) {
            var workoutToAdd: Workout? = null
            DataManager.instance.getCurrentWorkoutPlan(mContext)?.let {
                // Stamps the plan id onto every week before the scan below.
                it.included_workout?.forEach { workoutWeek ->
                    workoutWeek.workout_plan_id = it.planId
                }
                // Ids of workouts already seen; the list is empty when no context is available.
                val sawedWorkouts = if (mContext != null) DataManager.instance.getSawedWorkoutsIds(mContext!!) else ArrayList()
                var foundCurrent = false
                // The scan moves the current marker past seen workouts. Take A, marked current and
                // seen, followed by B, unseen. A becomes completed and loses the marker,
                // foundCurrent carries the marker to B, and B becomes current and workoutToAdd. If
                // several workouts end up marked current, the last one scanned is used. The flags
                // are written into the plan objects returned by DataManager.
                it.included_workout?.forEach { week ->
                    week.workouts_list?.forEach { workout ->
                        if (workout.postId != null && sawedWorkouts.contains(workout.postId!!)) {
                            workout.is_completed = 1
                            if (workout.is_current_workout == 1) {
                                foundCurrent = true
                                workout.is_current_workout = 0
                            }
                        }
                        if (workout.is_completed != 1 && foundCurrent) {
                            workout.is_current_workout = 1
                            foundCurrent = false
                        }
                        if (workout.is_current_workout == 1) {
                            workoutToAdd = workout
                        }
                    }
                }
            }
            if (workoutToAdd != null) {
                // Card for the next plan workout, labelled "Your Next Workout" with a "START
                // TODAYS WORKOUT" action.
                val workoutPost = Post(workoutToAdd!!.postId, workoutToAdd!!.title, null, null, workoutToAdd!!.cover, null, null, null, null,null, null, 1, 0, null, null, null, null,1, null, null, null, null,null, null, null, "Your Next Workout", null, "START TODAYS WORKOUT", null, null)
                posts.add(workoutPost)
            }
        }

        // Only the daily workout section is wrapped, so a malformed daily_workout entry is logged
        // and skipped while the rest of the feed is still built.
        try {
        if (json.has("daily_workout") && json.get("daily_workout").asJsonObject.has("post")) {
            val gson = Gson()
            gson.fromJson(json.get("daily_workout").asJsonObject.get("post"), Post::class.java)?.let {
                it.category_name = "Daily Workout"
                it.category_action = "View Daily Workout"
                posts.add(it)
            }
        }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each category section goes into unOrderedPosts and copies its category_id into
        // parent_category_id. Reading it with asInt requires category_id to be present and
        // numeric.
        if (json.has("topicofthemonth") && json.get("topicofthemonth").asJsonObject.has("post")) {
            val gson = Gson()
            gson.fromJson(json.get("topicofthemonth").asJsonObject.get("post"), Post::class.java)?.let {
                it.category_name = "Topic of the Month"
                it.category_action = "View all Topics of the Month"
                it.parent_category_id = json.get("topicofthemonth").asJsonObject.get("category_id").asInt
                unOrderedPosts.add(it)
            }
        }
        if (json.has("weeklyqa") && json.get("weeklyqa").asJsonObject.has("post")) {
            val gson = Gson()
            gson.fromJson(json.get("weeklyqa").asJsonObject.get("post"), Post::class.java).let {
                it.category_name = "Guides"
                it.category_action = "View all Guides"
                it.parent_category_id = json.get("weeklyqa").asJsonObject.get("category_id").asInt
                unOrderedPosts.add(it)
            }
        }
        if (json.has("ganbarutv") && json.get("ganbarutv").asJsonObject.has("post")) {
            val gson = Gson()
            gson.fromJson(json.get("ganbarutv").asJsonObject.get("post"), Post::class.java)?.let {
                it.category_name = "Dranelia TV"
                it.category_action = "View all episodes"
                it.parent_category_id = json.get("ganbarutv").asJsonObject.get("category_id").asInt
                unOrderedPosts.add(it)
            }
        }
        if (json.has("trainingvlogs") && json.get("trainingvlogs").asJsonObject.has("post")) {
            val gson = Gson()
            gson.fromJson(json.get("trainingvlogs").asJsonObject.get("post"), Post::class.java)?.let {
                it.category_name = "Workout Walkthroughs"
                it.category_action = "View all Workouts"
                it.parent_category_id = json.get("trainingvlogs").asJsonObject.get("category_id").asInt
                unOrderedPosts.add(it)
            }
        }

        // Takes the first element of a second sub-navigation array and adds it without a parent
        // category id.
        if (json.has("sub_navigation")
            && json.getAsJsonObject("sub_navigation").getAsJsonObject("learn").has("in_the_gym_with_eugene")
            && json.getAsJsonObject("sub_navigation").getAsJsonObject("learn").get("in_the_gym_with_eugene").isJsonArray) {
            val array: JsonArray = json.getAsJsonObject("sub_navigation").getAsJsonObject("learn").getAsJsonArray("in_the_gym_with_eugene")
            if (array.size() > 0) {
                val gson = Gson()
                val livePost = gson.fromJson(array.first(), Post::class.java)
                livePost?.category_name = "In The Gym With Eugene"
                livePost?.category_action = "View all Episodes"
                unOrderedPosts.add(livePost)
            }
        }
        // Posts listed in "order" come first, in that order; the rest follow
        json.getAsJsonArray("order").forEach {
            // For example, an order of [12, 5] appends the post with id 12, then the one with id
            // 5. Every post matching an id is moved, ids with no matching post are ignored, and
            // the remaining posts keep the order they were parsed in.
            val i = it.asInt
            val iterator = unOrderedPosts.iterator()
            while (iterator.hasNext()) {
                val p = iterator.next()
                if (p.id == i) {
                    posts.add(p)
                    iterator.remove()
                }
            }
        }
        posts.addAll(unOrderedPosts)
        // liveStreamPost goes in front of everything, including the replay and workout cards.
        liveStreamPost?.let {
            posts.add(0, it)
        }
        // Needed because posts was reassigned; without this the adapter would keep showing its
        // earlier list.
        recyclerViewAdapter?.updateItems(posts)
    }

    fun scrollToTop() {
        // The safe call skips the scroll when the layout has no scroll_view.
        fragmentView.findViewById<NestedScrollView>(R.id.scroll_view)?.smoothScrollTo(0,0)
    }

    private fun setUser() {
        // Does nothing while the fragment has no context.
        context?.let {
            val user = DataManager.instance.getCurrentUser(it)
            Glide.with(it)
                .load(ApiClient.getUrlWithHeaders(user?.avatar?.replace("http:", "https:")))
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(fragmentView.findViewById(R.id.avatar_image_view))

            // Shown at 2000 or more points; this method never sets it back to hidden.
            if ((DataManager.instance.getCurrentUser(getContext())?.total_points ?: 0) >= 2000) {
                fragmentView.findViewById<ImageView>(R.id.dojo_verified)?.visibility = View.VISIBLE
            }

            fragmentView.findViewById<TextView>(R.id.welcome_text_view).text = getString(R.string.welcome, user?.display_name)
            fragmentView.findViewById<TextView>(R.id.points_text_view).text = user?.total_points.toString()

            // There are two badge layouts. A badge with a non-empty name shows only its image.
            // Otherwise the badge image, progress bar and message are shown.
            if (user?.badge?.name != null && user?.badge?.name?.isNotEmpty() == true) {
                Glide.with(it).load(ApiClient.getUrlWithHeaders(user?.badge?.image)).into(fragmentView.findViewById(R.id.gamification_badge_image_view))
                fragmentView.findViewById<TextView>(R.id.current_badge_text_view).text = user?.badge?.name ?: ""
                fragmentView.findViewById<ImageView>(R.id.badge_image_view).visibility = View.GONE
                fragmentView.findViewById<ProgressBar>(R.id.badge_progress_bar).visibility = View.GONE
                fragmentView.findViewById<TextView>(R.id.badge_message_text_view).visibility = View.GONE
                fragmentView.findViewById<ImageView>(R.id.gamification_badge_image_view).visibility = View.VISIBLE
            } else {
                Glide.with(it).load(ApiClient.getUrlWithHeaders(user?.current_badge_image)).into(fragmentView.findViewById(R.id.badge_image_view))
                fragmentView.findViewById<TextView>(R.id.current_badge_text_view).text = user?.badge_name
                // The bar runs to 10000 and progress is badge_progress.toInt() * 100, so a value
                // of 42 gives 4200, a 42% full bar.
                fragmentView.findViewById<ProgressBar>(R.id.badge_progress_bar).max = 10000
                user?.badge_progress?.let {
                    fragmentView.findViewById<ProgressBar>(R.id.badge_progress_bar).progress = it.toInt() * 100
                }
                user?.badge_message?.let {
                    fragmentView.findViewById<TextView>(R.id.badge_message_text_view).text = Html.fromHtml(it)
                }
                fragmentView.findViewById<ImageView>(R.id.badge_image_view).visibility = View.VISIBLE
                fragmentView.findViewById<ProgressBar>(R.id.badge_progress_bar).visibility = View.VISIBLE
                fragmentView.findViewById<TextView>(R.id.badge_message_text_view).visibility = View.VISIBLE
                fragmentView.findViewById<ImageView>(R.id.gamification_badge_image_view).visibility = View.GONE
            }

            val currentCrashCourseStep = DataManager.instance.getCurrentUserCrashCourseStep(context)
            // A finished course hides the carousel entry. Otherwise the carousel is refreshed and
            // scrolled to the current step's position.
            if (currentCrashCourseStep == CrashCourseStep.courseCompleted) {
                fragmentView.findViewById<ConstraintLayout>(R.id.crash_course_button_view).visibility = View.GONE
            } else {
                fragmentView.findViewById<ConstraintLayout>(R.id.crash_course_button_view).visibility = View.VISIBLE
                fragmentView.findViewById<RecyclerView>(R.id.crash_course_recycler).adapter?.notifyDataSetChanged()
                fragmentView.findViewById<RecyclerView>(R.id.crash_course_recycler).scrollToPosition(currentCrashCourseStep.position)
                // Counts completed steps without checking which ones they are. With any two of the
                // four done, the step1 and step2 buttons are enabled and step3 and step4 are not.
                var completedStepsCount = 0
                if (DataManager.instance.getCrashCourseStepComplete(CrashCourseStep.watchIntroduction, context)) completedStepsCount += 1
                if (DataManager.instance.getCrashCourseStepComplete(CrashCourseStep.selectProgram, context)) completedStepsCount += 1
                if (DataManager.instance.getCrashCourseStepComplete(CrashCourseStep.setMacros, context)) completedStepsCount += 1
                if (DataManager.instance.getCrashCourseStepComplete(CrashCourseStep.checkFb, context)) completedStepsCount += 1
                fragmentView.findViewById<Button>(R.id.crash_step1_view).isEnabled = completedStepsCount > 0
                fragmentView.findViewById<Button>(R.id.crash_step2_view).isEnabled = completedStepsCount > 1
                fragmentView.findViewById<Button>(R.id.crash_step3_view).isEnabled = completedStepsCount > 2
                fragmentView.findViewById<Button>(R.id.crash_step4_view).isEnabled = completedStepsCount > 3
            }
        }
    }
}
