/*
 * Shows a user's logged workouts on a month calendar, with a list of the workouts on the selected
 * day below it. On view creation the fragment first renders workouts cached as JSON under a
 * per-user key, then requests the current month from the server. Every result goes through
 * parseResponse, which merges into the shared workouts list, refreshes the day list through
 * reloadList and marks workout days through setEvents. The month arrows shift selectedMonth by one
 * month and fetch again, and a notification resets it to the current month. Only signed-in users
 * see the header, the steps card and the community link.
 */
package com.dranelia.method.fragments.workoutLog

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.memberWorkoutLog.StepsLeaderboardFragment
import com.dranelia.method.model.Workout
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.HeaderView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.marcohc.robotocalendar.RobotoCalendarView
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import unnamed.User

class LogHistoryFragment : Fragment() {
    lateinit var fragmentView: View
    /**
     * Set to day 1 of the current month in onViewCreated; the arrow handlers then add or subtract
     * whole months from it, so it stays on day 1 and the request date always ends in -01.
     */
    var selectedMonth: Date = Date()
    /**
     * Holds workouts from every month loaded so far; on API 24 and above, parseResponse replaces
     * entries by postId instead of clearing, so earlier months stay in memory after switching
     * months.
     */
    private var workouts: ArrayList<Workout> = arrayListOf()
    private var calendarView : RobotoCalendarView ?=  null
    private var recyclerAdapter: WorkoutHistoryRecyclerAdapter ?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentView = inflater.inflate(R.layout.fragment_log_history, container, false)
        // Keeps this fragment instance, and with it the workouts list, across configuration
        // changes.
        retainInstance = true
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cal: Calendar = Calendar.getInstance()
        cal.set(Calendar.DAY_OF_MONTH, 1)
        selectedMonth = cal.time
        this.loadData(this.selectedMonth)

        calendarView = fragmentView.findViewById(R.id.robotoCalendarPicker)
        calendarView?.setRobotoCalendarListener(object : RobotoCalendarView.RobotoCalendarListener {
            override fun onDayClick(date: Date?) {
                // A day tap only refilters the workouts already held; it makes no request.
                reloadList()
            }

            override fun onRightButtonClick() {
                val cal: Calendar = Calendar.getInstance()
                cal.time = selectedMonth
                cal.add(Calendar.MONTH,1)
                selectedMonth = cal.time
                loadData(selectedMonth)
                // Marks any workouts already held for the month the calendar now shows; marks for
                // newly fetched ones are added when their response is parsed.
                setEvents()
            }

            override fun onLeftButtonClick() {
                val cal: Calendar = Calendar.getInstance()
                cal.time = selectedMonth
                cal.add(Calendar.MONTH,-1)
                selectedMonth = cal.time
                loadData(selectedMonth)
                setEvents()
            }

            override fun onDayLongClick(date: Date?) {
            }
        })
        calendarView?.setShortWeekDays(false)
        calendarView?.showDateTitle(true)
        // Showing and selecting today means the first parsed result lists today's workouts.
        calendarView?.date = Date()
        calendarView?.markDayAsSelectedDay(Date())

