/*
 * Drives the progress screen. It fetches diet check-ins from one of two backends, parses them into
 * the shared view model, and redraws the history list and chart through the presenter.
 * Construction runs all setup at once: it starts the request, wires the metric spinner, the term
 * radio group and back navigation, and subscribes to the "reloadDietCheckIns" notification so a
 * refetch can be triggered. After a fetch, spinner and term changes only re-render from the cached
 * list in the view model, with no new request. dispose must be called when the view goes away to
 * unsubscribe and drop the presenter.
 */
package com.valterel.nutrition_planner.progress

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.DietCheckIn
import com.valterel.nutrition_planner.model.GMAMacros
import com.valterel.nutrition_planner.progress.adapter.CheckInRecyclerAdapter
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.log.printDebugStackTrace
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.gson.Gson
import com.google.gson.JsonParser

import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ProgressProvider(private val controller: ProgressFragment, val viewModel: ProgressViewModel) {

  /**
   * Created in initTargets after loadData has started; reloadData reaches it only through a safe
   * call.
   */
  var checkInAdapter: CheckInRecyclerAdapter? = null

  /**
   * onItemSelected maps the spinner position back into this list to set the title text.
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
    "Fats")

  /**
   * Set to null in dispose; every use goes through a safe call, so callbacks that arrive after
   * disposal touch no views.
   */
  private var presenter: ProgressPresenter? = ProgressPresenter(controller)

  // Kept so dispose can unregister this same instance; NotificationCenter removal needs the
  // Runnable that was added.
  private val reloadCheckIns = Runnable { loadData() }

  init {
    initTargets()
  }

  private fun initTargets() {
    loadData()
    setupDropdown()

    // Seeded from the view model's current list, which may still be null before the first
    // response.
    checkInAdapter = CheckInRecyclerAdapter(viewModel.checkInsArray.value)
    presenter?.recycleViewHistory?.let {
      it.layoutManager = LinearLayoutManager(it.context)
      it.adapter = checkInAdapter
    }

    setupBackPress()

    NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadDietCheckIns", reloadCheckIns)

    presenter?.termRadioGroup?.setOnCheckedChangeListener { _, _ ->
      reloadData()
    }
  }

  private fun setupBackPress() {
    // Skips wiring when the fragment is not available; the dispatcher callback is bound to the
    // view lifecycle, so it is removed when the view is destroyed.
    controller.takeIf { it.isAvailable() }?.apply {
      // back press button listener
      presenter?.backButton?.setOnClickListener {
        this.findNavControllerOrNull()?.popBackStack()
      }

      activity?.onBackPressedDispatcher?.addCallback(
        this.viewLifecycleOwner,
        object : OnBackPressedCallback(true) {
          override fun handleOnBackPressed() {
            this@ProgressProvider.controller.findNavControllerOrNull()?.popBackStack()
          }
        }
      )
    }
  }

  /**
   * Re-renders from the cached check-ins without a network call. The chart gets its own ArrayList
   * copy, while the adapter takes the list itself, or an empty one when nothing is loaded.
   */
  fun reloadData() {
    checkInAdapter?.updateItems(viewModel.checkInsArray.value ?: emptyList())
    presenter?.reloadChartData(ArrayList(viewModel.checkInsArray.value ?: emptyList()))
  }

  private fun setupDropdown() {


    controller.context?.let {context ->
      val adapter = ArrayAdapter(context, R.layout.item_spinner, filterSpinnerArray)
      presenter?.weightSpinner?.adapter = adapter
      presenter?.weightSpinner?.onItemSelectedListener = object :
        AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
          // getOrNull ignores positions outside the 13 labels, such as -1, instead of throwing.
          val title = filterSpinnerArray.getOrNull(position) ?: return
          presenter?.spinnerTitle?.text = title

          reloadData()
        }
      }
    }


  }

  private fun loadData() {

    // Returns before showing the loading view if the fragment is detached, so loading is never
    // shown with no request behind it.
    if (!controller.isAvailable()) return
    showLoading()

    // ApiSwitcher decides which backend serves the request; both paths feed parseCheckInsResponse
    // and then hideLoading.
    ApiSwitcher.selectApi(
      newApi = {getCheckInsDotNet()},
      oldApi = {getCheckInsPhp()}
    )
  }

  private fun getCheckInsPhp() {
    NPApiClient.getCheckIns(object : NPApiClient.ApiRequestCallback {
      override fun onResponse(response: ApiResponse?) {
        // Returns without touching views if the fragment went away while the request was in
        // flight. hideLoading still runs after a bad payload, because parse errors are caught
        // inside parseCheckInsResponse.
        if (!controller.isAvailable()) return

        response?.data?.let { parseCheckInsResponse(it.toString()) }
        hideLoading()
      }

      override fun onFailure(errorCode: Int?, message: String?, response: ApiResponse?) {
        if (!controller.isAvailable()) return
        // error message
        if (!message.isNullOrBlank()) {
          controller.context?.let {
            Toast.makeText(it,message, Toast.LENGTH_LONG).show()
          }
        }
        hideLoading()
      }
    })
  }

  private fun getCheckInsDotNet() {
    // Same handling as the PHP path, but this endpoint is called with DietDataManager.authKey.
    NPDotNetApiClient.getCheckIns(DietDataManager.authKey, object : NPDotNetApiClient.ApiRequestCallback {
      override fun onResponse(response: ApiResponse?) {
        if (!controller.isAvailable()) return

        response?.data?.let { parseCheckInsResponse(it.toString()) }
        hideLoading()
      }

      override fun onFailure(errorCode: Int?, message: String?, response: ApiResponse?) {
        if (!controller.isAvailable()) return
        // error message
        if (!message.isNullOrBlank()) {
          controller.context?.let {
            Toast.makeText(it,message, Toast.LENGTH_LONG).show()
          }
        }
        hideLoading()
      }
    })
  }

  /**
   * Expects a JSON object holding a "check_in_result" array. Any malformed input or mapping error
   * is caught and only logged, which leaves the previous data in place.
   */
  private fun parseCheckInsResponse(jsonStr: String?) {
    if (jsonStr == null) return
    try {
      val gson = Gson()
      val parser = JsonParser()
      val jsonElement = parser.parse(jsonStr)
      val jObjectData = jsonElement.asJsonObject
      val checkInsJson = jObjectData.getAsJsonArray("check_in_result")

      val checkInsTemp = ArrayList(gson.fromJson(checkInsJson, Array<DietCheckIn>::class.java).asList())

      // An empty result returns here, so the view model and chart keep whatever they showed
      // before.
      if (checkInsTemp.size == 0)
        return

      // Orders by the string form of time, descending; entries with a null time sort last.
      val checkInArray = checkInsTemp.sortedByDescending {
        it.time?.toString()
      }

      // The view model is updated first because reloadData reads from it.
      viewModel.checkInsArray.value = ArrayList(checkInArray)
      presenter?.setWeightData(checkInArray)

      reloadData()

      compare(ArrayList(checkInArray))

    } catch (e: Exception) {
      e.printDebugStackTrace()
    }
  }

  /**
   * Buckets check-ins by date into the last seven days, days 8 to 14 and days 15 to 21, then
   * averages each bucket in kilograms. The when picks the first window that fits, so each check-in
   * lands in at most one bucket and older ones land in none.
   */
  fun compare(checkInsArray: ArrayList<DietCheckIn>) {

    val firstWeekArray = arrayListOf<DietCheckIn>()
    val sevenDaysAgo = getDateAt(Calendar.DAY_OF_YEAR, -7)!!

    val secondWeekArray = arrayListOf<DietCheckIn>()
    val fourteenDaysAgo = getDateAt(Calendar.DAY_OF_YEAR, -14)!!

    val thirdWeekArray = arrayListOf<DietCheckIn>()
    val twentyOneDaysAgo = getDateAt(Calendar.DAY_OF_YEAR, -21)!!


    // Example: a check-in dated ten days ago fails the seven-day test but is later than the
    // fourteen-day boundary, so it goes to secondWeekArray.
    checkInsArray.forEach {
      when {
        it.date.time > sevenDaysAgo.time -> firstWeekArray.add(it)
        it.date.time > fourteenDaysAgo.time -> secondWeekArray.add(it)
        it.date.time > twentyOneDaysAgo.time -> thirdWeekArray.add(it)
      }
    }

    getAverageKgWeight(firstWeekArray)
    getAverageKgWeight(secondWeekArray)
    getAverageKgWeight(thirdWeekArray)

  }

  /**
   * Shifts now by limit units of field in the default time zone, then truncates to midnight. With
   * -7 at any time today it returns midnight seven days back, so a check-in at 09:00 on that day
   * counts toward the first week.
   */
  private fun getDateAt(field: Int, limit: Int): Date? {
    val calendar = Calendar.getInstance()
    calendar.time = Date()
    calendar.add(field, limit)
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.time
  }

  private fun getAverageKgWeight(array: ArrayList<DietCheckIn>): Float {
    // Empty buckets return 0 rather than dividing by zero.
    if (array.isEmpty()) return 0f
    var weight = 0f
    array.forEach {
      // Only a weightType of "lbs", in any letter case, is converted through GMAMacros.kg;
      // anything else, including null, is taken as kilograms. Example: two kilogram values of 70
      // and 72 average to 71.
      weight += if (it.weightType?.lowercase(Locale.ROOT) == "lbs")
        GMAMacros.kg(it.validWeight)
      else
        it.validWeight
    }
    return weight / array.size
  }

  /**
   * Hides the content while loading; hideLoading reverses both visibilities.
   */
  private fun showLoading() {
    presenter?.loadingView?.visibility = View.VISIBLE
    presenter?.scrollView?.visibility = View.GONE
  }

  private fun hideLoading() {
    presenter?.scrollView?.visibility = View.VISIBLE
    presenter?.loadingView?.visibility = View.GONE
  }


  /**
   * Removes the exact Runnable registered in initTargets, then detaches the adapters and listener
   * from the views before dropping the presenter.
   */
  fun dispose() {
    NotificationCenter.defaultCenter()?.removeFunctionForNotification("reloadDietCheckIns", reloadCheckIns)
    presenter?.weightSpinner?.adapter = null
    presenter?.weightSpinner?.onItemSelectedListener = null
    presenter?.recycleViewHistory?.adapter = null
    presenter = null
  }



  /**
   * Formats chart values with up to two decimals, for example 72.456 as "72.46" and 70.0 as "70".
   */
  class MyValueFormatter : ValueFormatter() {

    private val format = DecimalFormat("#0.##")

    override fun getPointLabel(entry: Entry?): String {
      // A String stored in the entry's data is appended as a suffix. A null entry makes formatting
      // throw, and the catch turns that into an empty label.
      val suffix = entry?.data as? String

      return  kotlin.runCatching {
        "${format.format(entry?.y)}${suffix ?: ""}"
      }.getOrElse {
        it.printDebugStackTrace()
        ""
      }

    }

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {

      return runCatching {
        format.format(value)
      }.getOrElse {
        it.printDebugStackTrace()
        ""
      }

    }
  }
}
