/*
 * Decides whether to prompt the user to enter the 12 week challenge with their photos, and shows
 * that prompt. checkChallenge reads the stored submitted flag and, if it is empty, calls
 * showAlert, which fetches challenge data from the server and sets DataManager's need-challenge
 * flag from the response. When before photos exist and the date allows, the photo dialog opens;
 * its buttons push EndChallengeContainerFragment, schedule a reminder, or mark the challenge
 * submitted.
 */
package com.dranelia.method.fragments.challenge.challengeEnd

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.util.Log

import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.fragments.challenge.ChallengeKey
import com.dranelia.method.fragments.challenge.ChallengeProvider
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.dranelia.method.views.PhotoItem
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EndChallengeController(var activity: Activity?) {

    // -- Methods

    fun checkChallenge() {
        // Runs in a GlobalScope coroutine, so the read happens off the main thread and is not tied
        // to the activity's lifecycle.
        GlobalScope.launch {
            val submitted = DataManager.getInstance().getJson(ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeSubmitted), activity)
            // Once the submitted key holds any value, set by a non-zero is_register or by "No,
            // Thanks", no server check starts from here.
            if (submitted.isNullOrEmpty()) showAlert()
        }
    }

    /**
     * With force true a loading dialog is shown and the date check is skipped, so the prompt opens
     * whenever before photos exist.
     */
    fun showAlert(force: Boolean = false) {
        if (force) {
            if (activity != null) {
                CircleLoadingDialog(activity!!).show()
            }
        }

        ApiClient.get12WeeksData(object : ApiClient.ApiRequestCallback {
            @SuppressLint("NewApi")
            override fun onResponse(response: ApiResponse?) {
                CircleLoadingDialog.hide()
                // No is_register field clears the need flag; a value of 0 reads the photo lists;
                // any other value stores the submitted flag and clears the need flag.
                if (response?.data?.asJsonObject?.has("is_register") == true) {
                    if (response.data.asJsonObject?.get("is_register")?.asInt == 0) {
                        val before = Gson().fromJson(response.data.asJsonObject?.getAsJsonArray("before"), Array<PhotoItem>::class.java)
                        val beforeImages: ArrayList<PhotoItem> = ArrayList(before.asList())
                        val after = Gson().fromJson(response.data.asJsonObject?.getAsJsonArray("after"), Array<PhotoItem>::class.java)
                        val afterImages: ArrayList<PhotoItem> = ArrayList(after.asList())

                        // With no before photos nothing is shown and the need flag is left
                        // unchanged.
                        if (beforeImages.isNotEmpty()) {
                            // Falls back to endChallengeFrom when no start date is stored; either
                            // string must match ChallengeProvider.shared.dateFormat.
                            val startDateString = DataManager.getInstance().getJson(ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeStartDate), activity)
                                ?: ChallengeProvider.shared.endChallengeFrom
                            val endDate = SimpleDateFormat(ChallengeProvider.shared.dateFormat, Locale.getDefault()).parse(startDateString)
                            if (endDate != null) {
                                val currentDate = Date()
                                // Example: if the parsed date is yesterday, its millis are below
                                // now and the dialog opens; if it is tomorrow, the dialog opens
                                // only when forced.
                                if (force || endDate.time < currentDate.time) {
                                    showAlert(beforeImages, afterImages)
                                }
                            }
                            // Set whenever before photos exist, even if the date check kept the
                            // dialog closed.
                            DataManager.setNeed12WeeksChallenge(true)

                        }
                    } else {
                        DataManager.getInstance().saveJson("true", ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeSubmitted), activity)
                        DataManager.setNeed12WeeksChallenge(false)
                    }
                } else {
                    DataManager.setNeed12WeeksChallenge(false)
                }

                // Posted after every successful response, whichever branch ran; a failure only
                // logs.
                NotificationCenter.defaultCenter()?.postNotification("reloadChallengeView")
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                CircleLoadingDialog.hide()
                Log.d("API", message ?: "error")
            }
        })
    }

    fun showAlert(beforeImages: ArrayList<PhotoItem>, afterImages: ArrayList<PhotoItem>) {
        val count12FreeChallengeRepeats = DataManager.getInstance().getJson(ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeRepeats), activity)
            ?: "0"
        val challengeRepeatsIntValue = count12FreeChallengeRepeats.toInt()
        // Example: a stored "1" gives 1, so the normal title is used and Remind Me Later may be
        // offered; a stored "2" switches to the last-day title without it.
        val showRemindLaterButton = challengeRepeatsIntValue != 2

        if (activity != null) {
            // The dialog is built on the main thread because this method is called from the
            // network callback.
            activity!!.runOnUiThread {
                val alertDialogBuilder = AlertDialog.Builder(activity)
                if (showRemindLaterButton) {
                    alertDialogBuilder.setTitle("The 12 week challenge this week")
                } else {
                    alertDialogBuilder.setTitle("Last day for entry\nThe 12 week challenge this week")
                }
                alertDialogBuilder.setMessage("Do you want to submit your photos and enter your transformation?")

                // The fragment is pushed only when the activity is a MainActivity, but the dialog
                // is dismissed either way.
                alertDialogBuilder.setPositiveButton("Yes, Submit Now") { dialog, _ ->
                    val endChallengeFragment = EndChallengeContainerFragment()
                    endChallengeFragment.beforeImages = beforeImages
                    endChallengeFragment.afterImages = afterImages
                    (activity as? MainActivity)?.pushFragment(endChallengeFragment, "EndChallengeContainerFragment")
                    dialog.dismiss()
                }

                val threeDaysLater = Calendar.getInstance()
                threeDaysLater.time = Date()
                threeDaysLater.add(Calendar.DAY_OF_YEAR, 3)
                if (showRemindLaterButton) {
                    val endChallengeTo = ChallengeProvider.shared.endChallengeTo
                    val endDate = ChallengeProvider.shared.getDate(endChallengeTo)
                    // Example: if endChallengeTo is five days away the reminder button is added;
                    // if it is two days away the user can only submit or decline.
                    if (endDate!! > threeDaysLater.time) {
                        // Each reminder raises the stored count by one, so after two reminders the
                        // next prompt is the last-day version.
                        alertDialogBuilder.setNegativeButton("Remind Me Later") { _, _ ->
                            DataManager.getInstance().saveJson(
                                "${challengeRepeatsIntValue + 1}",
                                ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeRepeats),
                                activity,
                            )
                            ChallengeProvider.shared.remindLater(
                                "The 12 week challenge ends this week",
                                activity,
                            )
                        }
                    }
                }

                // Declining stores the submitted flag so checkChallenge stops prompting, clears
                // the need flag and asks views to reload.
                alertDialogBuilder.setNeutralButton("No, Thanks") { dialog, _ ->
                    DataManager.getInstance().saveJson("true", ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeSubmitted), context = activity)
                    DataManager.setNeed12WeeksChallenge(false)
                    NotificationCenter.defaultCenter()?.postNotification("reloadChallengeView")
                    dialog.dismiss()
                }
                alertDialogBuilder.create().show()
            }
        }
    }
}
