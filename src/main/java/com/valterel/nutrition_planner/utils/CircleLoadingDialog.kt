/*
 * Shows a non-cancelable loading dialog from anywhere and closes it later, tracking the latest
 * dialog in the shared `instance` field. The static helpers post their work to the main thread
 * through a new MainScope coroutine, so they return at once and the dialog appears or closes
 * asynchronously. Exceptions are logged, not rethrown. When a dialog is first shown, its onCreate
 * dismisses the dialog held in `instance` and stores itself, so hide() reaches the most recently
 * created one.
 */
package com.valterel.nutrition_planner.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import com.valterel.nutrition_planner.R
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Deprecated("Use Loading View instead")
class CircleLoadingDialog(context: Context) : Dialog(context) {

    companion object {
        var instance: CircleLoadingDialog? = null

        /**
         * Same as showNotCancelable; a cancelable variant is not offered.
         */
        fun show(context: Context?) {
            showNotCancelable(context)
        }

        fun showNotCancelable(context: Context?) {
            // MainScope runs on the main dispatcher, so callers on background threads can still
            // create and show the dialog.
            MainScope().launch {
                if (context != null) {
                    try {
                        CircleLoadingDialog(context).apply {
                            setCancelable(false)
                            show()
                        }
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                    }
                }
            }
        }

        fun hide() {
            dismiss()
        }

        fun dismiss() {
            MainScope().launch {
                try {
                    instance?.dismiss()
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // If no inflater is available, onCreate returns before setting content or `instance`, so
        // hide() cannot reach this dialog.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater ?: return
        setContentView(inflater.inflate(R.layout.circle_loading_dialog, findViewById(R.id.loading_cont)))
        // The transparent window background leaves only the inflated layout visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Only one loading dialog is shown at a time; close the previous one
        try {
            instance?.dismiss()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
        instance = this
    }
}
