/*
 * Holds a popup's visibility, horizontal alignment and above-or-below placement, each in its own
 * Compose mutable state behind a plain property. Composables that read these properties recompose
 * whenever any of them is assigned.
 */
package com.dranelia.method.common.compose.popup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment

/**
 * 焦点弹窗的状态类。
 *
 * 用于管理弹窗的显示状态、对齐方式以及弹出方向。
 *
 * @param isVisible 弹窗是否可见。
 * @param alignment 水平对齐方式。
 * @param isDisplayAboveAnchor 是否在锚点上方显示弹窗。
 * 如果为 `true`，弹窗将显示在锚点上方；  否则，弹窗将显示在锚点下方。
 */
class PopupState(
    isVisible: Boolean = false,
    alignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    isDisplayAboveAnchor: Boolean = false,
) {
    /**
     * The constructor arguments only seed these states; all later changes go through the
     * properties.
     */
    private val horizontalAlignmentState = mutableStateOf(alignment)

    /**
     * 水平对齐方式。
     *
     * 用于设置或获取弹窗的水平对齐方式。
     */
    var horizontalAlignment
        get() = horizontalAlignmentState.value
        set(value) {
            horizontalAlignmentState.value = value
        }

    private val isTopState = mutableStateOf(isDisplayAboveAnchor)

    /**
     * 是否在锚点上方显示弹窗。
     *
     * 如果为 `true`，弹窗将显示在锚点上方；否则，弹窗将显示在锚点下方。
     */
    var isTop
        get() = isTopState.value
        set(value) {
            isTopState.value = value
        }

    private val isVisibleState = mutableStateOf(isVisible)

    /**
     * 弹窗是否可见。
     *
     * 用于设置或获取弹窗的可见状态。
     */
    var visible
        get() = isVisibleState.value
        set(value) {
            // Setting visible leaves alignment and placement unchanged, since each state is
            // updated independently.
            isVisibleState.value = value
        }
}
