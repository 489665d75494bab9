/*
 * Shows a daily diet check-in form prefilled from the locally saved "MacrosInput" JSON, collects
 * weight, girth measurements, three ratings, notes and photos, and posts them with
 * ApiClient.submitDietCheckIn. The check-in list in the server's reply is passed to compare(),
 * which sorts entries into three weekly windows, averages each window's weight in kg and, by goal,
 * picks a suggestion dialog. Accepting a change goes through changePlan, which adjusts and
 * recalculates the macros. Declining, an "Ok" button and the no-data branches go straight to
 * finishCheckIn, which writes the entered weight back into the macros, saves them, posts reload
 * notifications and leaves the screen. currentMacros is the shared state, read when the view is
 * built and written at the end.
 */
package com.dranelia.method.fragments.diet

import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.CrashCourseStep
import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.AlertFragment
import com.dranelia.method.model.DietCheckIn
import com.dranelia.method.model.GMAMacros
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.dranelia.method.views.HeaderView
import com.dranelia.method.views.PhotoAttachmentsAdapter
import com.dranelia.method.views.PhotoItem
import com.google.gson.Gson
import com.google.gson.JsonParser

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import okhttp3.RequestBody

class DietCheckInFragment : Fragment() {

    /**
     * When true, checkInPressed asks for confirmation before submitting with no photo, and a
     * successful submit that has photos clears the 12 week challenge flag; nothing in this class
     * sets it.
     */
    var photoRequired = false
    /**
     * When true, onViewCreated shows a one-off dialog explaining how often to check in; nothing in
     * this class sets it.
     */
    var firstCheckIn = false
    /**
     * Built in setupPhotos; its items are the photos uploaded with the check-in and the ones
     * counted for photoRequired.
     */
    var attachmentsAdapter: PhotoAttachmentsAdapter? = null
    /**
     * Parsed from the saved "MacrosInput" JSON; stays null when nothing is saved or parsing fails,
     * and then every `?.` read and write on it does nothing.
     */
    var currentMacros: GMAMacros? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_diet_check_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<HeaderView>(R.id.header_view)?.setBackButtonVisible(true)
        // Keeps this fragment instance, and with it currentMacros and the adapter, across
        // configuration changes such as rotation.
        retainInstance = true

