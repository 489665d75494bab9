/*
 * Shows a user's diet check-ins and progress photos. Check-ins are read first from a local JSON
 * cache and then fetched from the server, parsed into checkInsArray, filtered by the cutoff in
 * filterDate and pushed to both a list adapter and a one-series line chart. The metric spinner and
 * the period radio group each rebuild the filtered list and redraw the table and chart, and
 * selectedTitle decides which metric the chart plots. Photos follow the same cache-then-network
 * path into a four-column grid, and picking a photo uploads it and replaces the grid from the
 * reply. A reloadDietCheckIns notification refetches both while the view exists.
 */
package com.dranelia.method.fragments.diet

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.model.DietCheckIn
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.valterel.nutrition_planner.checkIn.GridItemDecorator
import com.dranelia.method.views.PhotoAttachmentsAdapter
import com.dranelia.method.views.PhotoItem
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.util.Calendar
import java.util.Date

class DietLogFragment : Fragment() {

    /**
     * Lower bound for the check-in dates shown. Null means no cutoff, so every check-in passes
     * filterChartData; onViewCreated starts it one month back.
     */
    var filterDate: Date? = null
    /**
     * Check-ins in the order the server returned them, each tagged with its position in
     * checkin_index. A successful parse replaces the whole list, and a failed parse leaves it
     * unchanged.
     */
    var checkInsArray: ArrayList<DietCheckIn>? = arrayListOf()

    /**
     * Holds the name of the spinner's chosen metric; the radio listener passes its text to the
     * adapter.
     */
    var spinnerTitle: TextView? = null
    /**
     * Empty when Weight is chosen and the metric name otherwise. reloadChartData reads it to pick
     * the value to plot, so empty text means weight.
     */
    var selectedTitle: TextView? = null

    var checkInAdapter: CheckInRecyclerAdapter? = null
    var attachmentsAdapter: PhotoAttachmentsAdapter? = null
    /**
     * Kept as a single instance in a val so the object registered in onViewCreated is the same one
     * removed in onDestroyView. It refetches both check-ins and photos.
     */
    private val reloadDietCheckIns = Runnable {
        loadData()
        loadPhotos()
    }

