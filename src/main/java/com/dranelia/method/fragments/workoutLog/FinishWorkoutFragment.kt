/*
 * Collects a difficulty rating (1–5), a duration in minutes and free-text notes after a workout,
 * then submits them through ApiClient. The OK button runs completePressed, which may first
 * duplicate a workout, then createWorkout saves workoutDict, and only after that succeeds does
 * completeWorkout send the rating, minutes and notes. The createdAlready flag lets a repeated
 * press skip straight to completion. When either request fails with code -6, saveWorkoutForLater
 * stores a SavedWorkout through DataManager instead of showing an error. Success and offline saves
 * both clear the back stack and move on according to the host activity's type.
 */
package com.dranelia.method.fragments.workoutLog

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.model.OfflineWorkoutType
import com.dranelia.method.model.SavedWorkout
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog

import kotlinx.android.synthetic.main.fragment_finish_workout.view.*

class FinishWorkoutFragment : Fragment() {

    lateinit var fragmentView: View
    var lastWorkout = false
    // When non-null, completePressed first asks the server to copy this workout and then edits the
    // copy, not the original.
    var workoutIdToDuplicate: Int? = null
    var lastWeek = false
    // Kept in sync with time_edit_text in both directions: the arrows write the text, and the text
    // watcher parses it back.
    var timeInMinutes = 20
    // Request parameters for saveWorkout. An empty map means there is nothing to submit, so the OK
    // button only closes the screen. The "action" and "workout_id" entries are rewritten during
    // duplication and creation.
    var workoutDict = hashMapOf<String, String>()
    // Sent as the difficulty when the user never taps a level.
    var hardLevel: Int = 3
    // Set once createWorkout's save succeeds, so a later press repeats only the completion request
    // and does not create the workout a second time.
    var createdAlready: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.fragment_finish_workout, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentView.close_button.setOnClickListener({
            activity?.onBackPressed()
        })

        fragmentView.hard_1_text_view.setOnClickListener({
            selectHardLevel(1)
        })

        fragmentView.hard_2_text_view.setOnClickListener({
            selectHardLevel(2)
        })

        fragmentView.hard_3_text_view.setOnClickListener({
            selectHardLevel(3)
        })

        fragmentView.hard_4_text_view.setOnClickListener({
            selectHardLevel(4)
        })

        fragmentView.hard_5_text_view.setOnClickListener({
            selectHardLevel(5)
        })

        // This runs before the watcher below is attached, so setting the initial text does not
        // trigger afterTextChanged.
        fragmentView.time_edit_text.setText(timeInMinutes.toString())

        fragmentView.time_left_arrow.setOnClickListener {
            // Clamped so the value cannot go negative, e.g. pressing at 0 leaves 0. The right
            // arrow has no upper bound.
            timeInMinutes = maxOf(0, timeInMinutes - 1)
            fragmentView.time_edit_text.setText(timeInMinutes.toString())
        }
        fragmentView.time_right_arrow.setOnClickListener {
            timeInMinutes += 1
            fragmentView.time_edit_text.setText(timeInMinutes.toString())
        }

