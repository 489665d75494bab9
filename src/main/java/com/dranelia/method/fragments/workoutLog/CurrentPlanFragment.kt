/*
 * Shows the user's current workout plan as a pager of weekly tabs: it fetches the plan from the
 * API, reorders each week's workouts, stores the plan through DataManager and then renders it.
 * onViewCreated creates the empty pager adapter before calling loadData, so setPlan can later fill
 * it. On success, loadData saves the plan first and setPlan then reads it back to set the title,
 * the info button and the tabs, and to work out the current workout and week. The
 * "reloadCurrentWorkoutLogProgress" notification reruns loadData while the view exists and is
 * removed in onDestroyView. The steps card and a one-time tutorial about removing additional
 * workouts appear only when a user is stored.
 */
package com.dranelia.method.fragments.workoutLog

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.LoginActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.AlertFragment
import com.dranelia.method.fragments.memberWorkoutLog.StepsLeaderboardFragment
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutOrder
import com.dranelia.method.model.WorkoutPlan
import com.dranelia.method.model.WorkoutWeek
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.HeaderView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import java.text.NumberFormat
import java.util.Locale

class CurrentPlanFragment : Fragment() {

    /**
     * Assigned in onCreateView, and every later method reads views through it, so none of them may
     * run before the view is inflated.
     */
    lateinit var fragmentView: View
    private var tabsAdapter: WorkoutWeekPagerAdapter? = null
    /**
     * Kept as a field so the same Runnable instance is passed to both the add and the remove calls
     * on NotificationCenter.
     */
    private val reloadCurrentWorkoutLogProgress = Runnable {
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_current_plan, container, false)
        val header = fragmentView.findViewById<HeaderView>(R.id.header_view)
        header?.setBackButtonVisible(true)
        // The workout log button is shown only when DataManager has a stored user, so guests see
        // just the back button.
        if (DataManager.getInstance().getCurrentUser(context) != null) {
            header?.showWorkoutLogButton(true)
        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.apply {
            activity?.let {
                FirebaseAnalytics.getInstance(applicationContext).setCurrentScreen(
                    it, "Current Plan", "Workout Log");
            }
        }

        // Starts with an empty list; setPlan passes the plan's weeks to it through updateItems
        // once data arrives.
        tabsAdapter = WorkoutWeekPagerAdapter(ArrayList(), childFragmentManager)
        val pager = fragmentView.findViewById<ViewPager>(R.id.view_pager)
        pager?.adapter = tabsAdapter

        // Fetches once on creation; after that, the notification registered below can trigger
        // further reloads.
        loadData()
        NotificationCenter.defaultCenter().apply {
            this?.addFunctionForNotification("reloadCurrentWorkoutLogProgress", reloadCurrentWorkoutLogProgress)
        }

        setupSteps()
    }

    override fun onDestroyView() {
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("reloadCurrentWorkoutLogProgress", reloadCurrentWorkoutLogProgress)
        super.onDestroyView()
    }

    private fun setupSteps() {

        // With no stored user, the steps card is hidden and no step reading is requested.
        if (DataManager.getInstance().getCurrentUser(context) == null) {
            fragmentView.findViewById<ConstraintLayout>(R.id.steps_view).visibility = View.GONE
            return
        }
        if (activity is MainActivity) {
            //Read steps data
            (activity as MainActivity).readStepsData( object : MainActivity.StepsListener {
                override fun onStepsFetch(steps: Int) {
                    // A count of zero hides the card, so a day with no steps looks the same as
                    // having no step data.
                    if (steps == 0) {
                        fragmentView.findViewById<ConstraintLayout>(R.id.steps_view).visibility = View.GONE
                    } else {
                        // Formatted with US grouping whatever the device locale, e.g. 12345
                        // becomes "12,345".
                        fragmentView.findViewById<TextView>(R.id.steps_text_view).text =
                            NumberFormat.getNumberInstance(Locale.US).format(steps)
                        fragmentView.findViewById<ConstraintLayout>(R.id.steps_view).visibility = View.VISIBLE

                        // The tap handler that opens the leaderboard is attached only on the
                        // non-zero path, so a hidden card never has one.
                        fragmentView.findViewById<ConstraintLayout>(R.id.steps_view).setOnClickListener {
                            val localActivity = (activity as MainActivity)
                            localActivity.pushFragment(
                                StepsLeaderboardFragment(),
                                "StepsLeaderboardFragment"
                            )
                        }
                    }
                }
            })
        } else {
            // Hosts other than MainActivity have no readStepsData, so the card stays hidden there.
            fragmentView.findViewById<ConstraintLayout>(R.id.steps_view).visibility = View.GONE
        }
    }