        view.findViewById<TextView>(R.id.title_text).text = String.format("Check In - %s", SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Date()))

        // Any failure while parsing or filling views is only printed; if Gson throws,
        // currentMacros stays null and the fields keep their layout defaults.
        try{
            val json = DataManager.getInstance().getJson("MacrosInput", context)
            if(!json.isNullOrEmpty()){
                currentMacros = Gson().fromJson(JsonParser().parse(json).asJsonObject, GMAMacros::class.java)
                // Math.rint rounds half to even, so 2150.5 shows as 2150 and 2151.5 as 2152.
                view.findViewById<TextView>(R.id.calories_text)?.text = if(currentMacros?.mealCalories != null) Math.rint(currentMacros?.mealCalories!!.toDouble()).toInt().toString() else "--"
                view.findViewById<TextView>(R.id.diet_text)?.text = if(currentMacros?.dietPreference != null) currentMacros?.dietPreference else "--"
                view.findViewById<TextView>(R.id.goal_text)?.text = if(currentMacros?.goal != null) currentMacros?.goal else "--"
                // The unit is joined with no space, so "70" and "KG" show as "70KG".
                view.findViewById<TextView>(R.id.goal_weight_text)?.text = if(currentMacros?.goal_weight != null) currentMacros?.goal_weight + currentMacros?.weightUnit else "--"
                if(currentMacros?.weight != null) view.findViewById<EditText>(R.id.weight_edit_text)?.setText(currentMacros?.weight ?: "")
                // Matching is exact and uppercase, so a unit stored as "kg" leaves both buttons
                // unchecked.
                if(currentMacros?.weightUnit != null){
                    view.findViewById<RadioButton>(R.id.lbs_radio_button)?.isChecked = currentMacros?.weightUnit!! == "LBS"
                    view.findViewById<RadioButton>(R.id.kg_radio_button)?.isChecked = currentMacros?.weightUnit!! == "KG"
                }
                if(currentMacros?.heightUnit != null){
                    view.findViewById<RadioButton>(R.id.inches_radio_button)?.isChecked = currentMacros?.heightUnit!! == "INCHES"
                    view.findViewById<RadioButton>(R.id.cm_radio_button)?.isChecked = currentMacros?.heightUnit!! == "CM"
                }
            }
        }
        catch (ex: Exception){
            ex.printStackTrace()
        }

        // Each help button pushes an AlertFragment with HTML text (`<br>` gives line breaks); the
        // cast requires the host activity to be MainActivity.
        view.findViewById<ImageButton>(R.id.sleep_hellp_button).setOnClickListener {
            (context as MainActivity).pushFragment(AlertFragment.newInstance("Sleep<br><br>5 being waking up well rested, not waking up through the night. 1 being broken sleep, trouble with onset and staying asleep.", null), "Tutorial")
        }

        view.findViewById<ImageButton>(R.id.energy_help_button).setOnClickListener {
            (context as MainActivity).pushFragment(AlertFragment.newInstance("Energy & Mood (in and out of the gym, feelings of overall wellbeing).<br><br>1 indicates that you struggled to get out of bed, and gym performances went down more than 20% on most exercises. 5 would indicate that you maintained or progressed gym performances by 10% on most exercises, and your mood was extremely positive and energetic.", null), "Tutorial")
        }

        view.findViewById<ImageButton>(R.id.appetite_help_button).setOnClickListener {
            (context as MainActivity).pushFragment(AlertFragment.newInstance("Appetite<br><br>1 being little to no appetite. 5 being extremely hungry all the time, 3 being peckish between meals, but manageable appetite.", null), "Tutorial")
        }

        // Needs the view to exist already, since setupPhotos finds the RecyclerView through
        // `view`.
        setupPhotos()
        view.findViewById<Button>(R.id.check_in_button).setOnClickListener { checkInPressed() }

        if(firstCheckIn){
            activity?.let {
                it.runOnUiThread {
                    val builder = AlertDialog.Builder(it)
                    builder.setMessage("Weight, girth measurements and performance metrics will fluctuate on a daily basis for a variety of reasons, so it’s better to use long term averages to make more informed decisions as opposed to using just 1 measurement each week to compare to the last.\n\nThe more frequently you check in, the more accurately you can gauge how your progress is going, AND the more accurately we can advise you on whether or not to make adjustments to your nutrition.\n\nI recommend doing a Check In every single day if possible, at a similar time (ideally, first thing in the morning). Photos won’t fluctuate as much, and weekly or bi-weekly uploads here will be plenty.")
                    builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                    builder.create().show()
                }
            }
        }
    }

    /**
     * With photoRequired and no attached photos, the dialog either submits anyway or cancels; the
     * return keeps the form from being sent before the user answers.
     */
    private fun checkInPressed(){
        if(photoRequired){
            if(attachmentsAdapter?.items==null || attachmentsAdapter!!.items.isEmpty()){
                activity?.let {
                    it.runOnUiThread {
                        val builder = AlertDialog.Builder(it)
                        builder.setTitle("12 Week Challenge")
                        builder.setMessage("You need to upload start picture to take part in the challenge")
                        builder.setPositiveButton("Check in without photo") { _, _ -> submitCheckIn() }
                        builder.setNeutralButton("Cancel") { dialog, _ -> dialog.dismiss() }
                        builder.create().show()
                    }
                }
                return
            }
        }

        submitCheckIn()
    }

    /**
     * Builds the multipart field map for the check-in. Each macro field is sent only when present,
     * with numbers rounded by Math.rint. Note that "calories" comes from maintenanceCalories,
     * while the screen shows mealCalories.
     */
    private fun submitCheckIn(){
        val parameters = HashMap<String, RequestBody>()
        if(currentMacros?.maintenanceCalories != null) parameters["calories"] = ApiClient.toRequestBody((Math.rint(currentMacros?.maintenanceCalories!!.toDouble()).toInt()).toString())
        if(currentMacros?.protein != null) parameters["protein"] = ApiClient.toRequestBody(Math.rint(currentMacros?.protein!!.toDouble()).toInt().toString())
        if(currentMacros?.carbs != null) parameters["carbs"] = ApiClient.toRequestBody(Math.rint(currentMacros?.carbs!!.toDouble()).toInt().toString())
        if(currentMacros?.fats != null) parameters["fat"] = ApiClient.toRequestBody(Math.rint(currentMacros?.fats!!.toDouble()).toInt().toString())
        if(currentMacros?.goal != null) parameters["goal"] = ApiClient.toRequestBody(currentMacros?.goal ?: "")
        if(currentMacros?.goal_weight != null) parameters["goal_weight"] = ApiClient.toRequestBody(currentMacros?.goal_weight ?: "")
        if(currentMacros?.activity != null) parameters["activity_level"] = ApiClient.toRequestBody(currentMacros?.activity ?: "")
        // Weight is sent as typed, empty text included. The `!!` on the next line throws if the
        // view or the lbs button is missing, and "kg" is sent whenever lbs is not checked.
        parameters["weight"] = ApiClient.toRequestBody(view?.findViewById<EditText>(R.id.weight_edit_text)?.text.toString())
        if(view?.findViewById<RadioButton>(R.id.lbs_radio_button)?.isChecked!!) parameters["weight_type"] = ApiClient.toRequestBody("lbs")
        else parameters["weight_type"] = ApiClient.toRequestBody("kg")

        // One unit, chosen from the inches button, applies to every girth entry.
        val measuresUnit: String = if(view?.findViewById<RadioButton>(R.id.inches_radio_button)?.isChecked!!) "inches" else "cm"

        // Each non-empty girth field becomes an object with name, unit and value; blank fields are
        // left out. Arm 32 and waist 80 in cm give a two-element array, and all-blank fields give
        // "[]".
        val girthArray = ArrayList<HashMap<String, String>>()
        view?.findViewById<EditText>(R.id.arm_edit_text)?.let {
            if(it.text.isNotEmpty()){
                val item = HashMap<String, String>()
                item["name"] = "arm"
                item["unit"] = measuresUnit
                item["value"] = it.text.toString()
                girthArray.add(item)
            }
        }
        view?.findViewById<EditText>(R.id.thigh_edit_text)?.let {
            if(it.text.isNotEmpty()){
                val item = HashMap<String, String>()
                item["name"] = "thigh"
                item["unit"] = measuresUnit
                item["value"] = it.text.toString()
                girthArray.add(item)
            }
        }
        view?.findViewById<EditText>(R.id.waist_edit_text)?.let {
            if(it.text.isNotEmpty()){
                val item = HashMap<String, String>()
                item["name"] = "waist"
                item["unit"] = measuresUnit
                item["value"] = it.text.toString()
                girthArray.add(item)
            }
        }
        view?.findViewById<EditText>(R.id.hip_edit_text)?.let {
            if(it.text.isNotEmpty()){
                val item = HashMap<String, String>()
                item["name"] = "hip"
                item["unit"] = measuresUnit
                item["value"] = it.text.toString()
                girthArray.add(item)
            }
        }
        view?.findViewById<EditText>(R.id.chest_edit_text)?.let {
            if(it.text.isNotEmpty()){
                val item = HashMap<String, String>()
                item["name"] = "chest"
                item["unit"] = measuresUnit
                item["value"] = it.text.toString()
                girthArray.add(item)
            }
        }
        val girthArrayValues = Gson().toJson(girthArray).toString()
        parameters["measurements"] = ApiClient.toRequestBody(girthArrayValues)
        // Seek bar progress starts at 0 and is sent plus one, so a bar with max 4 yields the 1–5
        // scale described in the help texts; a missing bar sends 1.
        parameters["sleep_rating"] = ApiClient.toRequestBody(((view?.findViewById<SeekBar>(R.id.sleep_seek_bar)?.progress ?: 0) + 1).toString())
        parameters["energy_rating"] = ApiClient.toRequestBody(((view?.findViewById<SeekBar>(R.id.energy_seek_bar)?.progress
                ?: 0) + 1).toString())
        parameters["appetite_rating"] = ApiClient.toRequestBody(((view?.findViewById<SeekBar>(R.id.appetite_seek_bar)?.progress ?: 0) + 1).toString())

        // Notes are sent only when non-empty.
        view?.findViewById<EditText>(R.id.notes_edit_text)?.text?.toString()?.let {
            if(it.isNotEmpty()) parameters["diet_notes"] = ApiClient.toRequestBody(it)
        }

        // The loading dialog is closed by the static CircleLoadingDialog.hide() in both callbacks.
        context?.let {
            CircleLoadingDialog(it).show()
        }
        ApiClient.submitDietCheckIn(parameters, attachmentsAdapter?.items, object : ApiClient.ApiRequestCallback{
            override fun onResponse(response: ApiResponse?) {
                CircleLoadingDialog.hide()
                // The challenge flag is cleared only when a photo was required and at least one
                // photo went with this check-in.
                if(photoRequired && attachmentsAdapter?.items != null && attachmentsAdapter!!.items.isNotEmpty()){
                    DataManager.setNeed12WeeksChallenge(false)
                    NotificationCenter.defaultCenter()?.postNotification("reloadChallengeView")
                }

                try {
                    // The "check_in_result" array is reversed, so first() is the last element the
                    // server sent; its goal takes priority in compare. A missing key or any other
                    // exception here skips the comparison and finishes the check-in.
                    val checkInsArray = Gson().fromJson(response?.data?.asJsonObject?.getAsJsonArray("check_in_result"), Array<DietCheckIn>::class.java).toList().reversed() as ArrayList<DietCheckIn>
                    if(checkInsArray.isNotEmpty()){
                        compare(checkInsArray, checkInsArray.first())
                    }
                    else{
                        finishCheckIn()
                    }
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                    finishCheckIn()
                }
            }

            // On failure the form stays open with its input, so the user can try again.
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                CircleLoadingDialog.hide()
                activity?.let {
                    Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help")
                }
            }
        })
    }

    /**
     * The adapter starts with an empty list and is shown in a horizontal RecyclerView; it is only
     * created when a context is available.
     */
    private fun setupPhotos(){
        context?.let {
            val photos = ArrayList<PhotoItem>()
            attachmentsAdapter = PhotoAttachmentsAdapter(photos, true, true, false, null, it, this)
            view?.findViewById<RecyclerView>(R.id.photos_recycler)?.let {
                it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
                it.adapter = attachmentsAdapter
            }
        }
    }

    /**
     * Stores the entered weight and an uppercase unit, matching the checks in onViewCreated, into
     * currentMacros. It saves the macros locally and to the server, then reloads the check-ins and
     * leaves the screen. A failure in the saving part is printed but does not stop the
     * notification or the back navigation.
     */
    fun finishCheckIn(){
        try {
            currentMacros?.weight = view?.findViewById<EditText>(R.id.weight_edit_text)?.text.toString()
            if(view?.findViewById<RadioButton>(R.id.lbs_radio_button)?.isChecked!!) currentMacros?.weightUnit = "LBS"
            else currentMacros?.weightUnit = "KG"
            val json = Gson().toJson(currentMacros)
            DataManager.getInstance().saveJson(json.toString(), "MacrosInput", context)

            val macrosJson = JsonParser().parse(json).asJsonObject
            ApiClient.saveMacros(macrosJson, null)
            NotificationCenter.defaultCenter()?.postNotification("reloadUserMacros")
        }
        catch (ex: Exception){
            ex.printStackTrace()
        }

        NotificationCenter.defaultCenter()?.postNotification("reloadDietCheckIns")
        activity?.onBackPressed()
    }

    /**
     * Sorts check-ins into windows that start at local midnight 7, 14 and 21 days ago. If it runs
     * on a Wednesday afternoon, lastWeekDate is the previous Wednesday 00:00. Entries after that
     * go to lastWeekLog, entries from 7 to 14 days back go to last2WeekLog, and entries from 14 to
     * 21 days back go to last3WeekLog. Older entries are ignored. Because the tests are strict, an
     * entry exactly at a boundary falls into the older window.
     */
    fun compare(checkInsArray: ArrayList<DietCheckIn>, currentCheckIn: DietCheckIn){
        // The goal comes from the check-in, then from the saved macros, then from an empty string,
        // which falls through to the last branch.
        val goal = currentCheckIn.goal ?: currentMacros?.goal ?: ""

        // Select last three weeks data container
        val lastWeekLog = ArrayList<DietCheckIn>()
        val lastWeekDate = getDateAt(Calendar.DAY_OF_YEAR, -7)

        val last2WeekLog = ArrayList<DietCheckIn>()
        val last2WeekDate = getDateAt(Calendar.DAY_OF_YEAR, -14)

        val last3WeekLog = ArrayList<DietCheckIn>()
        val last3WeekDate = getDateAt(Calendar.DAY_OF_YEAR, -21)

        for (checkIn in checkInsArray){
            if(checkIn.date.time > lastWeekDate.time){
                lastWeekLog.add(checkIn)
            }
            else if(checkIn.date.time > last2WeekDate.time){
                last2WeekLog.add(checkIn)
            }
            else if(checkIn.date.time > last3WeekDate.time){
                last3WeekLog.add(checkIn)
            }
        }

        // Get averages
        val currentAverage = getAverageKgWeight(lastWeekLog)
        val oldAverage = getAverageKgWeight(last2WeekLog)
        val double_old_average = getAverageKgWeight(last3WeekLog)
        // Without weights from the previous week there is nothing to compare, so the check-in ends
        // with no suggestion.
        if(oldAverage == 0f){
            finishCheckIn()
            return
        }

        // "loss" is current minus previous, so a positive value is a gain. With an old average of
        // 80.0 and a current one of 80.5, loss is 0.5; for Fat Loss that suggests -0.1.
        val loss = currentAverage - oldAverage
        if(goal.lowercase(Locale.getDefault()) == "Fat Loss".lowercase(Locale.getDefault())){
            if(loss > 0){
                showSuggestions("\nIt looks we need to adjust your plan to keep you on track with your goal,\nlet’s decrease calories and add in some extra activity;<br>\n<br>\nEither an additional training day each week, or steady state cardio session (45 minutes at 130-150bpm)\n", -0.1f)
            }
            else if(loss < 0){
                // The threshold is 1% of the current average. From 80.0 to 79.5, 0.5 < 0.795,
                // which is a good result with no change. From 80.0 to 79.0, 1.0 ≥ 0.79, which is
                // too fast, so +0.05.
                if(abs(loss) < (0.01f * currentAverage)){
                    showSuggestions("\n<b>Good Result!</b><br>\n<br>\nLet’s keep everything where it is right now, no change to your plan, keep going!\n")
                }
                else{
                    showSuggestions("\n<b>Amazing Result!</b><br>\n<br>\nHowever, you may be losing weight a little too quickly!<br>\n<br>\nLet’s increase your calories a little to make sure you stay on track.\n", 0.05f)
                }
            }
            else{
                // Float equality: an empty third window averages 0, which differs from a non-zero
                // old average, so it gives the "No change" message. Only an identical three-week
                // average leads to a cut.
                if(double_old_average == oldAverage){
                    showSuggestions("\nTime to adjust your plan to keep you on track for your goals.<br>\n<br>\nLet’s decrease your calories slightly and check in again next week.\n", -0.05f)
                }
                else{
                    showSuggestions("\nNo change since your last check in but no need to worry,\nkeep going with all your hard work and let’s review next time!\n")
                }
            }
        }
        else if(goal.lowercase(Locale.getDefault()) == "Muscle Building".lowercase(Locale.getDefault())){
            // Mirrors Fat Loss with the signs swapped: a drop raises calories by 0.1, a gain under
            // 1% keeps the plan, and a larger gain lowers calories by 0.05.
            if(loss < 0){
                showSuggestions("\nIt looks we need to adjust your plan to keep you on track with your goal,\nlet’s increase your calories.\n", 0.1f)
            }
            else if(loss > 0){
                if(loss < (0.01f * currentAverage)){
                    showSuggestions("\n<b>Good Result!</b><br>\n<br>\nLet’s keep everything where it is right now,\nno change to your plan, keep going!\n")
                }
                else{
                    showSuggestions("\n<b>Amazing Result!</b><br>\n<br>\nHowever, you may be gaining weight a little too quickly!<br>\n<br>\nLet’s decrease your calories a little to make sure you stay on track.\n", -0.05f)
                }
            }
            else{
                if(double_old_average == oldAverage){
                    showSuggestions("\nTime to adjust your plan to keep you on track for your goals.<br>\n<br>\nLet’s increase your calories slightly and check in again next week.\n", 0.05f)
                }
                else{
                    showSuggestions("\nNo change since your last check in but no need to worry,\nkeep going with all your hard work and let’s review next time!\n")
                }
            }
        }
        else{
            // For any other goal the message text is the same in all four cases. Only changeValue
            // differs, and it opposes the weight movement: ±0.05 under the 1% threshold and ±0.1
            // above it. showSuggestions picks the button label from the sign.
            if(loss < 0){
                if(abs(loss) < (0.01f * currentAverage)){
                    showSuggestions("\nIt looks we need to adjust your plan to keep you on track with your goal,\nlet’s increase your calories.\n", 0.05f)
                }
                else{
                    showSuggestions("\nIt looks we need to adjust your plan to keep you on track with your goal,\nlet’s increase your calories.\n", 0.1f)
                }
            }
            else if(loss > 0){
                if(loss < (0.01f * currentAverage)){
                    showSuggestions("\nIt looks we need to adjust your plan to keep you on track with your goal,\nlet’s increase your calories.\n", -0.05f)
                }
                else{
                    showSuggestions("\nIt looks we need to adjust your plan to keep you on track with your goal,\nlet’s increase your calories.\n", -0.1f)
                }
            }
            else{
                // Equal averages finish with no dialog.
                finishCheckIn()
            }
        }
    }

    /**
     * The text is parsed as HTML, so the "\n" characters collapse to spaces and only `<br>` and
     * `<b>` shape the message. With a changeValue, YES applies it through changePlan and NO
     * finishes unchanged; without one, a single Ok finishes.
     */
    private fun showSuggestions(text: String, changeValue: Float? = null){
        activity?.let {
            it.runOnUiThread {
                val builder = AlertDialog.Builder(it)
                builder.setMessage(Html.fromHtml(text))
                if(changeValue != null){
                    builder.setPositiveButton(if(changeValue > 0)"YES, increase my calories" else "YES, decrease my calories") { dialog, _ -> changePlan(changeValue);dialog.dismiss() }
                    builder.setNeutralButton("NO, I want to keep my current plan") { dialog, _ -> finishCheckIn();dialog.dismiss() }
                }
                else{
                    builder.setNeutralButton("Ok") { dialog, _ -> finishCheckIn();dialog.dismiss() }
                }
                builder.create().show()
            }
        }
    }

    /**
     * Adjustment defaults to 1 when unset, and each accepted suggestion adds to it: 1 + (-0.1) =
     * 0.9, and a later +0.05 makes 0.95. calculate() is then called on the updated object before
     * it is saved locally and to the server. It also marks the setMacros crash course step
     * complete. finishCheckIn then saves again with the entered weight.
     */
    private fun changePlan(changeValue: Float){
        currentMacros?.adjustment = (currentMacros?.adjustment ?: 1f) + changeValue
        currentMacros?.calculate()

        val json = Gson().toJson(currentMacros)
        DataManager.getInstance().saveJson(json.toString(), "MacrosInput", context)

        try {
            ApiClient.saveMacros(JsonParser().parse(json).asJsonObject, null)
        }
        catch (ex: Exception){
            ex.printStackTrace()
        }

        DataManager.getInstance().setCrashCourseStepComplete(CrashCourseStep.setMacros, context)
        NotificationCenter.defaultCenter()?.postNotification("reloadUserMacros")
        finishCheckIn()
    }

    /**
     * Shifts the current time by `difference` units of `field`, then truncates to local midnight.
     * Calendar.add rolls across year boundaries, so -7 days in early January lands in the previous
     * December.
     */
    private fun getDateAt(field: Int, difference: Int): Date{
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal.add(field, difference)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal.time
    }

    /**
     * Returns 0 for an empty list or one with only null weights, which compare treats as no data.
     * Entries of 80 (kg) and 82 (type "KG") average to 81, and a third entry with a null weight
     * leaves it at 81.
     */
    private fun getAverageKgWeight(array: ArrayList<DietCheckIn>): Float{
        if(array.isEmpty()) return 0f
        var average = 0f
        var count = 0
        // Weights marked lbs (in any case) are converted to kg, and everything else is taken as
        // kg. A null weight is skipped and does not count toward the average.
        for (checkIn in array){
            if(checkIn.weight == null) continue
            count++
            val weight: Float = if(checkIn.weight_type?.lowercase(Locale.getDefault()) == "lbs") GMAMacros.kg(checkIn.weight
                    ?: 0f) else checkIn.weight ?: 0f
            average += weight
        }
        // Guards against 0/0, which would give NaN instead of the 0 that compare checks for.
        if(count == 0) return 0f
        return average / count
    }
}
