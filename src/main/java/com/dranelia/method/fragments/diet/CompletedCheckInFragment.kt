/*
 * Shows one diet check-in as a read-only screen. The layout is inflated first, and once the view
 * exists setCheckIn copies each field of currentCheckIn into its views. Missing values either fall
 * back to "--" or "0.0" or leave the layout's own text in place. Photos go into a four-column
 * grid, and notes appear only when they are non-empty. A delete button appears only when the
 * check-in has an index; it confirms, calls the API behind a loading dialog, posts
 * "reloadDietCheckIns" and goes back.
 */
package com.dranelia.method.fragments.diet

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.DietCheckIn
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.valterel.nutrition_planner.checkIn.GridItemDecorator
import com.dranelia.method.views.HeaderView
import com.dranelia.method.views.PhotoAttachmentsAdapter
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class CompletedCheckInFragment : Fragment() {

    /**
     * The check-in to display. It is read only in setCheckIn, so it must be assigned before the
     * view is created. If it stays null, the screen shows only placeholders and no delete button.
     */
    var currentCheckIn: DietCheckIn? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_completed_check_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<HeaderView>(R.id.header_view)?.setBackButtonVisible(true)
        // Keeps this instance, and with it currentCheckIn, across configuration changes, so
        // setCheckIn can fill the recreated view again.
        retainInstance = true

        setCheckIn()
    }

    private fun setCheckIn() {
        // The null check is on time, but the title is built from date using the day/month/year
        // pattern; without time the title is plain "Check In".
        if (currentCheckIn?.time != null) {
            val date = currentCheckIn?.date
            requireView().findViewById<TextView>(R.id.title_text).text = "Check In - ${SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(date)}"
        }
        else {
            requireView().findViewById<TextView>(R.id.title_text).text = "Check In"
        }

        requireView().findViewById<TextView>(R.id.goal_text).text = currentCheckIn?.goal ?: "--"
        // A null or empty goal weight shows "--". Otherwise the value and weight_type are joined
        // with no space.
        if (currentCheckIn?.goal_weight.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.goal_weight_text).text = "--"
        else requireView().findViewById<TextView>(R.id.goal_weight_text).text = "${currentCheckIn?.goal_weight}${currentCheckIn?.weight_type}"
        requireView().findViewById<TextView>(R.id.activity_text).text = currentCheckIn?.activity_level ?: "--"

        // Each macro overwrites its view only when non-null, so a missing value keeps whatever
        // text the layout defines. Calories have no unit; the others get "g".
        currentCheckIn?.calories?.let { requireView().findViewById<TextView>(R.id.calories_text).text = "$it" }
        currentCheckIn?.protein?.let { requireView().findViewById<TextView>(R.id.protein_text).text = "${it}g" }
        currentCheckIn?.carbs?.let { requireView().findViewById<TextView>(R.id.carbs_text).text = "${it}g" }
        currentCheckIn?.fat?.let { requireView().findViewById<TextView>(R.id.fats_text).text = "${it}g" }

        // "#0.#" keeps at least one integer digit and at most one decimal, so 72.46 shows as
        // "72.5" and 80.0 as "80".
        val format = DecimalFormat("#0.#")
        currentCheckIn?.weight?.let { requireView().findViewById<TextView>(R.id.weight_text).text = format.format(currentCheckIn?.weight ?: 0f) + (currentCheckIn?.weight_type ?: "") }

        // Each measurement is matched by its exact lowercase name. The first match wins if names
        // repeat, and a missing name leaves its view untouched. A null value prints "0", and a
        // null unit prints nothing.
        currentCheckIn?.measurements?.firstOrNull { it.name == "arm" }?.let { requireView().findViewById<TextView>(R.id.arm_text).text = format.format(it.value ?: 0f) + (it.unit ?: "") }
        currentCheckIn?.measurements?.firstOrNull { it.name == "thigh" }?.let { requireView().findViewById<TextView>(R.id.thigh_text).text = format.format(it.value ?: 0f) + (it.unit ?: "") }
        currentCheckIn?.measurements?.firstOrNull { it.name == "waist" }?.let { requireView().findViewById<TextView>(R.id.waist_text).text = format.format(it.value ?: 0f) + (it.unit ?: "") }
        currentCheckIn?.measurements?.firstOrNull { it.name == "hip" }?.let { requireView().findViewById<TextView>(R.id.hip_text).text = format.format(it.value ?: 0f) + (it.unit ?: "") }
        currentCheckIn?.measurements?.firstOrNull { it.name == "chest" }?.let { requireView().findViewById<TextView>(R.id.chest_text).text = format.format(it.value ?: 0f) + (it.unit ?: "") }

        // Ratings fall back to 0f, and Float.toString always keeps a decimal, so a rating of 4
        // reads "4.0" and a missing one reads "0.0".
        requireView().findViewById<TextView>(R.id.sleep_text).text = (currentCheckIn?.sleep_rating ?: 0f).toString()
        requireView().findViewById<TextView>(R.id.energy_text).text = (currentCheckIn?.energy_rating ?: 0f).toString()
        requireView().findViewById<TextView>(R.id.appetite_text).text = (currentCheckIn?.appetite_rating ?: 0f).toString()

        // The grid adapter, layout manager and spacing decorator are set only when there are
        // files. The decorator's span of 4 matches the four-column GridLayoutManager.
        if (!currentCheckIn?.files.isNullOrEmpty()) {
            val adapter = context?.let {
                PhotoAttachmentsAdapter(
                    currentCheckIn?.files ?: ArrayList(), false, false,
                    true, null, it, this,
                )
            }

            requireView().findViewById<RecyclerView>(R.id.photos_recycler)?.let {
                it.layoutManager = GridLayoutManager(it.context, 4)
                it.adapter = adapter
            }
            context?.let {
                requireView().findViewById<RecyclerView>(R.id.photos_recycler)
                    ?.addItemDecoration(GridItemDecorator(it, 10, 4))
            }
        }

        if (currentCheckIn?.diet_notes.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.notes_view)?.visibility = View.GONE
        }
        else {
            requireView().findViewById<TextView>(R.id.notes_text)?.text = currentCheckIn?.diet_notes ?: ""
            requireView().findViewById<LinearLayout>(R.id.notes_view)?.visibility = View.VISIBLE
        }

        // The button is shown only when an index exists, because deleteCheckIn sends that index to
        // the API.
        if (currentCheckIn?.checkin_index == null) {
            requireView().findViewById<Button>(R.id.delete_button)?.visibility = View.GONE
        }
        else {
            requireView().findViewById<Button>(R.id.delete_button)?.visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.delete_button)?.setOnClickListener {
                activity?.runOnUiThread {
                    val dialogBuilder = AlertDialog.Builder(activity)
                    dialogBuilder.setTitle("Delete this Check In?")
                    dialogBuilder.setMessage("Are you sure? This action cannot be undone.")
                    dialogBuilder.setCancelable(true)
                    // Delete sits in the negative button slot and Cancel in the neutral slot. Only
                    // Delete starts the request.
                    dialogBuilder.setNegativeButton("Delete") { _, _ ->
                        deleteCheckIn()
                    }
                    dialogBuilder.setNeutralButton("Cancel") { dialog, _ -> dialog.dismiss() }
                    val alert = dialogBuilder.create()
                    alert.show()
                }
            }
        }
    }

    private fun deleteCheckIn() {
        context?.let { CircleLoadingDialog(it).show() }
        // The 0 fallback is never reached from the button, since the button is hidden when
        // checkin_index is null.
        ApiClient.deleteCheckIn(currentCheckIn?.checkin_index ?: 0, object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                CircleLoadingDialog.hide()
                // The response body is not inspected. The notification tells listeners to reload
                // their check-ins before this screen is popped.
                NotificationCenter.defaultCenter()?.postNotification("reloadDietCheckIns")
                activity?.onBackPressed()
            }

            // A failure only hides the loader and logs the message. The screen stays open, and the
            // user sees no error.
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                CircleLoadingDialog.hide()
                Log.e("API", message ?: "")
            }
        })
    }
}