    /**
     * Spinner entries in display order. These strings are also the keys matched in reloadChartData
     * and in the Weight check in setupDropdown, so renaming one here changes which branch runs.
     */
    val filterSpinnerArray = arrayListOf(
        "Weight",
        "Arm",
        "Thigh",
        "Waist",
        "Hip",
        "Chest",
        "Sleep",
        "Energy & Mood",
        "Appetite",
        "Calories",
        "Protein",
        "Carbs",
        "Fats"
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_diet_log, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the cutoff to one month before now, before any radio choice has been made.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        filterDate = calendar.time

        spinnerTitle = view.findViewById(R.id.spinner_title)
        selectedTitle = view.findViewById(R.id.selected_text)

        // The adapter starts with whatever text the spinner title holds at this point; later
        // updateItems calls replace both the items and the title.
        checkInAdapter = CheckInRecyclerAdapter(checkInsArray, spinnerTitle?.text.toString(), context as? MainActivity)
        val recycler = view.findViewById<RecyclerView>(R.id.check_ins_recycler)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = checkInAdapter

        // Both look up child views through view, which is already set when onViewCreated runs but
        // is still null during onCreateView.
        setupDropdown()
        setupChart()

        //handle term picker
        view.findViewById<RadioGroup>(R.id.term_radio_group)
            .setOnCheckedChangeListener { radioGroup, i ->
                val currentCalendar = Calendar.getInstance()
                // Each branch computes the cutoff from the current time, not from the previous
                // cutoff. For example, choosing three months sets the cutoff to three calendar
                // months before the moment of the tap. Any other checked button clears the cutoff,
                // so every check-in shows.
                if (radioGroup.findViewById<RadioButton>(R.id.monthRadioButton).isChecked) {
                    currentCalendar.add(Calendar.MONTH, -1)
                    filterDate = currentCalendar.time

                } else if (radioGroup.findViewById<RadioButton>(R.id.months3RadioButton).isChecked) {
                    currentCalendar.add(Calendar.MONTH, -3)
                    filterDate = currentCalendar.time

                } else if (radioGroup.findViewById<RadioButton>(R.id.yearRadioButton).isChecked) {
                    currentCalendar.add(Calendar.YEAR, -1)
                    filterDate = currentCalendar.time

                } else {
                    filterDate = null
                }

                // The table and chart are refreshed from the same filtered list, so both show the
                // same period.
                val array = filterChartData()
                checkInAdapter?.updateItems(array, spinnerTitle?.text.toString())
                reloadChartData(array)
            }

        view.findViewById<Button>(R.id.check_in_button).setOnClickListener {
            // A null or empty list marks the next check-in as the first one for the check-in
            // screen.
            val isFirstCheckIn = checkInsArray.isNullOrEmpty()
            val checkInFragment = DietCheckInFragment()
            checkInFragment.firstCheckIn = isFirstCheckIn
            (activity as? MainActivity)?.pushFragment(
                checkInFragment,
                "DietCheckInFragment"
            )
        }

        // The cached JSON is parsed first so the last known check-ins appear before the network
        // reply. A missing cache entry passes null, which only refreshes visibility and the
        // adapter.
        parseCheckInsResponse(DataManager.getInstance().getJson("DietCheckIns", context))

        loadData()
        // setupPhotos must run before the cached photos are parsed. parsePhotosResponse reaches
        // attachmentsAdapter through a safe call, so it would do nothing while the adapter is
        // still null.
        setupPhotos()
        DataManager.getInstance().getJson("diet_photos", context)?.let {
            parsePhotosResponse(it)
        }
        loadPhotos()

        //listen to notification to reload check ins
        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadDietCheckIns", reloadDietCheckIns)
    }

    override fun onDestroyView() {
        // Removes the same runnable instance that onViewCreated registered, so notifications stop
        // reaching this fragment once its view is destroyed.
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("reloadDietCheckIns", reloadDietCheckIns)
        super.onDestroyView()
    }

