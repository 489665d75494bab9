/*
 * Lets the user enter body and goal data, turns it into calorie and macro figures through
 * GMAMacros, keeps the result as JSON under the "MacrosInput" key in DataManager, sends it to the
 * server and shows per-meal and total values. On view creation it wires the spinners, registers
 * for the "reloadUserMacros" notification, shows the stored values and then asks the server for
 * its copy. A server copy overwrites the local one, while a missing server copy causes the local
 * one to be uploaded. Every save posts "reloadUserMacros", which runs setMacros to rebuild
 * currentMacros from the store and refresh the screen, so the stored JSON, not the input fields,
 * is what the screen shows.
 */
package com.dranelia.method.fragments.diet

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dranelia.method.CrashCourseStep
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.model.GMAMacros
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import kotlin.math.max
import kotlin.math.round

class MacrosFragment : Fragment() {

    /**
     * Spinner entries are copied verbatim into the matching edit text by setupInput, so these
     * strings become the values saved in GMAMacros.
     */
    private val genderSpinnerArray: ArrayList<String> = arrayListOf("Male", "Female")
    private val goalSpinnerArray: ArrayList<String> = arrayListOf("Maintenance", "Fat Loss", "Muscle Building")
    /**
     * These long labels are only for display; the activity listener writes the short label at the
     * same position from its own list, so both lists must keep the same order.
     */
    private val activitySpinnerArray: ArrayList<String> = arrayListOf("Lightly Active (5000-8000 steps per day and physical training 1-3x per week)", "Moderately Active (8000-10000 steps per day and physical training 3-5x per week)", "Highly Active (15,000 steps per day and physical training daily)")
    private val mealsSpinnerArray: ArrayList<String> = arrayListOf("2", "3", "4", "5")
    private val dietPreferenceSpinnerArray: ArrayList<String> = arrayListOf("Balanced", "Low Carb", "High Carb")

    /**
     * Replaced by a new object on every setMacros run; calculate writes the inputs into it and
     * runCalculate serializes it, so it holds whatever was last loaded or calculated.
     */
    var currentMacros: GMAMacros? = null
    /**
     * Kept as a single instance so the same object is registered in onViewCreated and removed in
     * onDestroyView.
     */
    private val reloadUserMacros = Runnable { setMacros() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_macros, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Wiring happens here rather than in onCreateView because the view property is only set
        // once onCreateView has returned.
        view.findViewById<Button>(R.id.calculate_button).setOnClickListener { calculate() }

        setupInput()
        // Gives calculate and the plus and minus buttons a non-null object before any stored data
        // is read.
        currentMacros = GMAMacros()

        // Registered before loadMacros starts, so the notification posted when the server answers
        // reaches this fragment.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadUserMacros", reloadUserMacros)

        // Shows the locally stored values at once; loadMacros then refreshes them asynchronously.
        setMacros()
        loadMacros()
    }

    override fun onDestroyView() {
        // Unregisters the same runnable so later notifications no longer reach a fragment whose
        // view is gone.
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("reloadUserMacros", reloadUserMacros)
        super.onDestroyView()
    }

