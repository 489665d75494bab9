/*
 * Describes one overlay step pinned to a view, optionally chained to a next step after a delay.
 */
package com.valterel.nutrition_planner.uimodel

import android.view.View

data class OverlayItemUiModel(
    val targetView: View,
    val title: String = "",
    val description: String = "",
    val id: String? = null,
    val nextItem: OverlayItemUiModel? = null,
    val timeDelayShowNextOverlay: Long? = null
)
