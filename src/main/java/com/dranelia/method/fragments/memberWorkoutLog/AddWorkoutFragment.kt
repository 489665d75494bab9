/*
 * Shows a list of workouts for the user to pick one, and hands the choice to a listener so it can
 * be added to a program or to a workout. When the view is created, the list is filled from cached
 * JSON through parseResponse, and then loadData fetches fresh data, parses it and caches it under
 * the same key. parseResponse replaces the workout and category lists and calls filterItems.
 * filterItems turns the selected tag buttons into category ids, keeps the workouts that match,
 * drops locked ones and pushes the result to the adapter. The tag buttons form two single-choice
 * groups, and every method that reads fragmentView needs onCreateView to have run first.
 */
package com.dranelia.method.fragments.memberWorkoutLog

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.model.Category
import com.dranelia.method.model.Workout
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.views.CircleLoadingDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.util.Locale

class AddWorkoutFragment: Fragment() {
    /**
     * Only chooses which analytics screen name onViewCreated reports, so it must be set before the
     * view is created.
     */
    var addToPlan: Boolean = false
    /**
     * Assigned in onCreateView; loadData, filterItems and the segment handlers all read it and
     * throw UninitializedPropertyAccessException if they run before that.
     */
    lateinit var fragmentView: View
    /**
     * Full, unfiltered workout list from the last parse; filterItems always derives the shown list
     * from this rather than from the adapter.
     */
    private var itemsArray: ArrayList<Workout> = arrayListOf()
    private var workoutsAdapter: WorkoutSelectionRecyclerAdapter? = null
    /**
     * Categories from the last parse, used only to map selected button labels to numeric tag ids.
     */
    var category = arrayListOf<Category>()
    /**
     * If null, a chosen workout is dropped, but the screen still goes back.
     */
    var listener: OnWorkoutSelectedListener? = null

    interface OnWorkoutSelectedListener {
        fun onItemSelect(item: Workout?)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_add_workout, container, false)
        this.fragmentView = view

        return this.fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (this.addToPlan) {
            activity?.let {
               FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Add Workout to Program", "Workout Log")
            }
        } else {
            activity?.let {
                FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Add Workout to Workout", "Workout Log")
            }
        }

