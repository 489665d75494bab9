/*
 * Lets the user swap the current exercise in a workout log for an alternative fetched from the
 * server. When the view is created, it logs an analytics screen name and calls
 * ApiClient.switchExercise with the current exercise's id plus exerciseIndex, workoutId and
 * isHome. The parsed list goes to a SwitchExerciseRecyclerAdapter, which keeps track of the user's
 * pick. The save and switch buttons read that pick, ask for confirmation, pass it to listener and
 * leave the screen. currentExercise, listener and the request fields must be set before the view
 * is created, because loadData reads them in onViewCreated.
 */
package com.dranelia.method.fragments.workoutLog

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.Exercise
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

class SwitchExerciseFragment : Fragment() {

    lateinit var fragmentView: View
    var exercisesAdapter: SwitchExerciseRecyclerAdapter? = null
    /**
     * Supplies the title and analytics name, and its exerciseId drives the request; while it is
     * null nothing is fetched.
     */
    var currentExercise: Exercise? = null
    var listener: LogExercisesRecyclerAdapter.OnExerciseSelectedListener? = null
    var isHome = 0
    var exerciseIndex : String = ""
    var workoutId : String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_switch_exercise, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen is only logged when the exercise has a non-empty name, so the logged name
        // never ends in an empty suffix.
        if (!currentExercise?.exerciseName.isNullOrEmpty()) {
            activity?.apply {
                FirebaseAnalytics.getInstance(this.applicationContext).setCurrentScreen(this, "Switch Exercise: ${this@SwitchExerciseFragment.currentExercise?.exerciseName?:""}", "Workout Log")
            }
        }
        // The adapter is created further down, and the response callback reaches it through a safe
        // call, so a response handled before that assignment would update nothing.
        loadData()

        fragmentView.findViewById<TextView>(R.id.exercise_title).text = currentExercise?.exerciseName

        fragmentView.findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            activity?.onBackPressed()
        }
        // Cancel simulates a click on the back button, so both leave the screen through the same
        // onBackPressed path.
        fragmentView.findViewById<RelativeLayout>(R.id.cancel_button).setOnClickListener {
            fragmentView.findViewById<ImageButton>(R.id.back_button).callOnClick()
        }

        fragmentView.findViewById<Button>(R.id.save_button).setOnClickListener {
            switchExercisePressed()
        }

        // The switch row delegates to the save button, so both run switchExercisePressed.
        fragmentView.findViewById<RelativeLayout>(R.id.switch_button).setOnClickListener {
            fragmentView.findViewById<Button>(R.id.save_button).callOnClick()
        }

        // The adapter starts with an empty list that loadData fills; it stays null if the fragment
        // has no context at this point.
        exercisesAdapter = context?.let { SwitchExerciseRecyclerAdapter(arrayListOf(), it) }

        fragmentView.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = exercisesAdapter
        }
    }

    private fun switchExercisePressed() {
        // selectedExercise stays null until the user taps a row, and becomes null again when the
        // selected row is tapped a second time.
        if (exercisesAdapter?.selectedExercise == null) {
            activity?.runOnUiThread {
                val builder = AlertDialog.Builder(context).apply {
                    setTitle("Switch Exercise")
                    setMessage("Please select exercise")
                    setPositiveButton("Ok") { dialog, _ ->
                        dialog.dismiss()
                    }
                }
                builder.create().show()
            }
        } else {
            activity?.runOnUiThread {
                val builder = AlertDialog.Builder(context).apply {
                    setTitle("Switch Exercise")
                    setMessage("All progress of previous exercise will be deleted")
                    // The listener gets the selection, which was checked to be non-null when this
                    // dialog was built, and then the screen is popped.
                    setPositiveButton("Switch") { _, _ ->
                        listener?.onItemSelect(exercisesAdapter?.selectedExercise!!)
                        activity?.onBackPressed()
                    }
                    setNegativeButton("Cancel") { dialog, _ ->
                        dialog.dismiss()
                    }
                }
                builder.create().show()
            }
        }
    }

    fun loadData() {
        // The exercise id is sent as the first request argument; no request is made when
        // currentExercise, its id or the context is missing.
        currentExercise?.exerciseId?.also { categoryId ->
            val ctx = context ?: return
            ApiClient.switchExercise(categoryId, exerciseIndex, workoutId, isHome, ctx, object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    if (response != null) {
                        // The response must carry an object with a "post" array; if data or "post"
                        // is JSON null, the list simply stays empty.
                        if (!response.data.isJsonNull) {
                            val item = response.data
                            if (item.asJsonObject.get("post").isJsonNull) return
                            val jsoArray = item.asJsonObject.getAsJsonArray("post")
                            // Gson turns the array into Exercise objects; the map returns each
                            // element unchanged.
                            val fetchedItems = Gson().fromJson(jsoArray, Array<Exercise>::class.java).toList().map {
                                it
                            }
                            exercisesAdapter?.updateItems(fetchedItems)
                        }
                    }
                }

                override fun onFailure(code: Int?, status: String?, response: ApiResponse?) {
                    // A null status falls back to the generic support message.
                    activity?.let { Extension.showFailureMessage(it, status ?: "Something went wrong. Please contact support for help") }
                }
            })
        }
    }
}
