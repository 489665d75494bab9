/*
 * Shows one week of a workout plan as a list the user can reorder by dragging, and lets a
 * signed-in user add or remove workouts in that week's plan block through ApiClient. The week
 * arrives through setCurrentWeek1, which may run before any view exists; onCreateView then builds
 * the adapter from currentWeek's plan and block ids and from lastWeek. onViewCreated calls
 * setCurrentWeek1 again so the in-progress flags are set and the list reaches the adapter.
 * Dragging rows and successful adds and removes all end in updateOrder, which sends the adapter's
 * current postId order to the server.
 */
package com.dranelia.method.fragments.workoutLog

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.memberWorkoutLog.AddWorkoutFragment
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutWeek
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import java.util.Collections

class WorkoutWeekFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentView: View

    /**
     * Holds the week given to setCurrentWeek1; its workout_plan_id and workout_block_id identify
     * the plan block for every add, remove and reorder request.
     */
    private var currentWeek: WorkoutWeek? = null

    private var workoutsAdapter: WorkoutRecyclerAdapter? = null

    /**
     * Must be set before the view is created, because onCreateView passes it once into the
     * adapter; changing it later does not reach the existing adapter.
     */
    var lastWeek = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_workout_week, container, false)

        // Keeps this fragment instance, with currentWeek and lastWeek, when the activity is
        // recreated, for example on rotation.
        retainInstance = true

        // The adapter starts with no rows and gets them only when setCurrentWeek1 runs with a
        // context; if context is null here, the adapter stays null and the list stays empty.
        workoutsAdapter = this@WorkoutWeekFragment.context?.let {
            WorkoutRecyclerAdapter(
                ArrayList(),
                false,
                it,
                lastWeek,
                currentWeek?.workout_plan_id,
                currentWeek?.workout_block_id,
                object : WorkoutRecyclerAdapter.WorkoutViewHolder.OnWorkoutLoaded {
                    override fun onItemLoaded(item: Workout) {
                        // Only workouts flagged as additional (value 1) get the remove prompt;
                        // other workouts ignore this callback.
                        if (item.is_additional_workout == 1) {
                            activity?.runOnUiThread {
                                val builder = AlertDialog.Builder(activity!!)
                                builder.setTitle("Remove ${item.title} from your plan?")
                                builder.setCancelable(true)

                                // Choosing Remove hands the workout to deleteWorkout, which
                                // returns without a request when postId is null.
                                builder.setNegativeButton("Remove") { _, _ ->
                                    deleteWorkout(item)
                                }

                                builder.setNeutralButton("Cancel") { dialog, _ ->
                                    dialog.dismiss()
                                }

                                val alert: AlertDialog = builder.create()
                                alert.show()
                            }
                        }
                    }

                }
            )
        }

        val recyclerView = fragmentView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = workoutsAdapter

        // Dragging is allowed in all four directions and the swipe flags are 0, so rows can only
        // be moved, never swiped away, and onSwiped is not reached.
        val simpleCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
            0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                workoutsAdapter?.items?.let {
                    val fromPosition = viewHolder.adapterPosition
                    val toPosition = target.adapterPosition

                    // Each onMove swaps the two positions in the backing list and tells the
                    // RecyclerView, so the list and the screen keep the same order; for example,
                    // dragging A past B turns [A,B,C] into [B,A,C].
                    Collections.swap(workoutsAdapter?.items!!, fromPosition, toPosition)

                    recyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)

                    // The order is sent on every move step, so one long drag makes several reorder
                    // requests.
                    updateOrder()
                }
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

        }

        val itemTouchHelper = ItemTouchHelper(simpleCallback)
        itemTouchHelper.attachToRecyclerView(fragmentView.findViewById<RecyclerView>(R.id.recycler_view))

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The add button is shown only when DataManager has a current user; without one, no click
        // listener is attached.
        if (DataManager.getInstance().getCurrentUser(context) == null) {
            fragmentView.findViewById<RelativeLayout>(R.id.add_workout_button).visibility = View.GONE
        } else {
            fragmentView.findViewById<RelativeLayout>(R.id.add_workout_button).visibility = View.VISIBLE

            fragmentView.findViewById<RelativeLayout>(R.id.add_workout_button).setOnClickListener {
                val fragment = AddWorkoutFragment()
                fragment.addToPlan = true
                fragment.setListener(
                    object : AddWorkoutFragment.OnWorkoutSelectedListener {
                        override fun onItemSelect(item: Workout?) {
                            // A selection without a postId is dropped with no request and no
                            // feedback.
                            if (item?.postId != null) {
                                val dialog = CircleLoadingDialog(context!!)

                                dialog.show()
                                ApiClient.addWorkoutToPlan(
                                    item.postId.toString(),
                                    currentWeek?.workout_plan_id.toString(),
                                    currentWeek?.workout_block_id.toString(),
                                    context!!,
                                    object :
                                        ApiClient.ApiRequestCallback {
                                        override fun onResponse(response: ApiResponse?) {
                                            Log.d("API", response?.data.toString())
                                            dialog.hide()
                                            // isAdded guards the follow-up work, because
                                            // updateOrder calls requireContext, which throws once
                                            // the fragment has left its activity while the request
                                            // was running.
                                            if (response != null && isAdded) {
                                                updateOrder()

                                                (activity as? MainActivity)?.goCurrentWorkout()
                                            }
                                        }

                                        override fun onFailure(
                                            code: Int?,
                                            message: String?,
                                            response: ApiResponse?
                                        ) {
                                            // On failure, only the loading dialog is closed and
                                            // the message logged; the list is left as it was.
                                            dialog.hide()
                                            Log.e("API", message ?: "")
                                        }
                                    })
                            }
                        }

                    }
                )
                (activity as MainActivity).pushFragment(fragment, "AddWorkoutFragment")
            }
        }

        setCurrentWeek1(currentWeek)

        // The handler reuses the stored currentWeek, so a reload only reapplies the in-progress
        // flags from whichever workout is now saved for restoring.
        NotificationCenter.defaultCenter()?.addFunctionForNotification(
            "reloadWorkoutInProgress"
        ) {
            setCurrentWeek1(currentWeek)
        }
    }
    
    fun setCurrentWeek1(week: WorkoutWeek?) {
        currentWeek = week
        
        // All flags are cleared first, so a workout marked earlier loses the mark once it is no
        // longer the one to restore or belongs to another plan block.
        week?.workouts_list?.forEach {
            it.in_progress = false
        }

        // Mark the workout saved for restoring as in progress when it belongs to this week's plan and block
        context?.let {
            DataManager.getInstance().getWorkoutToRestore(
                it
            )?.let { workoutToRestore ->
                if (workoutToRestore.workout?.workout_plan_id == currentWeek?.workout_plan_id && currentWeek?.workout_block_id == workoutToRestore.workout?.workout_block_id) {
                    currentWeek?.workouts_list?.forEach {

                        it.in_progress = false
                        // A row matches on either its logged id or its own id; for example, a
                        // restored workout_id of 42 marks both a row with workout_id 42 and one
                        // with user_logged_workout_id 42.
                        if (it.user_logged_workout_id == workoutToRestore.workout?.workout_id || it.workout_id == workoutToRestore.workout?.workout_id) {
                            it.in_progress = true
                        }
                    }
                }
            }
        }

        // When the pager calls this before onCreateView, context and workoutsAdapter are null, so
        // only currentWeek is stored; the list is filled by the second call in onViewCreated.
        workoutsAdapter?.updateItems(currentWeek?.workouts_list)
    }

    fun deleteWorkout(item: Workout?) {
        if (item?.postId != null) {
            // requireContext throws if the fragment is detached, so this must run while the
            // fragment is added.
            val dialog = CircleLoadingDialog(requireContext())

            dialog.show()
            ApiClient.removeWorkoutFromPlan(
                item.postId.toString(),
                currentWeek?.workout_plan_id.toString(),
                currentWeek?.workout_block_id.toString(),
                requireContext(),
                object :
                    ApiClient.ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                        Log.d("API", response?.data.toString())
                        dialog.hide()
                        // On success the path matches adding: the order is resent and MainActivity
                        // moves to the current workout.
                        if (response != null && isAdded) {
                            updateOrder()

                            (activity as? MainActivity)?.goCurrentWorkout()
                        }
                    }

                    override fun onFailure(
                        code: Int?,
                        message: String?,
                        response: ApiResponse?
                    ) {
                        dialog.hide()
                        Log.e("API", message ?: "")
                    }
                })
        }
    }

    fun updateOrder() {
        // Joins the postIds with commas in adapter order; for example, items with postIds 12, 7
        // and 30 give "12,7,30", and an empty list sends an empty string.
        var orderString = ""
        workoutsAdapter?.items?.forEach {
            if (orderString.isNotEmpty()) {
                orderString += ","
            }
            orderString += it.postId
        }
        // Both outcomes are only logged, and nothing on screen is changed or rolled back.
        ApiClient.reorderWorkouts(
            orderString,
            currentWeek?.workout_plan_id.toString(),
            currentWeek?.workout_block_id.toString(),
            requireContext(),
            object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    Log.d("API", response?.data.toString())
                }

                override fun onFailure(
                    code: Int?,
                    message: String?,
                    response: ApiResponse?
                ) {
                    Log.e("API", message ?: "")
                }
            })
    }

}
