/*
 * Shows an update dialog that can't be cancelled, with a message that falls back to a default text
 * through ifNullOrBlank and a positive button that calls gotoAppPlayStore.
 */
package com.valterel.nutrition_planner.extension.androidComponent

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.dranelia.method.androidHelper.extensions.gotoAppPlayStore
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.google.android.material.dialog.MaterialAlertDialogBuilder

fun Activity.showDialogUpgradeVersion(message: String?) {
    if (isFinishing) return
    val alert = message.ifNullOrBlank { "This version of the app is no longer supported. Please update to the latest version." }
    val dialog = MaterialAlertDialogBuilder(this)
        .setTitle("New Update Available")
        .setMessage(alert)
        .setPositiveButton("Go to Play Store", null)
        .setCancelable(false)
        .show()
    // The click listener is attached after show() instead of through setPositiveButton, so tapping
    // the button does not dismiss the dialog and it stays open.
    val mPositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    mPositiveButton.setOnClickListener {
        // Handle GO TO PLAY STORE button click
        gotoAppPlayStore()
    }
}