        view.findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            activity?.onBackPressed()
        }

        view.findViewById<Button>(R.id.add_workout_button).setOnClickListener {
            // When nothing is selected and a context exists, the fetch branch is taken with a null
            // id, so the tap does nothing.
            val workout = workoutsAdapter?.selectedWorkout
            val list = workout?.exercise_list
            val ctx = context

            // Workouts without a loaded exercise list are fetched in full before being handed over
            if (list.isNullOrEmpty() && ctx != null) {
                var id = workout?.postId
                val hasPrevious = workout?.has_previous_workouts_id

                // A workout with a positive logged id is fetched by that id instead of postId,
                // e.g. postId 12, has_previous_workouts_id 1, user_logged_workout_id 40 fetches
                // 40; a logged id of 0 or null keeps 12.
                if (hasPrevious == 1 && workout?.user_logged_workout_id != null
                    && (workout?.user_logged_workout_id ?: 0) > 0)  {
                    id = workout?.user_logged_workout_id
                }

                if (id != null && ctx != null) {
                    val dialog = CircleLoadingDialog(ctx)
                    dialog.show()
                    // The dialog uses the captured ctx, while the request itself calls
                    // requireContext.
                    ApiClient.getWorkout(id, null, null, requireContext(), object : ApiClient.ApiRequestCallback {
                        override fun onResponse(response: ApiResponse?) {
                            Log.d("API", response?.data.toString())
                            // Hidden before parsing so the dialog closes even when the response is
                            // null.
                            CircleLoadingDialog.hide()

                            response?.let {
                                // Only the first element of the returned data array is read, and
                                // its superset flag and exercise list are copied onto the selected
                                // workout object itself rather than onto a copy.
                                val updatedWorkout = Gson().fromJson(it.data.asJsonArray.first(), Workout::class.java)
                                workout?.is_superset = updatedWorkout.is_superset
                                workout?.exercise_list = updatedWorkout.exercise_list
                                workout?.exercise_list?.let { list ->
                                    list.forEach { subList ->
                                        subList.forEach { exercise ->
                                            exercise.splitCode()

                                            // An exercise still without a code after splitCode
                                            // gets one from its position: a letter for its group's
                                            // index and a 1-based number within the group, e.g.
                                            // the second exercise of the third group becomes "C2".
                                            if (exercise.code.isNullOrEmpty()) {
                                                var letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"

                                                var codeLetterIndex = workout?.exercise_list?.indexOf(subList) ?: 0
                                                var letter = letters[codeLetterIndex]
                                                var index = subList.indexOf(exercise) + 1

                                                exercise.code = "$letter$index"
                                            }
                                        }
                                    }
                                }

                                // The listener is notified and the screen closed only after a
                                // non-null response; a null response leaves the user here.
                                listener?.onItemSelect(workout)
                                activity?.onBackPressed()
                            }
                        }

                        // A failed fetch only closes the dialog and logs, so the user stays on
                        // this screen and can tap again.
                        override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                            CircleLoadingDialog.hide()
                            Log.e("API", message ?: "")
                        }
                    })
                }
            } else {
                // Workouts whose exercises are already loaded are passed on without a network
                // call.
                listener?.onItemSelect(workout)
                activity?.onBackPressed()

            }
        }

        view.findViewById<Button>(R.id.save_button).setOnClickListener {
            // Save has no logic of its own; it runs the add button's handler.
            view.findViewById<Button>(R.id.add_workout_button).callOnClick()
        }

        // A pull to refresh fetches again from the network, and the spinner is cleared in both
        // callbacks of loadData.
        view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            loadData()
        }
        
        // Home, prime and building share one group handler, and upper and lower share another, so
        // each group is exclusive on its own.
        view.findViewById<Button>(R.id.home_tag_button).setOnClickListener {
            homeSegmentPressed(view.findViewById(R.id.home_tag_button))
        }

        view.findViewById<Button>(R.id.prime_tag_button).setOnClickListener {
            homeSegmentPressed(view.findViewById(R.id.prime_tag_button))
        }

        view.findViewById<Button>(R.id.building_tag_button).setOnClickListener {
            homeSegmentPressed(view.findViewById(R.id.building_tag_button))
        }

        view.findViewById<Button>(R.id.upper_tag_button).setOnClickListener {
            bodySegmentPressed(view.findViewById(R.id.upper_tag_button))
        }

        view.findViewById<Button>(R.id.lower_tag_button).setOnClickListener {
            bodySegmentPressed(view.findViewById(R.id.lower_tag_button))
        }

        val context = context
        // Without a context the adapter stays null, and every later updateItems call becomes a
        // no-op.
        workoutsAdapter = if (context != null) WorkoutSelectionRecyclerAdapter(arrayListOf(), context) else null
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = workoutsAdapter

        // The cached copy is shown first so the list appears before the network reply; loadData
        // then replaces it.
        val json = DataManager.getInstance().getJson("allIndividualWorkouts", context)
        parseResponse(json)
        loadData()
    }

    /**
     * Does nothing without a context; on success it parses the reply and saves it under the key
     * that onViewCreated reads.
     */
    fun loadData() {
        context?.also { ctx ->
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true

            ApiClient.getTaggedWorkouts(ctx, object: ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false

                    response?.let {
                        val json = it.data.toString()

                        parseResponse(json)
                        // Saved only after parsing, using the fragment's context at callback time.
                        DataManager.getInstance().saveJson(json, "allIndividualWorkouts", context)
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false

                    activity?.let {
                        // The fallback text is used when the failure carries no message.
                        Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help")
                    }
                }
            })
        }
    }

    /**
     * Expects an object holding a "post" array of workouts and a "category" array, replaces both
     * lists wholesale and refilters without animation; a null string is ignored.
     */
    private fun parseResponse(json: String?) {
        json?.also {
            val jsonObject = JsonParser().parse(it).asJsonObject
            val items = Gson().fromJson(jsonObject.getAsJsonArray("post"), Array<Workout>::class.java)
            itemsArray = ArrayList(items.asList())

            val categories = Gson().fromJson(jsonObject.getAsJsonArray("category"), Array<Category>::class.java)
            category = ArrayList(categories.asList())

            filterItems(false)
        }
    }

    private fun filterItems(animated: Boolean) {
        // Collects the lowercase labels of the selected buttons; these labels are matched against
        // category names below.
        var stringTags = mutableListOf<String>()

        // The hint is hidden unless a home-group button is selected, and because that group allows
        // one selection, only one hint text ends up shown.
        fragmentView.findViewById<TextView>(R.id.hint_text_view).visibility = View.GONE


        if (fragmentView.findViewById<Button>(R.id.home_tag_button).isSelected) {
            val stringTag = fragmentView.findViewById<Button>(R.id.home_tag_button).text.toString()
            stringTags.add(stringTag.lowercase(Locale.getDefault()))

            fragmentView.findViewById<TextView>(R.id.hint_text_view).text =
                    "Can't get to the gym? Slot in a quick Home Workout using minimal equipment"
            fragmentView.findViewById<TextView>(R.id.hint_text_view).visibility = View.VISIBLE
        }

        if (fragmentView.findViewById<Button>(R.id.prime_tag_button).isSelected) {
            val stringTag = fragmentView.findViewById<Button>(R.id.prime_tag_button).text.toString()
            stringTags.add(stringTag.lowercase(Locale.getDefault()))

            fragmentView.findViewById<TextView>(R.id.hint_text_view).text =
                    "Improve your mobility, strengthen your joints and prime your body for more intense training"
            fragmentView.findViewById<TextView>(R.id.hint_text_view).visibility = View.VISIBLE
        }

        if (fragmentView.findViewById<Button>(R.id.building_tag_button).isSelected) {
            val stringTag = fragmentView.findViewById<Button>(R.id.building_tag_button).text.toString()
            stringTags.add(stringTag.lowercase(Locale.getDefault()))

            fragmentView.findViewById<TextView>(R.id.hint_text_view).text =
                    "Short & sharp high intensity workouts to challenge your body"
            fragmentView.findViewById<TextView>(R.id.hint_text_view).visibility = View.VISIBLE
        }

        // Body-group buttons add a tag but never change the hint.
        if (fragmentView.findViewById<Button>(R.id.upper_tag_button).isSelected) {
            val stringTag = fragmentView.findViewById<Button>(R.id.upper_tag_button).text.toString()
            stringTags.add(stringTag.lowercase(Locale.getDefault()))
        }

        if (fragmentView.findViewById<Button>(R.id.lower_tag_button).isSelected) {
            val stringTag = fragmentView.findViewById<Button>(R.id.lower_tag_button).text.toString()
            stringTags.add(stringTag.lowercase(Locale.getDefault()))
        }

        // A label matches every category whose name contains it, ignoring case, so one label can
        // yield several ids, and all of them are then required; e.g. "upper" would match both a
        // category named "Upper Body" and one named "Upper Strength".
        val tags = mutableListOf<Int>()
        stringTags.forEach { stringTag ->
            category.forEach { category ->
                val name = category.name ?: ""
                if (name.contains(stringTag, true)) {
                    category.id?.also {
                        tags.add(it.asInt)
                    }
                }
            }
        }

        val filteredItems = arrayListOf<Workout>()

        // With no matched ids, for example when nothing is selected or no category name matches,
        // every workout passes.
        if (tags.isEmpty()) {
            filteredItems.addAll(itemsArray)
        } else {
            // A workout is kept only if it carries every selected tag
            itemsArray.forEach { currentWorkout ->
                var valid = true

                // A workout with null tags fails any required tag.
                tags.forEach { tag ->
                    if (currentWorkout.tags?.contains(tag.toInt()) != true) {
                        valid = false
                    }
                }

                if (valid) {
                    filteredItems.add(currentWorkout)
                }
            }
        }

        // A workout is hidden only when is_unlocked is 0 and unlock_points is positive; e.g. 0 and
        // 50 is hidden, while 0 and null or 0 and 0 is shown.
        val shownItems = filteredItems.filter {
            val locked = it.is_unlocked == 0 && (it.unlock_points ?: 0) > 0
            !locked
        }

        // Clearing the list first and refilling it 150 ms later makes the change visible as an
        // animation; the no-argument Handler posts to the current thread's looper.
        if (animated) {
            workoutsAdapter?.updateItems(arrayListOf())

            val handler = Handler()
            handler.postDelayed({
                workoutsAdapter?.updateItems(shownItems)
            }, 150)
        } else {
            workoutsAdapter?.updateItems(shownItems)
        }
    }

    /**
     * Toggles the tapped button and clears the other two, so at most one of home, prime and
     * building is selected, and tapping the selected one deselects the whole group; the buttons
     * are then restyled and the list refiltered with animation.
     */
    private fun homeSegmentPressed(sender: Button) {
        sender.isSelected = !sender.isSelected

        if (sender != fragmentView.findViewById<Button>(R.id.home_tag_button)) {
            fragmentView.findViewById<Button>(R.id.home_tag_button).isSelected = false
        }

        if (sender != fragmentView.findViewById<Button>(R.id.prime_tag_button)) {
            fragmentView.findViewById<Button>(R.id.prime_tag_button).isSelected = false
        }

        if (sender != fragmentView.findViewById<Button>(R.id.building_tag_button)) {
            fragmentView.findViewById<Button>(R.id.building_tag_button).isSelected = false
        }

        updateButtonView(fragmentView.findViewById<Button>(R.id.home_tag_button))
        updateButtonView(fragmentView.findViewById<Button>(R.id.prime_tag_button))
        updateButtonView(fragmentView.findViewById<Button>(R.id.building_tag_button))

        filterItems(true)
    }

    /**
     * Works the same way as homeSegmentPressed, but for the upper and lower pair.
     */
    private fun bodySegmentPressed(sender: Button) {
        sender.isSelected = !sender.isSelected

        if (sender != fragmentView.findViewById<Button>(R.id.upper_tag_button)) {
            fragmentView.findViewById<Button>(R.id.upper_tag_button).isSelected = false
        }

        if (sender != fragmentView.findViewById<Button>(R.id.lower_tag_button)) {
            fragmentView.findViewById<Button>(R.id.lower_tag_button).isSelected = false
        }

        updateButtonView(fragmentView.findViewById<Button>(R.id.upper_tag_button))
        updateButtonView(fragmentView.findViewById<Button>(R.id.lower_tag_button))

        filterItems(true)
    }

    /**
     * Selected buttons get white text on the accent tint, and unselected ones get the category
     * title colour on a transparent tint; without a context the text colour is left as it was and
     * the tint is set to null.
     */
    private fun updateButtonView(button: Button) {
        if (button.isSelected) {
            context?.also {
                button.setTextColor(it.getColor(android.R.color.white))
            }
            button.backgroundTintList = context?.let {
                ColorStateList.valueOf(it.getColor(R.color.colorAccent))
            }

        } else {
            context?.also {
                button.setTextColor(it.getColor(R.color.categoryTitleColor))
            }
            button.backgroundTintList = context?.let {
                ColorStateList.valueOf(it.getColor(android.R.color.transparent))
            }
        }
    }

}
