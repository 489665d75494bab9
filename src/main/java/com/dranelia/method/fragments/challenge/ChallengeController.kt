/*
 * Decides whether to show the 12-week challenge start prompt and handles the user's answer.
 * checkChallenge asks getStatus, which calls the check-ins API only while no "submitted" flag is
 * stored, whether the user has joined yet and whether they have any check-ins at all. It stores
 * the result, tells listeners to reload, and shows the dialog once the stored or default start
 * date has passed. showAlert keeps a per-user repeat counter in DataManager. Its buttons open a
 * photo check-in, postpone the prompt through ChallengeProvider.remindLater, or store the
 * submitted flag that makes later getStatus calls return at once.
 */
package com.dranelia.method.fragments.challenge

import android.app.Activity
import android.app.AlertDialog
import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.fragments.diet.DietCheckInFragment
import com.dranelia.method.model.DietCheckIn
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class ChallengeController(var activity: Activity?) {

    fun checkChallenge() {

        // The callback runs only after a parsed API response or a failure. If the flag is already
        // submitted, or parsing throws, nothing below happens.
        getStatus { need12WeeksChallenge, firstCheckIn ->
            DataManager.setNeed12WeeksChallenge(need12WeeksChallenge)
            val notifications = NotificationCenter.defaultCenter()
            notifications?.postNotification("reloadChallengeView")

            if (need12WeeksChallenge) {
                // remindLater stores a later start date under this key, so a postponed prompt
                // stays hidden until that midnight. Without a stored date, the default window
                // start is used.
                val startDate = DataManager.getInstance().getJson(ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeStartDate), activity)
                        ?: ChallengeProvider.shared.startChallengeFrom
                val formatter = SimpleDateFormat(ChallengeProvider.shared.dateFormat, Locale.getDefault())
                val date = formatter.parse(startDate)

                // The date must be strictly in the past. A start pushed three days ahead by
                // "Remind Me Later" keeps the dialog hidden until then.
                if (date != null && date.time < Date().time) {
                    showAlert(firstCheckIn)
                }
            }
        }
    }

    private fun getStatus(callback: (Boolean, Boolean) -> Unit) {

        // Once a submitted value is stored, the callback is never called, so no network request or
        // dialog follows.
        if (!wasNotSubmitted())
            return

        ApiClient.getCheckIns(object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                if (response?.data == null) {
                    callback(false, false)
                } else {
                    try {
                        val result = response.data.asJsonObject
                        val checkInsWithResult = result.getAsJsonArray("check_in_result")
                        val checkIns = Gson().fromJson<Array<DietCheckIn>>(checkInsWithResult, Array<DietCheckIn>::class.java)
                        val checkInsList = ArrayList<DietCheckIn>(checkIns.asList())

                        // A check-in with photos after the challenge start means the user already joined
                        var value = false
                        checkInsList.forEach {
                            // Only check-ins with a non-null time are considered.
                            it?.time?.let { _ ->
                                if (Extension.afterDate(it.date, ChallengeProvider.shared.getDate(ChallengeProvider.shared.startChallengeFrom)) && !it.files.isNullOrEmpty()) {
                                    value = true
                                }
                            }
                        }
                        // The challenge is needed only when no check-in dated after the window
                        // start carries photos.
                        val need12WeeksChallenge = !value
                        // The second value reports whether there are no check-ins at all. It is
                        // passed through to the check-in fragment as its first-check-in flag.
                        callback(need12WeeksChallenge, checkInsList.isEmpty())

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(errorCode: Int?, message: String?, response: ApiResponse?) {
                callback(false, false)
            }
        })
    }

    fun showAlert(firstCheckIn: Boolean) {
        val repeats = DataManager.getInstance().getJson(ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeRepeats), activity) ?: "0"
        // The repeat count is a stored string: 0 at first, then increased by one on each "Remind
        // Me Later". At 2 the prompt is on its last showing and offers no further postponement.
        val last = (repeats.toInt() == 2)

        (activity)?.runOnUiThread {
            val alertDialog = AlertDialog.Builder(activity)

            alertDialog.setTitle("12 Week Challenge")
            // With repeats 0 the message reads "starting today". Any later showing reads "starting
            // now".
            val today = if (repeats.toInt() == 0) "today" else "now"

            alertDialog.setMessage("The 12 week challenge is starting " + today + ". Check in with your start picture to take part.")
            alertDialog.setPositiveButton("Check in") { dialog, whichButton ->
                val fragment = DietCheckInFragment()
                // The check-in opened from here requires a photo, which is what getStatus later
                // counts as having joined.
                fragment.setPhotoRequired(true)
                fragment.setFirstCheckIn(firstCheckIn)

                (activity as? MainActivity)?.pushFragment(fragment, "DietCheckInFragment")
            }

            if (!last) {
                alertDialog.setNegativeButton("Remind Me Later") { dialog, whichButton ->
                    DataManager.getInstance().saveJson((repeats.toInt() + 1).toString(), ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeRepeats), activity)
                    // This schedules a notification three days out and moves the stored start date
                    // to that day's midnight.
                    ChallengeProvider.shared.remindLater("The 12 week challenge is starting now", activity)
                }
            }

            alertDialog.setNeutralButton("No, Thanks") { dialog, whichButton ->
                DataManager.setNeed12WeeksChallenge(false)
                val notifications = NotificationCenter.defaultCenter()
                notifications?.postNotification("reloadChallengeView")

                // Storing this flag makes wasNotSubmitted false, so future checkChallenge calls
                // stop before the API request.
                DataManager.getInstance().saveJson("true", ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeSubmitted), activity)
                dialog.dismiss()
            }
            alertDialog.create().show()
        }
    }

    private fun wasNotSubmitted(): Boolean {
        val challengeSubmitted = DataManager.getInstance().getJson(ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeSubmitted), activity)
        // A missing or zero-length stored value both count as not yet submitted.
        return (challengeSubmitted == null || challengeSubmitted.length == 0)
    }
}
