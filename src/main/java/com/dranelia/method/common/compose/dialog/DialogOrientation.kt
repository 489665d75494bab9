/*
 * Lists two dialog directions, LEFT_RIGHT and TOP_BOTTOM, with no behaviour attached.
 */
package com.dranelia.method.common.compose.dialog

enum class DialogOrientation{
    LEFT_RIGHT,
    TOP_BOTTOM
}