    /**
     * Fetches the saved macros from the server and either adopts them locally or, when the server
     * has none, uploads the local copy.
     */
    private fun loadMacros() {
        ApiClient.getMacros(object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                // Both callbacks stop the pull-to-refresh spinner; the safe calls make this a
                // no-op when the view was already destroyed.
                view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false

                if (response?.data != null) {
                    // Only a JSON object counts as a server result; a missing key or any other
                    // JSON type, such as JsonNull, takes the upload branch instead.
                    if (response.data.asJsonObject.has("macro_result") && response.data.asJsonObject.get("macro_result") is JsonObject) {
                        val json = response.data.asJsonObject.get("macro_result").toString()
                        // The server copy replaces the local store and marks the macros step of
                        // the crash course as done.
                        DataManager.getInstance().saveJson(json, "MacrosInput", context)
                        DataManager.getInstance().setCrashCourseStepComplete(CrashCourseStep.setMacros, context)

                        // Runs setMacros through the registered runnable so the screen shows the
                        // server values.
                        NotificationCenter.defaultCenter()?.postNotification("reloadUserMacros")
                    }
                    else {
                        // No macros on the server yet: upload the locally stored ones
                        val localMacrosJson = DataManager.getInstance().getJson("MacrosInput", context) ?: ""
                        // With nothing stored locally there is nothing to upload and the call ends
                        // quietly.
                        if (localMacrosJson.length > 0) {
                            try {
                                // JSON that is not an object makes asJsonObject throw; the catch
                                // only logs it, so nothing is uploaded.
                                val jsonObject = JsonParser().parse(DataManager.getInstance().getJson("MacrosInput", context) ?: "").asJsonObject
                                // No callback is passed, so the outcome of the upload is not
                                // reported to this screen.
                                ApiClient.saveMacros(jsonObject, null)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                }
            }

            override fun onFailure(code: Int?, error: String?, response: ApiResponse?) {
                view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
                // Shows the server's error text, or a generic message when none was given; skipped
                // when the fragment has no activity.
                activity?.let { Extension.showFailureMessage(it, error ?: "Something went wrong. Please contact support for help") }
            }

        })
    }

    /**
     * Rebuilds currentMacros from the stored JSON; when nothing is stored or parsing fails it
     * stays a fresh GMAMacros, so every label falls back to "--".
     */
    private fun setMacros() {
        currentMacros = GMAMacros()

        val json = DataManager.getInstance().getJson("MacrosInput", context) ?: ""
        if (json.length > 0) {
            try {
                val jsonObject = JsonParser().parse(json).asJsonObject
                currentMacros = Gson().fromJson(jsonObject, GMAMacros::class.java)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // The meal-prefixed fields fill the per-meal labels, and the unprefixed fields further
        // down fill the total_ labels.
        if (currentMacros?.mealCalories != null) {
            // Values are rounded to whole numbers for display, for example 1849.6 becomes 1850;
            // macro labels add a "g" suffix.
            view?.findViewById<TextView>(R.id.calories_value)?.text = "${round(currentMacros?.mealCalories!!).toInt()}"
        }
        else  {
            view?.findViewById<TextView>(R.id.calories_value)?.text = "--"
        }
        if (currentMacros?.mealProtein != null) {
            view?.findViewById<TextView>(R.id.protein_value)?.text = "${round(currentMacros?.mealProtein ?: 0.0f).toInt()}g"
        }
        else  {
            view?.findViewById<TextView>(R.id.protein_value)?.text = "--"
        }
        if (currentMacros?.mealCarbs != null) {
            view?.findViewById<TextView>(R.id.carbs_value)?.text = "${round(currentMacros?.mealCarbs ?: 0.0f).toInt()}g"
        }
        else  {
            view?.findViewById<TextView>(R.id.carbs_value)?.text = "--"
        }

        if (currentMacros?.mealFats != null) {
            view?.findViewById<TextView>(R.id.fats_value)?.text = "${round(currentMacros?.mealFats ?: 0.0f).toInt()}g"
        }
        else  {
            view?.findViewById<TextView>(R.id.fats_value)?.text = "--"
        }

        if (currentMacros?.maintenanceCalories != null) {
            view?.findViewById<TextView>(R.id.total_calories_value)?.text = "${round(currentMacros?.maintenanceCalories!!).toInt()}"
        }
        else  {
            view?.findViewById<TextView>(R.id.total_calories_value)?.text = "--"
        }
        if (currentMacros?.protein != null) {
            view?.findViewById<TextView>(R.id.total_protein_value)?.text = "${round(currentMacros?.protein ?: 0.0f).toInt()}g"
        }
        else  {
            view?.findViewById<TextView>(R.id.total_protein_value)?.text = "--"
        }
        if (currentMacros?.carbs != null) {
            view?.findViewById<TextView>(R.id.total_carbs_value)?.text = "${round(currentMacros?.carbs ?: 0.0f).toInt()}g"
        }
        else  {
            view?.findViewById<TextView>(R.id.total_carbs_value)?.text = "--"
        }
        if (currentMacros?.fats != null) {
            view?.findViewById<TextView>(R.id.total_fats_value)?.text = "${round(currentMacros?.fats ?: 0.0f).toInt()}g"
        }
        else  {
            view?.findViewById<TextView>(R.id.total_fats_value)?.text = "--"
        }

        // Fill the input fields a little later so the spinner selections don't overwrite them
        val runnable = Runnable {
            // Each field is filled only when the stored value is non-null, so whatever text the
            // spinner put there is kept otherwise.
            if (currentMacros?.sex != null) { view?.findViewById<EditText>(R.id.gender_edit_text)?.setText(currentMacros?.sex ?: "") }
            if (currentMacros?.age != null) { view?.findViewById<EditText>(R.id.age_edit_text)?.setText(currentMacros?.age ?: "") }
            if (currentMacros?.weight != null) { view?.findViewById<EditText>(R.id.weight_edit_text)?.setText(currentMacros?.weight ?: "") }
            // With no stored goal weight, the current weight is shown as the goal weight.
            if (currentMacros?.goal_weight != null) { view?.findViewById<EditText>(R.id.goal_weight_edit_text)?.setText(currentMacros?.goal_weight ?: "") }
            else { view?.findViewById<EditText>(R.id.goal_weight_edit_text)?.setText(currentMacros?.weight ?: "") }
            if (currentMacros?.weightUnit != null) {
                // Matching is exact, so a stored unit other than "LBS" or "KG" leaves both weight
                // buttons unchecked.
                view?.findViewById<RadioButton>(R.id.lbs_radio_button)?.isChecked = currentMacros?.weightUnit == "LBS"
                view?.findViewById<RadioButton>(R.id.kg_radio_button)?.isChecked = currentMacros?.weightUnit == "KG"
            }
            if (currentMacros?.height != null) { view?.findViewById<EditText>(R.id.height_edit_text)?.setText(currentMacros?.height ?: "") }
            if (currentMacros?.heightUnit != null) {
                // Same exact matching for height, using "INCHES" and "CM".
                view?.findViewById<RadioButton>(R.id.inches_radio_button)?.isChecked = currentMacros?.heightUnit == "INCHES"
                view?.findViewById<RadioButton>(R.id.cm_radio_button)?.isChecked = currentMacros?.heightUnit == "CM"
            }
            if (currentMacros?.goal != null) { view?.findViewById<EditText>(R.id.goal_edit_text)?.setText(currentMacros?.goal ?: "") }
            if (currentMacros?.activity != null) { view?.findViewById<EditText>(R.id.activity_edit_text)?.setText(currentMacros?.activity ?: "") }
            if (currentMacros?.meals != null) { view?.findViewById<EditText>(R.id.meals_edit_text)?.setText(currentMacros?.meals ?: "") }
            if (currentMacros?.dietPreference != null) { view?.findViewById<EditText>(R.id.preferences_edit_text)?.setText(currentMacros?.dietPreference ?: "") }
        }
        // The Handler is bound to the main thread's looper, because setMacros runs on it. Every
        // setMacros call posts another fill one second later; if the view is gone by then, the
        // safe calls turn it into a no-op.
        val handler = Handler()
        handler.postDelayed(runnable, 1000)
    }

    // MARK: Calculate
    private fun calculate() {
        // Fields are checked in this order and only the first empty one gets an error before
        // returning; goal weight is never required.
        if (view?.findViewById<EditText>(R.id.gender_edit_text)?.text.isNullOrEmpty()  ) {
            view?.findViewById<EditText>(R.id.gender_edit_text)?.error = context?.getString(R.string.field_is_required)
            return
        } else if (view?.findViewById<EditText>(R.id.age_edit_text)?.text.isNullOrEmpty()  ) {
            view?.findViewById<EditText>(R.id.age_edit_text)?.error = context?.getString(R.string.field_is_required)
            return
        } else if (view?.findViewById<EditText>(R.id.weight_edit_text)?.text.isNullOrEmpty()  ) {
            view?.findViewById<EditText>(R.id.weight_edit_text)?.error = context?.getString(R.string.field_is_required)
            return
        } else if (view?.findViewById<EditText>(R.id.height_edit_text)?.text.isNullOrEmpty()  ) {
            view?.findViewById<EditText>(R.id.height_edit_text)?.error = context?.getString(R.string.field_is_required)
            return
        } else if (view?.findViewById<EditText>(R.id.goal_edit_text)?.text.isNullOrEmpty()  ) {
            view?.findViewById<EditText>(R.id.goal_edit_text)?.error = context?.getString(R.string.field_is_required)
            return
        } else if (view?.findViewById<EditText>(R.id.activity_edit_text)?.text.isNullOrEmpty()  ) {
            view?.findViewById<EditText>(R.id.activity_edit_text)?.error = context?.getString(R.string.field_is_required)
            return
        } else if (view?.findViewById<EditText>(R.id.meals_edit_text)?.text.isNullOrEmpty()  ) {
            view?.findViewById<EditText>(R.id.meals_edit_text)?.error = context?.getString(R.string.field_is_required)
            return
        } else if (view?.findViewById<EditText>(R.id.preferences_edit_text)?.text.isNullOrEmpty()  ) {
            view?.findViewById<EditText>(R.id.preferences_edit_text)?.error = context?.getString(R.string.field_is_required)
            return
        }

        // Reaching here means the required fields are non-empty; their text is copied into
        // currentMacros as plain strings for GMAMacros.calculate.
        currentMacros?.sex = view?.findViewById<EditText>(R.id.gender_edit_text)?.text.toString()
        currentMacros?.age = view?.findViewById<EditText>(R.id.age_edit_text)?.text.toString()
        currentMacros?.weight = view?.findViewById<EditText>(R.id.weight_edit_text)?.text.toString()
        currentMacros?.goal_weight = view?.findViewById<EditText>(R.id.goal_weight_edit_text)?.text.toString()
        // The unit is "LBS" only when the lbs button is checked; any other state, including
        // neither button checked, stores "KG".
        if (view?.findViewById<RadioButton>(R.id.lbs_radio_button)?.isChecked!!) {
            currentMacros?.weightUnit = "LBS"
        }
        else  {
            currentMacros?.weightUnit = "KG"
        }
        currentMacros?.height = view?.findViewById<EditText>(R.id.height_edit_text)?.text.toString()
        // Likewise "INCHES" only when the inches button is checked, otherwise "CM".
        if (view?.findViewById<RadioButton>(R.id.inches_radio_button)?.isChecked!!) {
            currentMacros?.heightUnit = "INCHES"
        }
        else  {
            currentMacros?.heightUnit = "CM"
        }
        currentMacros?.goal = view?.findViewById<EditText>(R.id.goal_edit_text)?.text.toString()
        currentMacros?.activity = view?.findViewById<EditText>(R.id.activity_edit_text)?.text.toString()
        currentMacros?.meals = view?.findViewById<EditText>(R.id.meals_edit_text)?.text.toString()
        currentMacros?.dietPreference = view?.findViewById<EditText>(R.id.preferences_edit_text)?.text.toString()
        // A fresh calculation always restarts the manual adjustment at 1.0.
        runCalculate(1.0f)
    }

    /**
     * Stores the adjustment, recalculates, saves the serialized object locally, uploads it, marks
     * the crash course step and posts the reload, which re-reads the just-saved JSON.
     */
    private fun runCalculate(adjust: Float) {
        currentMacros?.adjustment = adjust
        currentMacros?.calculate()

        // The whole object is serialized, adjustment included, so the adjustment survives the
        // reload and later plus or minus taps continue from it.
        val json = Gson().toJson(currentMacros)
        DataManager.getInstance().saveJson(json.toString(), "MacrosInput", context)
        val jsonObject = JsonParser().parse(json).asJsonObject
        ApiClient.saveMacros(jsonObject, null)
        DataManager.getInstance().setCrashCourseStepComplete(CrashCourseStep.setMacros, context)
        NotificationCenter.defaultCenter()?.postNotification("reloadUserMacros")
    }

    private fun setupInput() {
        // Copying the property into a local lets the null check below smart-cast it for the
        // adapter constructors.
        val context = context

        if (context != null) {
            // Spinners also call onItemSelected for their initial position, so each edit text
            // first receives the first entry of its list.
            view?.findViewById<Spinner>(R.id.gender_spinner)?.let {
                val arrayAdapter = ArrayAdapter<String>(context, R.layout.item_spinner, genderSpinnerArray)
                it.adapter = arrayAdapter
                it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>, rowView: View?, position: Int, id: Long) {
                        view?.findViewById<EditText>(R.id.gender_edit_text)?.setText("${genderSpinnerArray[position]}")
                    }
                }
            }
            view?.findViewById<Spinner>(R.id.goal_spinner)?.let {
                val arrayAdapter = ArrayAdapter<String>(context, R.layout.item_spinner, goalSpinnerArray)
                it.adapter = arrayAdapter
                it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>, rowView: View?, position: Int, id: Long) {
                        view?.findViewById<EditText>(R.id.goal_edit_text)?.setText("${goalSpinnerArray[position]}")
                    }
                }
            }
            view?.findViewById<Spinner>(R.id.activity_spinner)?.let {
                val arrayAdapter = ArrayAdapter<String>(context, R.layout.item_spinner, activitySpinnerArray)
                it.adapter = arrayAdapter
                it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>, rowView: View?, position: Int, id: Long) {
                        // The saved value is the short form, for example position 1 stores
                        // "Moderately Active" rather than the long label.
                        val activityArray = arrayListOf("Lightly Active", "Moderately Active", "Highly Active")
                        view?.findViewById<EditText>(R.id.activity_edit_text)?.setText("${activityArray[position]}")
                    }
                }
            }
            view?.findViewById<Spinner>(R.id.meals_spinner)?.let {
                val arrayAdapter = ArrayAdapter<String>(context, R.layout.item_spinner, mealsSpinnerArray)
                it.adapter = arrayAdapter
                it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>, rowView: View?, position: Int, id: Long) {
                        view?.findViewById<EditText>(R.id.meals_edit_text)?.setText("${mealsSpinnerArray[position]}")
                    }
                }
            }
            view?.findViewById<Spinner>(R.id.preferences_spinner)?.let {
                val arrayAdapter = ArrayAdapter<String>(context, R.layout.item_spinner, dietPreferenceSpinnerArray)
                it.adapter = arrayAdapter
                it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>, rowView: View?, position: Int, id: Long) {
                        view?.findViewById<EditText>(R.id.preferences_edit_text)?.setText("${dietPreferenceSpinnerArray[position]}")
                    }
                }
            }
        }

        // The minus button lowers the adjustment by 0.1 and clamps it at zero, for example 1.0
        // becomes 0.9 and 0.05 becomes 0. It recalculates from the values already in
        // currentMacros, so unsaved edits in the input fields are ignored.
        view?.findViewById<Button>(R.id.minus_button)?.setOnClickListener {
            val changeAmt: Float = -0.1f
            var value = (currentMacros?.adjustment ?: 1.0f) + changeAmt
            value = max(0.0f, value)
            runCalculate(value)
        }

        // The plus button raises the adjustment by 0.1 with no upper bound, for example 1.0
        // becomes 1.1. Like minus, it reuses the inputs held in currentMacros.
        view?.findViewById<Button>(R.id.plus_button)?.setOnClickListener {
            val changeAmt: Float = 0.1f
            val value = (currentMacros?.adjustment ?: 1.0f) + changeAmt
            runCalculate(value)
        }
    }
}
