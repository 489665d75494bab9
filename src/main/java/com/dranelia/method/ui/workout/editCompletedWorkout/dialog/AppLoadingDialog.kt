/*
 * Shows a frameless loading indicator drawn with Compose and styled by LoadingDialogTheme. Callers
 * open it through the companion's show, which adds it under TAG.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.LoadingDialog

class AppLoadingDialog : DialogFragment() {

    override fun getTheme(): Int = R.style.LoadingDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the standard dialog frame so that only the Compose content shows.
        // The theme passed here matches the one getTheme returns.
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when the fragment has no context, and then no view is created.
        return context?.let {
            ComposeView(it).apply {
                setContent {
                    LoadingDialog(color = R.color.new_green_primary_view)
                }
            }
        }
    }

    companion object {
        const val TAG = "AppLoadingDialogFragment"

        fun show(fragmentManager: FragmentManager?) {
            // A null manager is silently ignored; otherwise each call adds a new dialog instance.
            if (fragmentManager == null) return

            AppLoadingDialog().show(
                fragmentManager,
                TAG
            )
        }
    }
}
