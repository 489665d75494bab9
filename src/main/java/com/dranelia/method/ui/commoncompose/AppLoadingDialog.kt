/*
 * Shows the shared loading dialog, passing the app's dim loading color and the accent color for
 * its progress indicator.
 */
package com.dranelia.method.ui.commoncompose

import androidx.compose.runtime.Composable
import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.LoadingDialog

@Composable
fun AppLoadingDialog() {
    LoadingDialog(
        dimColorResId = R.color.dim_loading,
        progressIndicatorColorResId = R.color.nutrition_planner_color_accent
    )
}
