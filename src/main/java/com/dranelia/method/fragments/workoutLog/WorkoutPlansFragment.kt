/*
 * Shows the user's workout plans in a one-column list, lets the user filter them by a category
 * spinner, and keeps the current plan and access flags in DataManager. When the view is created it
 * first draws any cached JSON, then loads fresh data from ApiClient, and both paths go through
 * parseResponse. parseResponse replaces plans and categories, then either rebuilds the spinner
 * (setupFilter) or pushes the unfiltered list to the adapter (filterPlans). The fields plans,
 * categories and selectedCategory are shared by all three steps. A "reloadWorkoutPlans"
 * notification triggers a delayed reload for as long as the view exists.
 */
package com.dranelia.method.fragments.workoutLog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.LoginActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.VideoTutorialFragment
import com.dranelia.method.fragments.dashboard.DashboardTabLayoutFragment
import com.dranelia.method.model.Category
import com.dranelia.method.model.WorkoutPlan
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.valterel.nutrition_planner.checkIn.GridItemDecorator
import com.dranelia.method.views.PlanRecyclerAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class WorkoutPlansFragment : Fragment() {

    /**
     * Assigned in onCreateView, so any callback that reads it before the first view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentView: View
    private var recyclerAdapter: PlanRecyclerAdapter? = null
    /**
     * Replaced as a whole by each parseResponse call and read by the spinner listener through an
     * index offset of one.
     */
    var categories = arrayListOf<Category>()
    var plans = arrayListOf<WorkoutPlan>()
    /**
     * A null value means no filter, and filterPlans then shows every plan.
     */
    var selectedCategory: Category? = null
    /**
     * Set only through newInstance, and it stops the redirect to the dashboard when this list is
     * embedded in a tab.
     */
    private var inTab = false
    /**
     * The same Runnable instance is added in onCreateView and removed in onDestroyView, so the
     * removal matches the registration. It waits 1500 ms, then shows the refresh spinner and calls
     * loadData.
     */
    private val reloadWorkoutPlans = Runnable {
        Handler().postDelayed({
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
            loadData()
        }, 1500)
    }

    companion object {
        /**
         * inTab defaults to false, which allows parseResponse to replace this screen in
         * FreeWorkoutLogActivity.
         */
        fun newInstance(inTab: Boolean = false) = WorkoutPlansFragment().apply {
            this.inTab = inTab
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentView =  inflater.inflate(R.layout.fragment_workout_plans, container, false)
        // Keeps this fragment instance, and with it plans, categories and selectedCategory, across
        // configuration changes.
        retainInstance = true

        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            loadData()
        }

        context?.let {
            recyclerAdapter = PlanRecyclerAdapter(arrayListOf(), it)
            fragmentView.findViewById<RecyclerView>(R.id.recycler_view).apply {
                // A span count of 1 gives a single column.
                layoutManager = GridLayoutManager(context, 1)
                adapter = recyclerAdapter
            }

            fragmentView.findViewById<RecyclerView>(R.id.recycler_view)?.addItemDecoration(GridItemDecorator(it, 10, 1))
        }

        // Show cached plans until the request finishes
        DataManager.getInstance().getJson("allWorkoutPlans",context)?.let {
            // Parsed with animated false, so cached data never triggers the dashboard redirect.
            parseResponse(it)
        }

        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadWorkoutPlans", reloadWorkoutPlans)

        return fragmentView
    }

    override fun onDestroyView() {
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("reloadWorkoutPlans", reloadWorkoutPlans)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTutorial()
        // A fresh network load happens only on first creation; a restored view keeps whatever the
        // cache drew.
        if(savedInstanceState == null) {
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
            loadData()
        }
    }

    fun loadData() {
        // The request needs a Context, so nothing is sent while the fragment is detached.
        if(null != context){
            ApiClient.getAllWorkoutPlans(requireContext(), object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {

                    // The refresh indicator is cleared in both the success and the failure
                    // callback.
                    fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false

                    response?.let { apiResponse ->
                        val json = apiResponse.data.toString()
                        // animated true both enables the redirect and makes filter changes
                        // animate.
                        parseResponse(json, true)
                        // Stored under the same key that onCreateView reads, so the next launch
                        // shows this response at once.
                        DataManager.getInstance().saveJson(json, "allWorkoutPlans", context)
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                    // The register dialog needs all four conditions: the message contains the
                    // phrase (ignoring case), the data exists, the data holds "user_email", and
                    // the host is FreeWorkoutLogActivity. Any other failure shows a generic
                    // message.
                    if(message.orEmpty().contains("You need to register as a user", true) && response?.data != null && response.data.asJsonObject.has("user_email") && activity is FreeWorkoutLogActivity) {
                        activity?.runOnUiThread {
                            val builder = AlertDialog.Builder(activity)
                            builder.setTitle("Dranelia Method")
                            builder.setMessage("You need to register as a user")
                            builder.setCancelable(false)
                            // Sends the email from the response to LoginActivity with the sign-up
                            // flag, then finishes the current activity.
                            builder.setPositiveButton("Register") { _, _ ->
                                val email = response.data.asJsonObject.get("user_email").asString
                                val intent = Intent(activity, LoginActivity::class.java)
                                intent.putExtra("freeUserSignUp", true)
                                intent.putExtra("freeUserEmail", email)
                                (context as Activity).startActivity(intent)
                                (context as Activity).finish()
                            }

                            // Opens LoginActivity with no extras and also finishes the current
                            // activity.
                            builder.setNeutralButton("Cancel"){ dialog, _ ->
                                val intent = Intent(activity, LoginActivity::class.java)
                                activity?.startActivity(intent)
                                activity?.finish()
                                dialog.dismiss()
                            }

                            val dialog = builder.create()
                            dialog.show()
                        }
                    } else {
                        activity?.let {
                            // A null message falls back to the fixed support text.
                            Extension.showFailureMessage(it,
                                message ?: "Something went wrong. Please contact support for help")
                        }
                    }
                }
            })
        }
    }

    private fun parseResponse(jsonStr: String, animated: Boolean = false) {
        // Gson's asJsonObject throws IllegalStateException when the top-level JSON is not an
        // object.
        val json = JsonParser().parse(jsonStr).asJsonObject

        json?.let {

            // If "current_plan" is absent, the stored plan is left unchanged. If it is present but
            // not an object with an "id", the stored plan is cleared.
            if(it.has("current_plan")) {
                if( it.get("current_plan") is JsonObject && it.getAsJsonObject("current_plan").has("id")){

                    val currentPlan = Gson().fromJson(
                        it.getAsJsonObject("current_plan"),
                        WorkoutPlan::class.java
                    )

                    DataManager.getInstance().saveCurrentWorkoutPlan(currentPlan, context)
                    NotificationCenter.defaultCenter()?.postNotification("checkCurrentPlan")
                    // Only a network response in FreeWorkoutLogActivity outside a tab redirects.
                    // The return skips updating the list, the filter and the access flags.
                    if(!inTab && animated && activity is FreeWorkoutLogActivity){
                        (activity as FreeWorkoutLogActivity).replaceFragment(FreeLogDashboardFragment())
                        return
                    }

                } else {
                    DataManager.getInstance().saveCurrentWorkoutPlan(null, context)
                    NotificationCenter.defaultCenter()?.postNotification("checkCurrentPlan")
                }

            }

            // Gson's fromJson returns null for a null JSON tree, and that would make the spread
            // operator fail.
            val plansArray = Gson().fromJson(it.getAsJsonArray("workout_plans"), Array<WorkoutPlan>::class.java)
            plans = arrayListOf(*plansArray)

            // After setupFilter, the list is only refreshed when the spinner reports a selection.
            // Without "filter", the list shows the plans using the current selectedCategory.
            if(it.has("filter")) {
                val categoriesArray = Gson().fromJson(it.getAsJsonArray("filter"), Array<Category>::class.java)
                categories = arrayListOf(*categoriesArray)
                setupFilter()
            } else {
                filterPlans(false)
            }

            if(it.has("workout_log_access")){
                // Both flags are stored as integers and only overwritten when their keys are
                // present.
                DataManager.getInstance().saveWorkoutLogAccess(it.get("workout_log_access").asInt, context)
            }
            if(it.has("is_trial_payment")){
                DataManager.getInstance().saveWorkoutLogTrial(it.get("is_trial_payment").asInt, context)
            }
        }
    }

    private fun setupFilter(){
        val spinnerArray = arrayListOf<String>()

        // This entry occupies index 0, so category i appears at spinner position i + 1.
        spinnerArray.add("Not set")

        categories.forEach {
            // Categories without a name get no spinner entry.
            it.name?.let { name ->
                spinnerArray.add(name)
            }
        }

        context?.let {
            val adapter = ArrayAdapter<String>(requireContext(), R.layout.item_spinner, spinnerArray)
            fragmentView.findViewById<Spinner>(R.id.spinner).adapter = adapter
            fragmentView.findViewById<Spinner>(R.id.spinner)?.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // While categories is empty, selections change neither the title nor the list.
                    if(categories.isNotEmpty()){
                        // Position 0 is the "Not set" entry, categories start at 1
                        if(position == 0) {
                            selectedCategory = null
                            fragmentView.findViewById<TextView>(R.id.spinner_title).text = "Current Goal: Not set"
                        } else {
                            // For example, position 2 selects categories[1], the second category.
                            selectedCategory = categories[position - 1]
                            fragmentView.findViewById<TextView>(R.id.spinner_title).text = "Current Goal: ${categories[position - 1].name}"
                        }

                        filterPlans(true)
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>?) { }
            }
        }
    }

    private fun filterPlans(animated: Boolean) {
        var filteredPlans = arrayListOf<WorkoutPlan>()

        if(selectedCategory == null) {
            // Without a category, the adapter receives the plans list itself rather than a copy.
            filteredPlans = plans
        } else {
            plans.forEach {
                if (selectedCategory?.id != null) {
                    val tags = it.tags.orEmpty()
                    // A plan is kept when its tags contain the category id as an Int. For example,
                    // id 3 keeps a plan tagged [1, 3] and drops one tagged [2].
                    if (tags.contains(selectedCategory!!.id!!.asInt)) {
                        filteredPlans.add(it)
                    }

                }
            }
        }
        // The animated path empties the adapter, then shows the filtered plans after 150 ms.
        if(animated) {
            // Clear the list first so the filtered items animate in
            recyclerAdapter?.updateItems(arrayListOf())
            Handler().postDelayed({
                recyclerAdapter?.updateItems(filteredPlans)
            }, 150)

        } else {
            recyclerAdapter?.updateItems(filteredPlans)
        }
    }

    private fun showTutorial() {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        val videoUrl = DataManager.getInstance().getJson("WorkoutLogVideoTutorialUrl", context)
            ?: "https://player.vimeo.com/external/448232322.m3u8?s=YOUR_SIGNATURE&oauth2_token_id=YOUR_TOKEN_ID"
        if(prefs != null){
            // A false value for this key means the tutorial has not been marked as seen.
            val show  = prefs.getBoolean("WorkoutVideoTutorialFragment", false)
            if(!show){
                // Only new users (or guests) get the tutorial
                if((DataManager.getInstance().getCurrentUser(context) != null) && DataManager.getInstance().getCurrentUser(context)?.isUserNew() != true){
                    return
                }

                // Only in MainActivity does closing the video start the tab tutorial; in any other
                // host the callback is empty.
                if(activity is MainActivity){
                    (activity as MainActivity)?.addFragment(
                        VideoTutorialFragment.newInstance(videoUrl, "Let me in!", "WorkoutVideoTutorialFragment",
                        {
                            showTabsTutorial()
                        }),
                        "VideoTutorialFragment"
                    )
                }else{
                    (activity as FreeWorkoutLogActivity).pushFragment(
                        VideoTutorialFragment.newInstance(videoUrl, "Let me in!", "WorkoutVideoTutorialFragment",
                        {

                        }),
                        "VideoTutorialFragment"
                    )

                }

            }
        }
    }
    private fun showTabsTutorial(){
        // Does nothing when the dashboard fragment's getInstance returns null.
        DashboardTabLayoutFragment.getInstance()?.showTabsTutorial()
    }
}