        // The adapter starts empty and is filled by reloadList. A tap pushes the completed-workout
        // screen onto the host activity, and any host other than FreeWorkoutLogActivity is cast to
        // MainActivity.
        recyclerAdapter = WorkoutHistoryRecyclerAdapter(arrayListOf(), object : WorkoutHistoryRecyclerAdapter.ClickListener {
            override fun onClick(item: Workout) {
                val frag = CompletedWorkoutFragment.newInstance(item)
                if(activity is FreeWorkoutLogActivity) {
                    (activity as FreeWorkoutLogActivity).pushFragment(frag, "CompletedWorkoutFragment")
                } else {
                    (activity as MainActivity).pushFragment(frag, "CompletedWorkoutFragment")
                }
            }
        })
        fragmentView.findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = recyclerAdapter
        }

        // The cache key is workoutLogHistory followed by the signed-in user's email, or by the
        // value from getCurrentFreeUser for a guest; loadData saves under the same key.
        val email =  if (DataManager.getInstance().getCurrentUser(context) != null) DataManager.getInstance().getCurrentUser(context)?.user_email else DataManager.getInstance().getCurrentFreeUser(context)
        val cacheJson = DataManager.getInstance().getJson("workoutLogHistory$email", context)
        // Rendering the cache first fills the calendar and list from the last saved result; a null
        // cache is ignored by parseResponse.
        parseResponse(cacheJson)

        // Another screen can post this notification to reset the view to the current month and
        // fetch it again.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadCurrentWorkoutLogProgress") {
            val newCal: Calendar = Calendar.getInstance()
            newCal.set(Calendar.DAY_OF_MONTH, 1)
            selectedMonth = newCal.time
            this.loadData(this.selectedMonth)
        }

        setupSteps()

        // Guests get no header and no community link; signed-in users get both, with a back
        // button.
        if (DataManager.getInstance().getCurrentUser(context) == null) {
            requireView().findViewById<HeaderView>(R.id.header_view).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.community_view).visibility = View.GONE
        } else {
            requireView().findViewById<HeaderView>(R.id.header_view).setBackButtonVisible(true)
            requireView().findViewById<HeaderView>(R.id.header_view).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.community_view).visibility = View.VISIBLE

            requireView().findViewById<ConstraintLayout>(R.id.community_view).setOnClickListener {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse("https://www.facebook.com/groups/0000000000000000")
                startActivity(i)
            }
        }
    }

    /**
     * Returns without a request when the date is null or the fragment has no context. The server
     * gets the date as yyyy-MM-dd. On success the raw JSON is parsed and then cached under the
     * per-user key. On failure a message is shown, but only while an activity is attached.
     */
    fun loadData(date: Date?) {
        val safeDate = date ?: return
        val context = this.context ?: return
        val newDate = SimpleDateFormat("yyyy-MM-dd").format(safeDate)
        ApiClient.workoutLogHistory(newDate, context, object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                Log.d("API", response?.data.toString())
                response?.let {
                    val jsonStr = it.data.toString()
                    parseResponse(jsonStr)
                    // The context is read again here instead of reusing the one captured before
                    // the request, so the email and save use whatever context the fragment has
                    // now.
                    val currentContext = this@LogHistoryFragment.context
                    val email =  if (DataManager.getInstance().getCurrentUser(currentContext) != null) DataManager.getInstance().getCurrentUser(currentContext)?.user_email else DataManager.getInstance().getCurrentFreeUser(currentContext)
                    DataManager.getInstance().saveJson(jsonStr,"workoutLogHistory$email", currentContext)
                }
            }
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                activity?.let {
                    Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help")
                }
            }
        })
    }

    /**
     * Expects the JSON to be an array of Workout objects. A null string is skipped. Each call is
     * merged into workouts and then refreshes both the day list and the calendar marks.
     */
    private fun parseResponse(jsonStr: String?) {
        jsonStr?.let {
            val array = JsonParser().parse(jsonStr).asJsonArray
            val workoutPlans = Gson().fromJson(array, Array<Workout>::class.java)
            val list = ArrayList(workoutPlans.asList())
            // Drop entries that the new data replaces (same post id)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Example: workouts holds postIds 1 and 2 and the response holds 2 and 3; the old
                // 2 is removed, nothing matches 3, and after addAll the list is 1, new 2, 3.
                for (workout in list) {
                    workouts.removeIf { it.postId == workout.postId }
                }
            } else {
                // removeIf needs API 24, so on older versions everything held so far is dropped
                // and only this response is kept.
                workouts.clear()
            }

            workouts.addAll(list)
            reloadList()
            setEvents()
        }
    }

    /**
     * Adds a circle mark for each dated workout whose month and year match the date the calendar
     * shows. Workouts without a date are skipped, and nothing is unmarked here.
     */
    private fun setEvents() {
        for (workout in workouts) {
            val date = workout.date ?: continue
            if (calendarView?.date?.month != date.month) continue
            if (calendarView?.date?.year != date.year) continue
            calendarView?.markCircleImage1(date)
        }
    }

    /**
     * Keeps the workouts whose date falls on the calendar's selected day and passes them to the
     * adapter. Dates are compared as dd/MM/yyyy strings, so the time of day is ignored. With no
     * calendar or no selected day the list becomes empty. If an exception is thrown, it is printed
     * and the items collected so far are shown.
     */
    fun reloadList() {
        var tempList : ArrayList<Workout> = arrayListOf()
        try {
            if (calendarView != null) {
                if (calendarView?.selectedDay != null) {
                    val day = SimpleDateFormat("dd/MM/yyyy").format(calendarView?.selectedDay!!)
                    for (workout in workouts) {
                        if(workout.date != null) {
                            val currentWorkoutDay = SimpleDateFormat("dd/MM/yyyy").format(workout.date!!)
                            if(currentWorkoutDay == day) {
                                tempList.add(workout)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        recyclerAdapter?.updateItems(tempList)
    }

    /**
     * Guests never see the steps card. Steps are read only when the host is MainActivity. A count
     * of 0 hides the card; any other count is shown with US grouping, so 12345 becomes 12,345, and
     * tapping the card opens the steps leaderboard.
     */
    private fun setupSteps(){
        if (DataManager.getInstance().getCurrentUser(context) == null) {
            fragmentView.findViewById<ConstraintLayout>(R.id.steps_view).visibility = View.GONE
        } else {
            if ((activity is MainActivity)) {
                (activity as MainActivity).readStepsData(object : MainActivity.StepsListener {
                    override fun onStepsFetch(steps: Int) {
                        if (steps==0){
                            fragmentView.findViewById<ConstraintLayout>(R.id.steps_view).visibility = View.GONE
                        }else{
                            fragmentView.findViewById<TextView>(R.id.steps_text_view).text = NumberFormat.getNumberInstance(Locale.US).format(steps)
                            fragmentView.findViewById<ConstraintLayout>(R.id.steps_view).visibility = View.VISIBLE
                            fragmentView.findViewById<ConstraintLayout>(R.id.steps_view).setOnClickListener {
                                (activity as MainActivity).pushFragment(StepsLeaderboardFragment(),"StepsLeaderboardFragment")
                            }
                        }
                    }
                })
            }
        }
    }
}
