/*
 * Gathers Activity, Context and Date helpers for handling server replies: comparing dates, finding
 * the hosting Activity, and routing a failure message to a logout, a support dialog or a toast.
 * The dialog's button and the logout path reuse contactSupport and logoutAndMoveToLogin, and the
 * plain-function forms wrap the extensions with an explicit receiver argument.
 */
package com.dranelia.method.retrofit

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.dranelia.method.DataManager
import com.dranelia.method.ui.auth.LoginActivity
import java.util.Date

object Extension {
    /**
     * Compares millisecond times strictly, so equal dates give false, and a null date also gives
     * false.
     */
    fun Date.afterDate(date: Date?): Boolean {
        date ?: return false
        return this.time > date.time
    }

    // Walks the ContextWrapper chain until an Activity is found
    fun Context.getActivity(): Activity? {
        var context: Context? = this
        while (context != null) {
            if (context is Activity) return context
            // A Context that is not a ContextWrapper, or has no base context, ends the search with
            // null.
            context = (context as? ContextWrapper)?.baseContext ?: return null
        }
        return null
    }

    fun Activity.showFailureMessage(message: String?) {
        val msg = message ?: ""
        // Matching ignores case, and order matters: a message containing "Login again" logs out
        // even if it also mentions contacting support.
        if (msg.contains("Login again", true)){
            logoutAndMoveToLogin()
        }
        else if (msg.isNullOrEmpty() || msg.contains("contact support", true) || msg.contains("contact info@", true) || msg.contains(
                "Please contact", true)){
            // Null, empty and support-contact messages get a dialog, the rest a toast;
            // runOnUiThread lets callers on background threads use this.
            runOnUiThread {
                // The default text is used only for a null message; an empty message shows an
                // empty dialog body.
                val dialogBuilder = AlertDialog.Builder(this).setTitle("Dranelia Method").setMessage(message ?: "Something went wrong.\nPlease contact support for help")
                dialogBuilder.setPositiveButton("Contact support") { dialog, whichButton ->
                    contactSupport()
                }
                dialogBuilder.setNeutralButton("Cancel") { dialog, whichButton ->
                }
                dialogBuilder.setCancelable(true)
                dialogBuilder.create().show()
            }
        }
        else
            runOnUiThread { Toast.makeText(this, message, Toast.LENGTH_LONG).show() }
    }

    /** the callers' form of [showFailureMessage] */
    @JvmName("showFailureMessageOn")
    fun showFailureMessage(activity: Activity, message: String?) = activity.showFailureMessage(message)

    /** the callers' form of [afterDate] */
    @JvmName("isAfterDate")
    fun afterDate(date: Date, other: Date?): Boolean = date.afterDate(other)

    fun Activity.contactSupport() {
        // ACTION_SENDTO with a mailto: URI offers only email apps, and startActivity throws
        // ActivityNotFoundException when none is installed.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@helpdesk.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Support From App")
        intent.putExtra(Intent.EXTRA_TEXT, "")
        this.startActivity(intent)
    }
    
    fun Activity.logoutAndMoveToLogin(){
        // Logs out through DataManager before opening LoginActivity, then finish closes the
        // current Activity.
        DataManager.getInstance().logoutUser(this)
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
