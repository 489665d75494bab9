/*
 * Shows one logged workout: its title, optional notes and all its exercises flattened into a
 * single list. The workout arrives through newInstance. loadData refetches it when the view is
 * created and on swipe-to-refresh, and each successful fetch replaces currentWorkout and redraws
 * the screen through setWorkout. The repeat button copies the workout into a new
 * LogWorkoutFragment with its identifiers cleared and a link back to this log. onViewCreated
 * builds the exercise adapter before calling loadData, because setWorkout feeds rows into it.
 */
package com.dranelia.method.fragments.workoutLog

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.views.HeaderView
import com.google.gson.Gson

class CompletedWorkoutFragment : Fragment() {

    companion object {
        fun newInstance(currentWorkout: Workout?) = CompletedWorkoutFragment().apply {
            this.currentWorkout = currentWorkout
        }
    }

    lateinit var fragmentView: View

    var currentWorkout: Workout? = null

    private var exercisesAdapter: CompleteExerciseRecyclerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_completed_workout, container, false)

        // Keeps this instance across configuration changes, so currentWorkout, which is set only
        // as a field, survives them.
        retainInstance = true

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentView.findViewById<HeaderView>(R.id.header_view).setBackButtonVisible(true)



        fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.setOnRefreshListener {

            loadData()
        }

        exercisesAdapter = CompleteExerciseRecyclerAdapter(arrayListOf())

        fragmentView.findViewById<RecyclerView>(R.id.recycler_view).apply {

            layoutManager = LinearLayoutManager(context)
            adapter = exercisesAdapter
        }

        fragmentView.findViewById<Button>(R.id.repeat_button)
            .setOnClickListener {
                // Does nothing when the workout's exercise groups are null or empty.
                if (!currentWorkout?.exercise_list.isNullOrEmpty()) {
                    StartWorkoutFragment.checkWorkoutInProgress(context as? Activity) {

                        // Re-log the workout as a fresh copy linked to the completed one
                        val logWorkoutFragment = LogWorkoutFragment().apply {
                            currentWorkout = this@CompletedWorkoutFragment.currentWorkout?.copy()
                            // The copy drops its own, plan and block identifiers, and its
                            // user_logged_workout_id points at this log's postId.
                            currentWorkout?.workout_id = null
                            currentWorkout?.id = null
                            currentWorkout?.workout_plan_id = null
                            currentWorkout?.workout_block_id = null
                            currentWorkout?.user_logged_workout_id = this@CompletedWorkoutFragment.currentWorkout?.postId

                        }
                        // This screen is dismissed before the new one is pushed. The host is tried
                        // as FreeWorkoutLogActivity first and is otherwise cast to MainActivity.
                        activity?.onBackPressed()
                        (context as? FreeWorkoutLogActivity)?.pushFragment(
                            logWorkoutFragment,
                            "LogWorkoutFragment"
                        ) ?: (context as MainActivity).pushFragment(
                            logWorkoutFragment,
                            "LogWorkoutFragment"
                        )
                    }
                }
            }

        loadData()
    }


    fun loadData() {

        // With neither id there is nothing to fetch, so only the spinner is stopped, which also
        // ends a refresh started by swipe.
        if (currentWorkout?.postId == null && currentWorkout?.user_logged_workout_id == null) {

            fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                ?.isRefreshing = false

        } else {
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                ?.isRefreshing = true


            context?.let {

                // user_logged_workout_id takes priority over postId, so with 12 and 40 the request
                // is for 12. The guard above means at least one of them was non-null when checked.
                ApiClient.getWorkout(currentWorkout?.user_logged_workout_id ?: currentWorkout?.postId!!,
                    null,
                    null,
                    it, object : ApiClient.ApiRequestCallback {
                        override fun onResponse(response: ApiResponse?) {
                            fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                                ?.isRefreshing = false

                            Log.d("API", response?.data.toString())

                            // Only the first element of the data array is used. An empty array
                            // returns from let, leaving currentWorkout and the screen unchanged,
                            // and a null response is ignored as well.
                            response?.let { data ->

                                currentWorkout = Gson().fromJson(data.data.asJsonArray.firstOrNull() ?: return@let, Workout::class.java)

                                setWorkout()
                            }
                        }

                        override fun onFailure(
                            code: Int?,
                            message: String?,
                            response: ApiResponse?
                        ) {
                            fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                                ?.isRefreshing = false

                            // The message is skipped when the fragment has no activity. A null
                            // message falls back to the generic text.
                            Extension.showFailureMessage(activity ?: return,
                                message ?: "Something went wrong. Please contact support for help")
                        }
                    })
            }
        }
    }

    fun setWorkout(){

        fragmentView.findViewById<TextView>(R.id.title_text_view).text = currentWorkout?.title
        // Notes are hidden for both null and empty text.
        if (currentWorkout?.last_workout_notes.isNullOrEmpty()){

            fragmentView.findViewById<TextView>(R.id.notes_text_view).visibility = View.GONE
        } else {
            fragmentView.findViewById<TextView>(R.id.notes_text_view).visibility = View.VISIBLE
            fragmentView.findViewById<TextView>(R.id.notes_text_view).text = currentWorkout?.last_workout_notes

        }
        val exercisesList = arrayListOf<Exercise>()
        // exercise_list holds groups of exercises, which are joined in order, so groups of 2 and 3
        // give 5 rows.
        currentWorkout?.exercise_list?.forEach {
            exercisesList.addAll(it)
        }
// updateItems copies these into the adapter's own list, so this local list is not kept.
exercisesAdapter?.updateItems(exercisesList)

    }
}