    /**
     * Fetches check-ins from the server. On success the data element is parsed and then written
     * under the DietCheckIns key that onViewCreated reads next time. On failure the server's
     * message is shown, or a fixed fallback text when that message is null.
     */
    private fun loadData() {
        ApiClient.getCheckIns(object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                response?.data?.let { data ->
                    parseCheckInsResponse(data.toString())
                    DataManager.getInstance().saveJson(data.toString(), "DietCheckIns", context)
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
     * Expects a JSON object whose check_in_result member is an array of check-ins. With a null
     * string, parsing is skipped but visibility and the adapter are still refreshed from the
     * current list.
     */
    private fun parseCheckInsResponse(jsonStr: String?) {
        jsonStr?.let {
            try {
                val obj = JsonParser().parse(jsonStr).asJsonObject
                val list: Array<DietCheckIn> = Gson().fromJson(obj.getAsJsonArray("check_in_result"), Array<DietCheckIn>::class.java)
                // checkin_index records each item's position before filterChartData reverses the
                // list, so items keep their server position as an index after filtering.
                checkInsArray = ArrayList(list.asList())
                checkInsArray?.forEachIndexed { index, checkIn ->
                    checkIn.checkin_index = index
                }
            } catch (e: Exception) {
                // On a parse error the previous checkInsArray stays in place, and the code below
                // still runs with it.
                e.printStackTrace()
            }
        }

        // With no check-ins, the period picker, metric spinner, chart, table header and list are
        // all hidden. Any non-empty list shows them again.
        if (checkInsArray.isNullOrEmpty()) {
            view?.findViewById<RadioGroup>(R.id.term_radio_group)?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.sort_spinner)?.visibility = View.GONE
            view?.findViewById<LineChart>(R.id.line_chart_view)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.table_header)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.check_ins_recycler)?.visibility = View.GONE

        } else {
            view?.findViewById<RadioGroup>(R.id.term_radio_group)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.sort_spinner)?.visibility = View.VISIBLE
            view?.findViewById<LineChart>(R.id.line_chart_view)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.table_header)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.check_ins_recycler)?.visibility = View.VISIBLE
        }

        // Only the table is refreshed here; the chart is redrawn by the radio and spinner
        // listeners. This call passes selectedTitle's text, which is empty for Weight, while those
        // listeners pass the spinner title.
        val array = filterChartData()
        checkInAdapter?.updateItems(array, selectedTitle?.text.toString())
    }

    /**
     * Builds the photo grid with an empty list; items arrive later through parsePhotosResponse.
     */
    private fun setupPhotos() {
        context?.let {
            val photoArray = arrayListOf<PhotoItem>()
            attachmentsAdapter = PhotoAttachmentsAdapter(photoArray, true, false, true,
                object : PhotoAttachmentsAdapter.OnNewItemListener {
                    override fun onItemSelect(item: Uri?) {
                        // A picked image Uri is sent straight to uploadPhoto.
                        uploadPhoto(item)
                    }
                }, it, this)

            view?.findViewById<RecyclerView>(R.id.photos_recycler)?.let {
                // Four columns, matching the count of 4 given to the decoration below.
                it.layoutManager = GridLayoutManager(it.context, 4)
                it.adapter = attachmentsAdapter
            }

            // Runs once per view creation; running it again on the same RecyclerView would add a
            // second decoration.
            view?.findViewById<RecyclerView>(R.id.photos_recycler)?.addItemDecoration(GridItemDecorator(it, 10, 4))
        }
    }

    /**
     * Same pattern as loadData, but it reads the files element and stores it under diet_photos.
     */
    private fun loadPhotos() {
        ApiClient.getDietPhotos(object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                response?.files?.let { files ->
                    parsePhotosResponse(files.toString())
                    DataManager.getInstance().saveJson(files.toString(), "diet_photos", context)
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
     * Does nothing for a null Uri. The files list in the reply replaces the grid and the
     * diet_photos cache rather than being appended.
     */
    fun uploadPhoto(uri: Uri?) {
        uri?.let {
            ApiClient.uploadDietPhoto(it, object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    response?.files?.let { files ->
                        parsePhotosResponse(files.toString())
                        DataManager.getInstance().saveJson(files.toString(), "diet_photos", context)
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    activity?.let {
                        Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help")
                    }
                }
            })
        }
    }

    /**
     * Expects a JSON array of photo items and hands them to the adapter in reverse, so the array's
     * last element shows first. Nothing here catches errors, so a string that is not a JSON array
     * throws out of this method.
     */
    private fun parsePhotosResponse(jsonStr: String?) {
        jsonStr?.let {
            val obj = JsonParser().parse(jsonStr).asJsonArray
            val list: Array<PhotoItem> = Gson().fromJson(obj, Array<PhotoItem>::class.java)
            val array = ArrayList(list.asList())
            attachmentsAdapter?.updateItems(array.reversed())
        }
    }

    /**
     * Selecting an entry updates both titles, then refreshes the table and chart from a freshly
     * filtered list.
     */
    private fun setupDropdown() {
        context?.let {
            val arrayAdapter = ArrayAdapter(it, R.layout.item_spinner, filterSpinnerArray)
            val spinner = view?.findViewById<Spinner>(R.id.spinner)
            spinner?.adapter = arrayAdapter
            spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                    val title = filterSpinnerArray[i]
                    spinnerTitle?.text = title

                    // Weight clears selectedTitle because reloadChartData treats an empty title as
                    // the weight series. For example, choosing Protein sets it to Protein, and the
                    // chart plots protein values tagged g.
                    if (title == "Weight") {
                        selectedTitle?.text = ""
                    } else {
                        selectedTitle?.text = title
                    }

                    val array = filterChartData()
                    checkInAdapter?.updateItems(array, title)
                    reloadChartData(array)
                }

                // With no selection, the current table and chart stay as they are.
                override fun onNothingSelected(adapterView: AdapterView<*>?) {

                }
            }
        }
    }

    /**
     * Configures appearance only; reloadChartData supplies the data later.
     */
    private fun setupChart() {
        val chart = view?.findViewById<LineChart>(R.id.line_chart_view)
        chart?.description?.isEnabled = false
        chart?.legend?.isEnabled = false

        val xAxis = chart?.xAxis
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        // The x values this formatter receives are check-in times in milliseconds, stored as
        // floats by reloadChartData.
        xAxis?.valueFormatter = MyXAxisFormatter()

        try {
            context?.let {
                // The grid, zero-line and text colors of all three axes share secondaryTextColor.
                // Without a context, no coloring is applied.
                xAxis?.gridColor = ContextCompat.getColor(it, R.color.secondaryTextColor)
                xAxis?.textColor = ContextCompat.getColor(it, R.color.secondaryTextColor)

                chart?.axisLeft?.gridColor = ContextCompat.getColor(it, R.color.secondaryTextColor)
                chart?.axisLeft?.zeroLineColor = ContextCompat.getColor(it, R.color.secondaryTextColor)
                chart?.axisLeft?.textColor = ContextCompat.getColor(it, R.color.secondaryTextColor)

                chart?.axisRight?.gridColor = ContextCompat.getColor(it, R.color.secondaryTextColor)
                chart?.axisRight?.zeroLineColor = ContextCompat.getColor(it, R.color.secondaryTextColor)
                chart?.axisRight?.textColor = ContextCompat.getColor(it, R.color.secondaryTextColor)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one series from the given check-ins, sorted oldest to newest by time, with a null
     * time sorting as 0. Each point uses the check-in date in milliseconds as x and the chosen
     * metric as y.
     */
    private fun reloadChartData(array: ArrayList<DietCheckIn>) {
        val checkIns = array.sortedBy { it.time ?: 0 }
        val values = arrayListOf<Entry>()
        checkIns.forEach {
            // A check-in is plotted only when both weight and time are present, even when another
            // metric is selected, so a check-in without a weight never adds a point.
            it.weight?.let { weight ->
                it.time?.let { time ->
                    val entry = Entry(it.date.time.toFloat(), weight.toFloat(), it.weight_type)
                    // An empty selectedTitle means Weight. No when branch matches the empty
                    // string, so only the weight entry is added in that case.
                    if (selectedTitle?.text.isNullOrEmpty()) {
                        values.add(entry)
                    }

                    when (selectedTitle?.text.toString()) {
                        "Arm" -> {
                            // Measurements are matched by lowercase name and only the first match
                            // is used; the entry carries that measurement's unit.
                            it.measurements?.firstOrNull { mea -> mea.name == "arm" }?.let { measurement ->
                                measurement.value?.toFloat()?.let { value ->
                                    values.add(Entry(it.date.time.toFloat(), value, measurement.unit))
                                }
                            }
                        }

                        "Thigh" -> {
                            it.measurements?.firstOrNull { mea -> mea.name == "thigh" }?.let { measurement ->
                                measurement.value?.toFloat()?.let { value ->
                                    values.add(Entry(it.date.time.toFloat(), value, measurement.unit))
                                }
                            }
                        }

                        "Waist" -> {
                            it.measurements?.firstOrNull { mea -> mea.name == "waist" }?.let { measurement ->
                                measurement.value?.toFloat()?.let { value ->
                                    values.add(Entry(it.date.time.toFloat(), value, measurement.unit))
                                }
                            }
                        }

                        "Hip" -> {
                            it.measurements?.firstOrNull { mea -> mea.name == "hip" }?.let { measurement ->
                                measurement.value?.toFloat()?.let { value ->
                                    values.add(Entry(it.date.time.toFloat(), value, measurement.unit))
                                }
                            }
                        }

                        "Chest" -> {
                            it.measurements?.firstOrNull { mea -> mea.name == "chest" }?.let { measurement ->
                                measurement.value?.toFloat()?.let { value ->
                                    values.add(Entry(it.date.time.toFloat(), value, measurement.unit))
                                }
                            }
                        }

                        "Sleep" -> {
                            // Entries for ratings and calories carry no unit data.
                            it.sleep_rating?.toFloat()?.let { value ->
                                values.add(Entry(it.date.time.toFloat(), value))
                            }
                        }

                        "Energy & Mood" -> {
                            it.energy_rating?.toFloat()?.let { value ->
                                values.add(Entry(it.date.time.toFloat(), value))
                            }
                        }

                        "Appetite" -> {
                            it.appetite_rating?.toFloat()?.let { value ->
                                values.add(Entry(it.date.time.toFloat(), value))
                            }
                        }

                        "Calories" -> {
                            it.calories?.toFloat()?.let { value ->
                                values.add(Entry(it.date.time.toFloat(), value))
                            }
                        }

                        "Protein" -> {
                            // Entries for protein, carbs and fats carry a fixed g unit.
                            it.protein?.toFloat()?.let { value ->
                                values.add(Entry(it.date.time.toFloat(), value, "g"))
                            }
                        }

                        "Carbs" -> {
                            it.carbs?.toFloat()?.let { value ->
                                values.add(Entry(it.date.time.toFloat(), value, "g"))
                            }
                        }

                        "Fats" -> {
                            it.fat?.toFloat()?.let { value ->
                                values.add(Entry(it.date.time.toFloat(), value, "g"))
                            }
                        }
                    }
                }
            }
        }

            // the chart is rebuilt once with all collected entries
            val set1 = LineDataSet(values, "")
            // The line, circles and fill share colorAccent. A fillAlpha of 50 on the 0 to 255
            // scale keeps the filled area faint under the line.
            context?.let { set1.color = ContextCompat.getColor(it, R.color.colorAccent) }
            set1.setDrawCircles(true)
            set1.circleRadius = 4f
            context?.let { set1.setCircleColor(ContextCompat.getColor(it, R.color.colorAccent)) }
            set1.lineWidth = 2f
            context?.let { set1.fillColor = ContextCompat.getColor(it, R.color.colorAccent) }
            set1.fillAlpha = 50
            set1.setDrawFilled(true)
            set1.valueFormatter = MyValueFormatter()
            context?.let { set1.setValueTextColor(ContextCompat.getColor(it, R.color.textColor)) }

            val dataSets = arrayListOf<ILineDataSet>()
            dataSets.add(set1)

            val lineData = LineData(dataSets)

            val chart = view?.findViewById<LineChart>(R.id.line_chart_view)
            // The label count is forced to the number of check-ins plus two. It counts the
            // filtered list, not the plotted points, so a metric missing from some check-ins still
            // gets labels for all of them.
            chart?.xAxis?.setLabelCount(checkIns.size + 2, true)
            chart?.data = lineData
            chart?.invalidate()
    }

    /**
     * Returns a new list in the reverse of checkInsArray's order, keeping only check-ins dated at
     * or after filterDate. For example, with the one-month default a check-in from 40 days ago is
     * dropped, while one from 10 days ago stays.
     */
    private fun filterChartData(): ArrayList<DietCheckIn> {
        val filteredDietCheckIns = arrayListOf<DietCheckIn>()

        if (filterDate == null) {
            checkInsArray?.reversed()?.let {
                filteredDietCheckIns.addAll(it)
            }

        } else {
            checkInsArray?.reversed()?.forEach { checkIn ->
                checkIn.date.time.let { time ->
                    val dateTime = filterDate?.time

                    // filterDate was checked for null above, so the assertion holds while this
                    // runs on one thread.
                    if (time >= dateTime!!) {
                        filteredDietCheckIns.add(checkIn)
                    }
                }
            }
        }

        return filteredDietCheckIns
    }

}
