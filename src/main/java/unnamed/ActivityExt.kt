/*
 * Routes failure messages to one of three outcomes by matching their text. A message asking to log
 * in again goes to re-login, an empty one or one pointing at support gets a dialog, and the rest
 * get a toast. The two showFailureMsgOnMainThread overloads only classify the message and call the
 * matching caller callback on the main thread. showCommonError builds the dialog or toast itself,
 * and its dialog button opens the Gleap support widget. The dark-mode check is forwarded to the
 * base context.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.log.printDebugStackTrace
import io.gleap.Gleap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Same classification as the FragmentActivity overload. A null receiver does nothing.
 */
@Deprecated(message = "Deprecated since AppCompatActivity extends FragmentActivity", replaceWith = ReplaceWith("Should use [FragmentActivity?.showFailureMsgOnMainThread]"))
fun AppCompatActivity?.showFailureMsgOnMainThread(
    message: String?, onLogout: () -> Unit, onShowToast: () -> Unit, onShowDialog: () -> Unit
) {
    this?.let { activity ->
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val msg = message ?: ""
            // Matching ignores case, and this check wins over the support checks below.
            val isLogout = msg.contains("Login again", true)
            if (isLogout) {
                onLogout.invoke()
            } else {
                if (message.isNullOrEmpty() || msg.contains("contact support", true) || msg.contains("contact info@", true) || msg.contains("Please contact", true)) {
                    onShowDialog.invoke()
                } else {
                    onShowToast.invoke()
                }
            }
        }
    }
}

/**
 * Exactly one callback runs per call. It runs inside lifecycleScope on the main dispatcher, so it
 * is dropped if the lifecycle is destroyed before dispatch.
 */
fun FragmentActivity?.showFailureMsgOnMainThread(
    message: String?, onLogout: () -> Unit, onShowToast: () -> Unit, onShowDialog: () -> Unit
) {
    this?.let { activity ->
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // msg turns null into an empty string so contains can run. Null and empty messages
            // then both go to the dialog.
            val msg = message ?: ""
            if (msg.contains("Login again", true)) {
                onLogout.invoke()
            } else {
                if (message.isNullOrEmpty() || msg.contains("contact support", true) || msg.contains("contact info@", true) || msg.contains("Please contact", true)) {
                    onShowDialog.invoke()
                } else {
                    onShowToast.invoke()
                }
            }
        }
    }
}

fun Activity.isDarkMode(): Boolean {
    return baseContext.isDarkMode()
}

fun Activity.showCommonError(
    message: String?, onDismiss: (() -> Unit)? = null, onLogout: (() -> Unit)? = null
) {
    val isLogout = (message ?: "").contains("Login again", true)
    // Logout is taken only when a handler is given. Without one, a logout message falls through to
    // the dialog-or-toast choice.
    if (onLogout != null && isLogout) {
        onLogout.invoke()
        return
    }
    // Empty messages and ones pointing at support get a dialog, the rest a toast
    if (message.isNullOrEmpty() || message.contains("contact support", true) || message.contains("contact info@", true) || message.contains("Please contact", true)) {
        runOnUiThread {
            try {
                AlertDialog.Builder(this).apply {
                    setTitle("Example App")
                    // The fallback text replaces only null. An empty message is shown as is.
                    setMessage(message ?: "Something went wrong.\nPlease contact support for help")
                    setPositiveButton("Contact support") { _, _ -> contactSupport() }
                    setNeutralButton("Cancel") { _, _ -> }
                    setCancelable(true)
                    if (onDismiss != null) {
                        // The listener fires however the dialog closes: either button, back, or an
                        // outside tap.
                        setOnDismissListener {
                            onDismiss.invoke()
                        }
                    }
                }.create().show()
            } catch (e: Exception) {
                printDebugStackTrace(e)
                // If building or showing the dialog throws, onDismiss still runs once.
                onDismiss?.invoke()
            }
        }
    } else {
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            // For a toast, onDismiss runs right after show, not when the toast disappears.
            onDismiss?.invoke()
        }
    }
}

fun contactSupport() {
    try {
        // Errors opening the support widget are logged and swallowed.
        Gleap.getInstance().open()
    } catch (e: Exception) {
        printDebugStackTrace(e)
    }
}