        fragmentView.time_edit_text.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Cleared text maps to 0, so timeInMinutes never keeps a stale value after the field
            // is emptied.
            override fun afterTextChanged(s: Editable?) {
                if (fragmentView.time_edit_text.text == null || fragmentView.time_edit_text.text.isEmpty()) {
                    timeInMinutes = 0
                } else {
                    timeInMinutes = fragmentView.time_edit_text.text.toString().toInt()
                }
            }
        })

        fragmentView.action_button.setOnClickListener {
            completePressed()
        }

    }

    // Restyles all five level views on every tap, so only the chosen one looks selected.
    private fun selectHardLevel(level: Int) {
        hardLevel = level
        setViewSelected(fragmentView.hard_1_text_view, level == 1)
        setViewSelected(fragmentView.hard_2_text_view, level == 2)
        setViewSelected(fragmentView.hard_3_text_view, level == 3)
        setViewSelected(fragmentView.hard_4_text_view, level == 4)
        setViewSelected(fragmentView.hard_5_text_view, level == 5)
    }

    // A selected view gets the filled circle tinted with colorAccent and white text. An unselected
    // view gets the bordered circle, textColor, and no tint. Each step is skipped while the
    // fragment has no context.
    private fun setViewSelected(view: TextView, selected: Boolean) {
        if (selected) {
            view.background = context?.getDrawable(R.drawable.circle_background)
            context?.let { view.setTextColor(it.getColor(android.R.color.white)) }
            view.backgroundTintList = context?.let { ColorStateList.valueOf(it.getColor(R.color.colorAccent)) }
        } else {
            view.background = context?.getDrawable(R.drawable.circle_border_filled_background)
            context?.let { view.setTextColor(it.getColor(R.color.textColor)) }
            view.backgroundTintList = null
        }
    }

    // Decides between three paths: completion only when createdAlready is set, duplicate then
    // create when workoutIdToDuplicate is set, and create otherwise.
    private fun completePressed() {
        if (workoutDict.isEmpty()) {
            activity?.onBackPressed()
            return
        }
        // Every callback below closes dialogs through the static CircleLoadingDialog.hide() rather
        // than this instance.
        val loadingDialog = context?.let { CircleLoadingDialog(it) }

        loadingDialog?.show()

        if (createdAlready) {
            completeWorkout(
                workoutDict["workout_id"] ?: "",
                workoutDict["workout_plan_id"],
                workoutDict["workout_block_id"]
            )
        } else {
            if (workoutIdToDuplicate != null) {
                // The duplicate request reuses workoutDict, with workout_id pointing at the source
                // workout.
                workoutDict["action"] = "duplicate_workout"
                workoutDict["workout_id"] = workoutIdToDuplicate.toString()

                context?.let {
                    ApiClient.saveWorkout(workoutDict, it, object : ApiClient.ApiRequestCallback {
                        override fun onResponse(response: ApiResponse?) {
                            CircleLoadingDialog.hide()
                            // A null response or JSON-null data counts as failure; the server
                            // message is shown only when there is one.
                            if (response == null || response.data.isJsonNull) {
                                response?.message?.let { it2 -> showMessage(null, it2) }
                            } else {
                                // The id is stored as the element's plain value, e.g. a numeric id
                                // 42 or a string id "42" both become 42.
                                val createdWorkoutId = response.data.asJsonObject["workout_id"].asString
                                // Switching to edit_workout_log with the copy's id makes the
                                // following createWorkout edit the copy. Clearing
                                // workoutIdToDuplicate keeps a retry from duplicating again.
                                workoutDict["workout_id"] = createdWorkoutId
                                workoutDict["action"] = "edit_workout_log"
                                workoutIdToDuplicate = null
                                createWorkout()
                            }
                        }

                        override fun onFailure(
                            code: Int?,
                            message: String?,
                            response: ApiResponse?
                        ) {
                            CircleLoadingDialog.hide()
                            message?.let { it2 -> showMessage(null, it2) }
                        }
                    })
                }
            } else {
                createWorkout()
            }
        }

    }

    // Saves workoutDict, then chains into completeWorkout with whichever workout id is known.
    private fun createWorkout() {
        context?.let {
            val loadingDialog = CircleLoadingDialog(it)
            loadingDialog.show()
        }

        context?.let {
            ApiClient.saveWorkout(workoutDict, it, object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    CircleLoadingDialog.hide()
                    if (response == null || response.data.isJsonNull) {
                        response?.message?.let { it2 -> showMessage(null, it2) }
                    } else {
                        var workoutId = workoutDict["workout_id"]

                        // Prefers the id returned by the server, and also writes it into
                        // workoutDict. When the data lacks workout_id or holds null there, the id
                        // already in the map is kept, e.g. an edit of workout "42" keeps "42".
                        if (response.data.isJsonObject && response.data.asJsonObject.has("workout_id") && !response.data.asJsonObject["workout_id"].isJsonNull) {
                            workoutDict["workout_id"] = response.data.asJsonObject["workout_id"].asString
                            workoutId = response.data.asJsonObject["workout_id"].asString
                        }
                        // Falls back to an empty id when neither the response nor workoutDict has
                        // one.
                        completeWorkout(workoutId ?: "", workoutDict["workout_plan_id"], workoutDict["workout_block_id"])

                        // Set right after the completion request starts, before its result
                        // arrives, so a retry after a failed completion skips the save.
                        createdAlready = true
                    }
                }

                override fun onFailure(
                    code: Int?,
                    message: String?,
                    response: ApiResponse?
                ) {
                    CircleLoadingDialog.hide()

                    // Code -6 stores the whole form as a CREATE entry for later. If that store
                    // succeeds the user is navigated away without an error dialog; otherwise
                    // execution falls through to the message.
                    if (code != null && code == -6) {
                        val saved = saveWorkoutForLater(
                            SavedWorkout(
                                time = ApiClient.timestamp(),
                                workoutDict = workoutDict,
                                hardLevel = hardLevel,
                                timeInMinutes = timeInMinutes,
                                notes = fragmentView.notes_edit_text.text.toString()
                            ),
                            OfflineWorkoutType.CREATE
                        )
                        if (saved) {
                            return
                        }
                    }

                    message?.let { it2 -> showMessage(null, it2) }
                }
            })
        }
    }

    // Returns early when detached, because the request needs requireContext(). Numbers go out as
    // strings, and a null plan or block id is sent as "".
    fun completeWorkout(workoutId: String, planId: String?, blockId: String?) {
        if (context == null) {
            return
        }

        val loadingDialog = context?.let { CircleLoadingDialog(it) }

        loadingDialog?.show()

        ApiClient.completeWorkout(
            workoutId,
            hardLevel.toString(),
            timeInMinutes.toString(),
            fragmentView.notes_edit_text.text.toString(),
            planId ?: "",
            blockId ?: "",
            requireContext(),
            object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    CircleLoadingDialog.hide()
                    // The cached current plan is cleared on every server response, before the data
                    // is checked.
                    DataManager.getInstance().saveCurrentWorkoutPlan(null, context)
                    if (response == null || response.data.isJsonNull) {
                        response?.message?.let { it2 -> showMessage(null, it2) }
                    } else {
                        NotificationCenter.defaultCenter()?.postNotification("reloadWorkoutPlans")
                        // Clears the whole activity back stack. If that throws, it tries the child
                        // fragment manager, and errors from either are only logged.
                        try {
                            activity?.supportFragmentManager?.popBackStack(
                                null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            try {
                                childFragmentManager.popBackStack(
                                    null,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                        // MainActivity returns to the workout wizard; FreeWorkoutLogActivity shows
                        // a new FreeLogDashboardFragment.
                        if (activity is MainActivity) {
                            (activity as MainActivity).goWorkoutWizardScreen()
                        } else if (activity is FreeWorkoutLogActivity) {
                            (activity as FreeWorkoutLogActivity).replaceFragment(FreeLogDashboardFragment())
                        }
                        // The stored workout to restore is discarded only after a successful
                        // completion.
                        context?.let { DataManager.getInstance().deleteWorkoutToRestore(it) }
                    }
                }

                override fun onFailure(
                    code: Int?,
                    message: String?,
                    response: ApiResponse?
                ) {
                    CircleLoadingDialog.hide()
                    // The COMPLETE entry also keeps the workout, plan and block ids, so completion
                    // can be retried later without creating the workout again.
                    if (code != null && code == -6) {
                        val saved = saveWorkoutForLater(
                            SavedWorkout(
                                time = ApiClient.timestamp(),
                                workoutDict = workoutDict,
                                completedWorkoutId = workoutId,
                                workoutPlanId = planId,
                                workoutBlockId = blockId,
                                hardLevel = hardLevel,
                                timeInMinutes = timeInMinutes,
                                notes = fragmentView.notes_edit_text.text.toString()
                            ),
                            OfflineWorkoutType.COMPLETE
                        )
                        if (saved) {
                            return
                        }
                    }

                    message?.let { it2 -> showMessage(null, it2) }
                }
            })
    }

    // Returns false when detached or when DataManager refuses the save, letting callers show the
    // error instead. Returns true only after stored, navigated and cleared.
    fun saveWorkoutForLater(workout: SavedWorkout, type: OfflineWorkoutType): Boolean {
        if (context == null) {
            return false
        }
        if (DataManager.getInstance().saveWorkout(workout, type, requireContext())) {
            try {
                activity?.supportFragmentManager?.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (activity is MainActivity) {
                // Schedules checkSavedWorkouts after 3600000 ms, which is one hour, on the calling
                // thread's looper. At that time it runs only if the fragment is still attached to
                // a MainActivity.
                Handler().postDelayed({
                    if (activity is MainActivity) {
                        (activity as MainActivity).checkSavedWorkouts()
                    }
                }, 3600000)
                (activity as MainActivity).goWorkoutWizardScreen()
            } else if (activity is FreeWorkoutLogActivity) {
                Handler().postDelayed({
                    if (activity is MainActivity) {
                        (activity as MainActivity).checkSavedWorkouts()
                    }
                }, 3600000)
                (activity as FreeWorkoutLogActivity).replaceFragment(FreeLogDashboardFragment())
            }
            // The restore entry is dropped because the workout now lives in the offline store.
            DataManager.getInstance().deleteWorkoutToRestore(requireContext())
            return true
        }
        return false
    }

    // Posted to the UI thread so it can be called from request callbacks. A null title falls back
    // to app_name, and the dialog has a single OK button that only dismisses it.
    fun showMessage(title: String?, message: String?) {
        activity?.runOnUiThread {
            val dialog: AlertDialog.Builder = activity.let {
                val alert = AlertDialog.Builder(it!!)
                alert.setTitle(title ?: getText(R.string.app_name))
                alert.setMessage(message)

                alert.setPositiveButton("OK", { dialog, whichButton ->
                    dialog.dismiss()
                })

                alert
            }

            dialog.create().show()
        }
    }
}
