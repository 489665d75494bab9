/*
 * Lets the user browse an exercise library grouped by category, narrow it with a search box and a
 * category spinner, pick exercises, and pass the picks to whoever set `listener`. `onViewCreated`
 * wires the search box, the list adapter and the buttons. It then parses the cached library at
 * once and asks the server for a fresh copy, which is parsed the same way and written back to the
 * cache. `parseResponse` rebuilds `categories`, attaches each category's exercises and refills the
 * spinner. The spinner's selection decides which categories the adapter shows. The adapter is
 * created before the first parse, so selections made in the spinner always reach it.
 */
package com.dranelia.method.fragments.workoutLog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.model.Category
import com.dranelia.method.model.Exercise
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonParser

class AddExerciseFragment : Fragment() {

    /**
     * Set in `onCreateView` and used for every `findViewById`, so reading it before that throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var fragmentView: View

    /**
     * Null while the spinner's first entry is chosen; otherwise it is the category at the spinner
     * position.
     */
    var selectedCategory: Category? = null
    /**
     * Replaced on every parse. Spinner positions index straight into this list, so its order must
     * match the spinner items.
     */
    var categories: ArrayList<Category> = ArrayList()
    var searchString: String = ""

    /**
     * Assigned from outside and called only when the add button is pressed. If it is null, the
     * selection is dropped but the screen still closes.
     */
    var listener: OnExercisesSelectedListener? = null
    var exercisesAdapter : ExpandableExercisesAdapter? = null

    interface OnExercisesSelectedListener{
        fun onItemsSelect(items: ArrayList<Exercise>)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView =  inflater.inflate(R.layout.fragment_add_exercise, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(
                it,
                "Add Exercise to Workout",
                "Workout Log"
            )
        }

        fragmentView.findViewById<EditText>(R.id.search_edit_text).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Stored so the query survives in the field; the safe call covers the moment
                // before the adapter is constructed below.
                searchString = s.toString()
                exercisesAdapter?.updateFilterString(searchString)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        context?.let {
            // The adapter starts with no items; the spinner fills it later through `updateItems`.
            // Its callback here only relabels the add button with the running count, so three
            // picked exercises show "ADD EXERCISES (3)".
            exercisesAdapter = ExpandableExercisesAdapter(ArrayList(), searchString, it, object: OnExercisesSelectedListener{
                override fun onItemsSelect(items: ArrayList<Exercise>) {
                    fragmentView.findViewById<Button>(R.id.add_exercises_button).text = "ADD EXERCISES (${items.size})"
                }
            })
            fragmentView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(it)
            fragmentView.findViewById<RecyclerView>(R.id.recycler_view).adapter = exercisesAdapter
        }

        fragmentView.findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            activity?.onBackPressed()
        }

        fragmentView.findViewById<Button>(R.id.add_exercises_button).setOnClickListener {
            // Hands the adapter's current selection to the outside listener, then pops this screen
            // whether or not a listener was set.
            listener?.onItemsSelect((exercisesAdapter?.selectedExercises ?: emptyList<Exercise>()) as ArrayList<Exercise>)
            activity?.onBackPressed()
        }

        fragmentView.findViewById<Button>(R.id.save_button).setOnClickListener {
            // Save reuses the add button's click handler, so both buttons deliver the selection
            // the same way.
            fragmentView.findViewById<Button>(R.id.add_exercises_button).callOnClick()
        }

        // Show the cached library first, then refresh it from the server
        var jsonString = DataManager.getInstance().getJson("allExercisesLib", context)
        // The cached copy is shown before the network call; a null cache result is skipped inside
        // `parseResponse`.
        parseResponse(jsonString)
        loadData()
    }

    /**
     * On success with non-null data, re-parses the library and overwrites the same cache key, so
     * the next visit starts from this copy. On failure it only shows a message and leaves the
     * current list in place.
     */
    fun loadData(){
        context?.let {
            ApiClient.getExercisesLib(it, object: ApiClient.ApiRequestCallback{

                override fun onResponse(response: ApiResponse?) {
                    if (response != null && !response.data.isJsonNull) {
                        val jsonString = response.data.toString()
                        parseResponse(jsonString)
                        DataManager.getInstance().saveJson(jsonString, "allExercisesLib", context)
                    }
                }

                override fun onFailure(code: Int?, message: String?, responseData: ApiResponse?) {
                    activity?.let {
                        Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help")
                    }
                }

            })
        }
    }

    /**
     * Expects an object with a "category" array and a "post" object whose keys are category ids,
     * each holding an array of exercises. Errors in the top-level JSON propagate out of here; only
     * the per-category exercise parse is caught.
     */
    private fun parseResponse(jsonString: String?) {
        if (jsonString != null) {
            val postJsonObject = JsonParser().parse(jsonString).asJsonObject

            val gson = Gson()
            val categoryJsonArray = postJsonObject.getAsJsonArray("category")
            val categoryList = gson.fromJson(categoryJsonArray, Array<Category>::class.java).asList()
            this.categories = ArrayList(categoryList)
            val spinnerItems = ArrayList<String>()

            for (category in this.categories) {
                val name = category.name ?: ""
                spinnerItems.add(name)
                // Reset first, so a category with no id, no "post" entry, or a failed parse still
                // ends up with an empty list rather than stale or null exercises.
                category.exercises = ArrayList()

                if (category.id != null && !category.id?.isJsonNull!!) {
                    // The key is the id element's JSON text. A numeric id 12, for example, looks
                    // up the key "12".
                    if (postJsonObject.getAsJsonObject("post").has(category.id.toString()) && !postJsonObject.getAsJsonObject("post").get(category.id.toString()).isJsonNull) {
                        try {
                            val exercisesJsonArray = postJsonObject.getAsJsonObject("post").getAsJsonArray(category.id.toString())
                            val exercises = gson.fromJson(exercisesJsonArray, Array<Exercise>::class.java).asList()
                            category.exercises = ArrayList(exercises)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }


            if (context != null) {
                // Spinner entries are the category names in list order, with a missing name shown
                // as blank, so a position maps directly to `categories[position]`.
                val adapter = ArrayAdapter<String>(requireContext(), R.layout.item_spinner, spinnerItems)
                fragmentView.findViewById<Spinner>(R.id.spinner).adapter = adapter

                fragmentView.findViewById<Spinner>(R.id.spinner)?.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Guards the indexing below when the response held no categories.
                        if (categories.isNotEmpty()) {
                            if (position == 0) {
                                // The first entry shows every category except itself
                                selectedCategory = null
                                var tempCategories = ArrayList<Category>()
                                tempCategories.addAll(categories)
                                // For example, categories [All, Legs, Arms] give the adapter
                                // [Legs, Arms] at position 0, while position 2 gives Arms alone.
                                tempCategories.removeAt(0)
                                exercisesAdapter?.updateItems(tempCategories)
                            } else {
                                selectedCategory = categories[position]
                                exercisesAdapter?.updateItems(selectedCategory)
                            }
                            // The title follows the spinner position in both branches, so choosing
                            // the first entry shows that entry's own name.
                            fragmentView.findViewById<TextView>(R.id.spinner_title).text = categories[position].name
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                }
            }
        }
    }
}
