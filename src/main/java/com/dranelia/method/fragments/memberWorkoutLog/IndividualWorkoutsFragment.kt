/*
 * Shows a list of workouts that can be filtered by two groups of tag buttons. When the view is
 * created it shows the JSON cached under "allIndividualWorkouts" at once. The first time the
 * fragment's menu becomes visible, and on every swipe-to-refresh, it fetches fresh data through
 * ApiClient and writes it back to that cache. Parsing fills itemsArray and category, then
 * filterItems turns the selected button labels into category ids and hands the matching workouts
 * to the adapter. Pressing a button toggles it, clears the others in its group, restyles the group
 * and refilters the list.
 */
package com.dranelia.method.fragments.memberWorkoutLog

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.fragments.workoutLog.WorkoutRecyclerAdapter
import com.dranelia.method.model.Category
import com.dranelia.method.model.Workout
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.util.Locale

class IndividualWorkoutsFragment: Fragment() {
    private lateinit var fragmentView: View
    /**
     * Full, unfiltered list from the last parse; filterItems only reads it and builds a new list
     * for the adapter.
     */
    private var itemsArray = ArrayList<Workout>()
    /**
     * Tag categories parsed from the same JSON; filterItems searches their names to turn button
     * labels into tag ids.
     */
    var category = ArrayList<Category>()
    /**
     * Set to true as soon as the first load starts, whether or not it succeeds, so later
     * visibility changes do not reload; swipe-to-refresh still calls loadData.
     */
    var dataLoaded = false
    /**
     * Stays null if there was no context in onViewCreated; every later use goes through ?. so
     * updates are then skipped.
     */
    private var workoutsAdapter: WorkoutRecyclerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentView = inflater.inflate(R.layout.fragment_individual_workouts, container, false)
        // Keeps this instance and its fields when the activity is recreated on configuration
        // changes.
        retainInstance = true
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            loadData()
        }
        // Home, prime and building form one group handled by homeSegmentPressed; upper and lower
        // form a second group handled by bodySegmentPressed.
        fragmentView.findViewById<Button>(R.id.home_tag_button).setOnClickListener {
            homeSegmentPressed(fragmentView.findViewById(R.id.home_tag_button))
        }
        fragmentView.findViewById<Button>(R.id.prime_tag_button).setOnClickListener {
            homeSegmentPressed(fragmentView.findViewById(R.id.prime_tag_button))
        }
        fragmentView.findViewById<Button>(R.id.building_tag_button).setOnClickListener {
            homeSegmentPressed(fragmentView.findViewById(R.id.building_tag_button))
        }
        fragmentView.findViewById<Button>(R.id.upper_tag_button).setOnClickListener {
            bodySegmentPressed(fragmentView.findViewById(R.id.upper_tag_button))
        }
        fragmentView.findViewById<Button>(R.id.lower_tag_button).setOnClickListener {
            bodySegmentPressed(fragmentView.findViewById(R.id.lower_tag_button))
        }
        // Starts with an empty list; parseResponse fills it through filterItems.
        workoutsAdapter = context?.let {
            WorkoutRecyclerAdapter(ArrayList(), true, it,
                false, null, null, null)
        }
            val mRecyclerView: RecyclerView = fragmentView.findViewById(R.id.recycler_view)
            mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
            mRecyclerView.adapter = workoutsAdapter
        // The adapter must already be attached here, because parseResponse ends in filterItems,
        // which pushes the list into it. A null cache string leaves the list empty until the
        // network load finishes.
        val jsonStr = DataManager.getInstance().getJson("allIndividualWorkouts", context)
        parseResponse(jsonStr)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Visibility is used as the signal that the page is shown, so the network load runs only
        // once per instance.
        if (menuVisible && !dataLoaded) {
            loadData()
            dataLoaded = true
        }
    }

    /**
     * Turns the refresh spinner on and requests the tagged workouts; if there is no context,
     * nothing happens and the spinner is not shown.
     */
    fun loadData() {
        context?.let { context ->
            fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
            ApiClient.getTaggedWorkouts(context, object: ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                    // A null response only stops the spinner; the list and the cache keep their
                    // current contents.
                    response?.let {
                        // The same string is parsed and then cached, so the next onViewCreated
                        // shows exactly this data.
                        val jsonStr = it.data.toString()
                        parseResponse(jsonStr)
                        DataManager.getInstance().saveJson(jsonStr, "allIndividualWorkouts",
                            this@IndividualWorkoutsFragment.context)
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                    activity?.let {
                        // Uses a generic text when the server gives no message.
                        Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help")
                    }
                }

            })
        }
    }

    /**
     * Expects a JSON object with "post" (workouts) and "category" arrays. It replaces both lists,
     * then refilters without animation so the current button selection still applies to the new
     * data.
     */
    private fun parseResponse(jsonStr: String?) {
        jsonStr?.let {
            val jsonElement = JsonParser().parse(jsonStr)
            val jsonObject = jsonElement.asJsonObject
            val postArray = jsonObject.getAsJsonArray("post")
            val items = Gson().fromJson(postArray, Array<Workout>::class.java)
            itemsArray = ArrayList(items.asList())
            val categoryArray = jsonObject.getAsJsonArray("category")
            val categoryItems = Gson().fromJson(categoryArray, Array<Category>::class.java)
            category = ArrayList(categoryItems.asList())
            filterItems(false)
        }
    }

    private fun filterItems(animated: Boolean) {
        val filteredTagsText = arrayListOf<String>()
        // The hint is hidden first, so it shows only while a button from the home group is
        // selected; upper and lower set no hint.
        fragmentView.findViewById<TextView>(R.id.hint_text_view).visibility = View.GONE
        if (fragmentView.findViewById<Button>(R.id.home_tag_button).isSelected) {
            filteredTagsText.add(fragmentView.findViewById<Button>(R.id.home_tag_button).text.toString().toLowerCase(Locale.getDefault()))
            fragmentView.findViewById<TextView>(R.id.hint_text_view).text = "Can't get to the gym? Slot in a quick Home Workout using minimal equipment"
            fragmentView.findViewById<TextView>(R.id.hint_text_view).visibility = View.VISIBLE
        }
        if (fragmentView.findViewById<Button>(R.id.prime_tag_button).isSelected) {
            filteredTagsText.add(fragmentView.findViewById<Button>(R.id.prime_tag_button).text.toString().toLowerCase(Locale.getDefault()))
            fragmentView.findViewById<TextView>(R.id.hint_text_view).text = "Improve your mobility, strengthen your joints and prime your body for more intense training"
            fragmentView.findViewById<TextView>(R.id.hint_text_view).visibility = View.VISIBLE
        }
        if (fragmentView.findViewById<Button>(R.id.building_tag_button).isSelected) {
            filteredTagsText.add(fragmentView.findViewById<Button>(R.id.building_tag_button).text.toString().toLowerCase(Locale.getDefault()))
            fragmentView.findViewById<TextView>(R.id.hint_text_view).text = "Short & sharp high intensity workouts to challenge your body"
            fragmentView.findViewById<TextView>(R.id.hint_text_view).visibility = View.VISIBLE
        }
        if (fragmentView.findViewById<Button>(R.id.upper_tag_button).isSelected) {
            filteredTagsText.add(fragmentView.findViewById<Button>(R.id.upper_tag_button).text.toString().toLowerCase(Locale.getDefault()))
        }
        if (fragmentView.findViewById<Button>(R.id.lower_tag_button).isSelected) {
            filteredTagsText.add(fragmentView.findViewById<Button>(R.id.lower_tag_button).text.toString().toLowerCase(Locale.getDefault()))
        }
        // Each lowercased label is matched as a case-insensitive substring of every category name,
        // so one label can add several ids. For example, "upper" matches both "Upper Body" and
        // "Upper Back".
        val filteredTagsIds = arrayListOf<Int>()
        filteredTagsText.forEach { filterTag ->
            category.forEach { tag ->
                if ((tag.name ?: "").contains(filterTag, ignoreCase = true)) {
                    // Categories without an id add nothing.
                    tag.id?.let {
                        filteredTagsIds.add(tag.id.asInt)
                    }
                }
            }
        }
        // A workout is shown only if it carries every selected tag
        val newItemsArray = arrayListOf<Workout>()
        // An empty id list can mean no button is selected, or that no category name contained the
        // label; in both cases the whole list is shown.
        if (filteredTagsIds.isEmpty()) {
            newItemsArray.addAll(itemsArray)
        } else {
            // With ids [3, 7], a workout tagged [3] is dropped and one tagged [3, 7, 9] is kept. A
            // workout whose tags are null is dropped whenever any id is required.
            itemsArray.forEach { item ->
                var isNeededItem = true
                filteredTagsIds.forEach { filterId ->
                    if (item.tags?.contains(filterId) != true) {
                        isNeededItem = false
                    }
                }
                if (isNeededItem) { newItemsArray.add(item) }
            }
        }
        // The animated path clears the list, then shows the result 150 ms later on the handler's
        // looper. Each press posts its own captured list, so when presses come quickly the last
        // posted list wins.
        if (animated) {
            workoutsAdapter?.updateItems(arrayListOf<Workout>())
            Handler().postDelayed({ workoutsAdapter?.updateItems(newItemsArray) }, 150)
        } else {
            workoutsAdapter?.updateItems(newItemsArray)
        }
    }

    /**
     * Toggling the sender and clearing the other two keeps at most one home-group button selected;
     * pressing the selected one again leaves none selected. All three are restyled because any of
     * them may have changed.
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
        updateButtonView(fragmentView.findViewById(R.id.home_tag_button))
        updateButtonView(fragmentView.findViewById(R.id.prime_tag_button))
        updateButtonView(fragmentView.findViewById(R.id.building_tag_button))
        filterItems(true)
    }

    /**
     * Same rule for the upper/lower group, which is independent of the home group, so one button
     * from each group can be active together.
     */
    private fun bodySegmentPressed(sender: Button) {
        sender.isSelected = !sender.isSelected
        if (sender != fragmentView.findViewById<Button>(R.id.upper_tag_button)) {
            fragmentView.findViewById<Button>(R.id.upper_tag_button).isSelected = false
        }
        if (sender != fragmentView.findViewById<Button>(R.id.lower_tag_button)) {
            fragmentView.findViewById<Button>(R.id.lower_tag_button).isSelected = false
        }
        updateButtonView(fragmentView.findViewById(R.id.upper_tag_button))
        updateButtonView(fragmentView.findViewById(R.id.lower_tag_button))
        filterItems(true)
    }

    /**
     * Selected buttons get white text on the accent tint; unselected ones get the category title
     * colour on a transparent tint. With no context the text colour is left as it is and the tint
     * becomes null.
     */
    private fun updateButtonView(button: Button) {
        if (button.isSelected) {
            context?.let {
                button.setTextColor(it.getColor(android.R.color.white))
            }
            button.backgroundTintList = context?.let {
                ColorStateList.valueOf(it.getColor(R.color.colorAccent))
            }
        } else {
            context?.let {
                button.setTextColor(it.getColor(R.color.categoryTitleColor))
            }
            button.backgroundTintList = context?.let {
                ColorStateList.valueOf(it.getColor(android.R.color.transparent))
            }
        }
    }
}
