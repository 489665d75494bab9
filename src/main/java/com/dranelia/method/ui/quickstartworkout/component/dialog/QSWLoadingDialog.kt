/*
 * Shows the shared LoadingDialog with the loading dim color and the nutrition-planner accent as
 * its spinner color.
 */
package com.dranelia.method.ui.quickstartworkout.component.dialog

import androidx.compose.runtime.Composable

import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.LoadingDialog

@Composable
fun QSWLoadingDialog() {
    LoadingDialog(
        dimColorResId = R.color.dim_loading,
        progressIndicatorColorResId = R.color.nutrition_planner_color_accent
    )
}
