/*
 * Builds and shows a cancelable AlertDialog on the receiving Activity, with an optional icon and
 * two buttons. Each button dismisses the dialog before running its callback. Any exception thrown
 * while building or showing the dialog is only logged.
 */
package com.dranelia.method.androidHelper.dialog

import android.app.Activity
import android.app.AlertDialog
import androidx.annotation.DrawableRes
import com.dranelia.method.log.printDebugStackTrace

fun Activity.showAlertDialog(
    title : String,
    @DrawableRes iconResId: Int? = null,
    message: String,
    positiveBtnText: String,
    negativeBtnText: String,
    onPositiveBtnClicked: () -> Unit,
    onNegativeBtnClicked: (() -> Unit)? = null,
) {
    try {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        iconResId?.let { builder.setIcon(it) }

        // The negative label is placed in the neutral button slot, and its callback is optional,
        // so tapping it may do nothing beyond dismissing.
        builder.setNeutralButton(negativeBtnText) { dialogInterface, _ ->
            dialogInterface.dismiss()
            onNegativeBtnClicked?.invoke()
        }

        builder.setPositiveButton(positiveBtnText) { dialogInterface, _ ->
            dialogInterface.dismiss()
            onPositiveBtnClicked.invoke()
        }

        builder.setCancelable(true)

        builder.create().show()
    } catch (e: Exception) { printDebugStackTrace(e) }
}
