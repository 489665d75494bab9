/*
 * Shows a frameless loading indicator drawn with Compose inside a DialogFragment. Callers use the
 * companion show, which does nothing when the FragmentManager is null and adds the fragment under
 * TAG. The LoadingDialogTheme is applied both through setStyle in onCreate and through getTheme.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.LoadingDialog

class AppLoadingDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when the fragment has no context, which leaves the dialog with no content
        // view.
        return context?.let {
            ComposeView(it).apply {
                // Releases the composition when the fragment's view lifecycle is destroyed, so
                // Compose content does not outlive the dialog's view.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                setContent {
                    LoadingDialog(progressIndicatorColorResId = R.color.new_green_primary_view)
                }
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.LoadingDialogTheme
    }

    companion object {
        const val TAG = "AppLoadingDialogFragment"

        fun show(fragmentManager: FragmentManager?) {
            fragmentManager?.let {
                AppLoadingDialog().show(it, TAG)
            }
        }
    }
}
