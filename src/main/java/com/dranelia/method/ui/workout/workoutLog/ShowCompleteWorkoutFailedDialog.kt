/*
 * Returns a suspend block that, when launched, builds and shows an alert on the given activity; a
 * null title falls back to the app name, and ifNullOrBlank decides when the generic error text
 * replaces the message.
 */
package com.dranelia.method.ui.workout.workoutLog

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import kotlinx.coroutines.CoroutineScope

internal fun LogWorkoutFragment.showCompleteWorkoutFailedDialog(
    activity: FragmentActivity,
    title: String?,
    message: String?,
    onOkBtnClicked: () -> Unit
): suspend CoroutineScope.() -> Unit = {
    AlertDialog.Builder(activity).run {
        setTitle(title ?: getText(R.string.app_name))
        setMessage(message.ifNullOrBlank { activity.getString(R.string.something_went_wrong) })
        setPositiveButton("OK") { dialogInterface, _ ->
            onOkBtnClicked()
            // The callback runs before dismissal, so it sees the dialog still showing.
            dialogInterface.dismiss()
        }
        create().show()
    }
}