    /**
     * Only refreshes a plan whose id is already stored; with no stored plan or no attached context
     * it returns without a request.
     */
    fun loadData() {
        val planId = DataManager.getInstance().getCurrentWorkoutPlan(context)?.getPlanId()
        if (planId == null || context == null) return
        ApiClient.getWorkoutPlan(planId, requireContext(), object : ApiClient.ApiRequestCallback{
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                // The registration prompt needs all of these: the message contains the phrase
                // (case-insensitive), the error data has "user_email", and the host is
                // FreeWorkoutLogActivity. Any other failure shows the server message, or a generic
                // one if it is null.
                if ((message ?: "").contains("You need to register as a user", true)
                    && response?.data != null
                    && response?.data!!.asJsonObject.has("user_email")
                    && (activity is FreeWorkoutLogActivity)) {
                    activity?.apply {
                        activity?.let {
                            // Builds and shows the dialog on the main thread whatever thread the
                            // callback arrives on.
                            runOnUiThread {
                                val builder: AlertDialog.Builder =
                                    AlertDialog.Builder(activity)
                                builder.setTitle("Dranelia Method")
                                builder.setMessage("You need to register as a user")
                                // Not cancelable, so the user has to leave through Register or
                                // Cancel.
                                builder.setCancelable(false)

                                builder.setPositiveButton("Register") { dialog, which ->

                                    val email = response.data!!.asJsonObject.get("user_email").asString

                                    // Register opens LoginActivity in free-user sign-up mode with
                                    // the email from the error data and closes the current
                                    // activity.
                                    val intent = Intent(activity, LoginActivity::class.java)
                                    intent.putExtra("freeUserSignUp",true)
                                    intent.putExtra("freeUserEmail",email)
                                    (context as Activity).startActivity(intent)
                                    (context as Activity).finish()
                                }

                                // Cancel also leaves for LoginActivity, but without the sign-up
                                // extras.
                                builder.setNeutralButton("Cancel") { dialog, which ->
                                    val intent = Intent(activity, LoginActivity::class.java)
                                    activity?.startActivity(intent)
                                    activity?.finish()
                                    dialog.dismiss()
                                }

                                builder.create().show()
                            }
                        }
                    }
                } else {
                    activity?.let { Extension.showFailureMessage(it,
                        message ?: "Something went wrong. Please contact support for help") }
                }
            }

            override fun onResponse(response: ApiResponse?) {
                response?.apply {
                    // The whole data object is parsed into the plan; "workout_order" is then read
                    // again separately to reorder weeks.
                    val plan = Gson().fromJson(
                        data.asJsonObject,
                        WorkoutPlan::class.java
                    )

                    if (data.asJsonObject.has("workout_order")) {
                        // Reordering happens only when "workout_order" is a JSON array; otherwise
                        // each week keeps the order the server sent.
                        if (data.asJsonObject.get("workout_order") is JsonArray) {
                            val workoutOrders = Gson().fromJson(data.asJsonObject.get("workout_order"), Array<WorkoutOrder>::class.java)
                            val list: ArrayList<WorkoutOrder> = ArrayList(workoutOrders.toList())

                            val newWorkouts: MutableList<WorkoutWeek>? = plan.getIncluded_workout()
                            newWorkouts?.forEach{ week ->

                                val newSorted = arrayListOf<Workout>()
                                // Each week uses the order entry with the same block id, a
                                // comma-separated list of post ids. Example: workouts A(10),
                                // B(11), C(12) with order "12,10" give newSorted [C, A], leaving
                                // [B], and the result is [C, A, B]. Ids that match no workout are
                                // skipped, and so are ids with extra spaces, because they are
                                // compared as exact strings.
                                val order = list.firstOrNull{ it.block_id == week.workout_block_id}
                                val orderOfIds = order?.order
                                val orderIds = orderOfIds?.split(",")
                                if (orderIds != null) {
                                    for (id in orderIds) {
                                        val workout = week.getWorkouts_list()?.firstOrNull { it.getPostId().toString() == id }
                                        if (workout != null) {
                                            newSorted.add(workout)
                                            // Removing each matched workout keeps it from
                                            // appearing twice after the prepend, and makes a
                                            // repeated id find nothing the second time.
                                            week.getWorkouts_list()?.remove(workout)
                                        }
                                    }
                                }

                                week.getWorkouts_list()?.addAll(0, newSorted)
                            }
                        }
                    }

                    // Must happen before setPlan and the tutorial check, because both read the
                    // plan back from DataManager rather than using this object.
                    DataManager.getInstance().saveCurrentWorkoutPlan(plan, context)

                    setPlan()

                    // The access and trial flags are stored as ints, and only when the server
                    // includes them.
                    if (data.asJsonObject.has("workout_log_access")) {
                        DataManager
                            .getInstance()
                            .saveWorkoutLogAccess(
                                data.asJsonObject["workout_log_access"].asInt,
                                context
                            )
                    }

                    if (data.asJsonObject.has("is_trial_payment")) {
                        DataManager
                            .getInstance()
                            .saveWorkoutLogTrial(
                                data.asJsonObject["is_trial_payment"].asInt,
                                context
                            )
                    }

                    showDeleteAdditionalWorkoutTutorial()
                }
            }
        })
    }

    /**
     * Does nothing if no plan is stored.
     */
    fun setPlan() {
        DataManager.getInstance().getCurrentWorkoutPlan(context)?.let {
            fragmentView.findViewById<TextView>(R.id.title_text_view).text = Html.fromHtml(it.getPlanTitle())

            // The info button is hidden only when both texts are empty; when tapped, it prefers
            // the short description over the content.
            if (it.getContent().isNullOrEmpty() && it.getShort_description().isNullOrEmpty()) {
                fragmentView.findViewById<ImageButton>(R.id.info_button).visibility = View.GONE
            } else {
                fragmentView.findViewById<ImageButton>(R.id.info_button).visibility = View.VISIBLE
                fragmentView.findViewById<ImageButton>(R.id.info_button).setOnClickListener { _ ->
                    val fragment = AlertFragment.newInstance(it.getShort_description() ?: it.getContent() ?: "", null)
                    // Any host that is not FreeWorkoutLogActivity is cast to MainActivity.
                    if (context is FreeWorkoutLogActivity) {
                        (context as FreeWorkoutLogActivity).pushFragment(fragment, "Tutorial")
                    } else {
                        (context as MainActivity).pushFragment(fragment, "Tutorial")
                    }
                }
            }

            // Stamps every week with the plan id before handing the weeks to the pager.
            it.getIncluded_workout()?.forEach { workout ->
                workout.setWorkout_plan_id(it.getPlanId())
            }

            tabsAdapter?.updateItems(it.getIncluded_workout())

            // Ids of workouts recorded locally as seen; with no context the list stays empty and
            // no workout changes below.
            var sawedWorkoutIds: ArrayList<Int> = ArrayList()
            context?.let { ctx ->
                sawedWorkoutIds = DataManager.getInstance().getSawedWorkoutsIds(ctx)
            }

            var current_week_number = 0
            var is_previous_workout_current = false
            // Walks all weeks in order. A seen workout is marked completed, and if it was current,
            // the current flag moves to the next uncompleted workout, which may be in a later
            // week. Example: A current and seen, B seen, C not completed gives A and B completed
            // and C current.
            it.getIncluded_workout()?.forEach { dayWorkout ->
                dayWorkout.getWorkouts_list()?.forEach { workout ->
                    if (workout.getPostId() != null) {
                        if (sawedWorkoutIds.contains(workout.getPostId()!!) ) {
                            workout.set_completed(1)
                            if (workout.is_current_workout() != null && workout.is_current_workout() == 1) {
                                workout.set_current_workout(0)
                                is_previous_workout_current = true
                            }
                        }
                    }
                    if ((workout.is_completed() == null || workout.is_completed() != 1) && is_previous_workout_current) {
                        workout.set_current_workout(1)
                        is_previous_workout_current = false
                    }

                    // Records the index of the week holding the current workout and marks all of
                    // that week's workouts as the current week; with no current workout, the index
                    // stays 0.
                    if (workout.is_current_workout() != null && workout.is_current_workout() == 1 && current_week_number == 0) {
                        current_week_number = it.getIncluded_workout().indexOf(dayWorkout)

                        dayWorkout.getWorkouts_list().forEach { w ->
                            w.set_current_week(1)
                        }
                    }
                }
            }
            // Opens the pager on the week found above, or on the first tab.
            fragmentView.findViewById<ViewPager>(R.id.view_pager)?.setCurrentItem(current_week_number)
        }
    }

    /**
     * Shows the tip at most once: the preference flag must be unset, the user must be new, the
     * stored plan must contain an additional workout, and the host must be MainActivity.
     */
    fun showDeleteAdditionalWorkoutTutorial() {
        // Mode 0 is Context.MODE_PRIVATE.
        val preferences = context?.getSharedPreferences("MODEL_PREFERENCES", 0)
        if (preferences != null && !preferences.getBoolean("kShowDeleteAdditionalWorkoutTutorial", false)) {
            val currentUser = DataManager.getInstance().getCurrentUser(context)
            if (currentUser?.isUserNew() == true) {
                //get plan
                val workoutPlan = DataManager.getInstance().getCurrentWorkoutPlan(context)
                if (workoutPlan != null) {
                    workoutPlan?.getIncluded_workout()?.forEach { dayWorkout ->
                        dayWorkout.getWorkouts_list()?.forEach { w ->
                            if (w.is_additional_workout() != null && w.is_additional_workout() == 1) {
                                val showFragment = {
                                    if (context is MainActivity) {
                                        // The flag is written only on this path, so in other hosts
                                        // the check simply runs again on the next load.
                                        val fragment = AlertFragment.newInstance("Press and hold to remove additional workout from your program", "kShowDeleteAdditionalWorkoutTutorial")
                                        (context as MainActivity).addFragment(fragment, "Tutorial")

                                        preferences.edit()?.putBoolean("kShowDeleteAdditionalWorkoutTutorial",true)?.apply()
                                    }
                                }
                                showFragment()
                                // Stops at the first additional workout, so the tip is added only
                                // once per call.
                                return
                            }
                        }
                    }
                }
            }
        }
    }
}
