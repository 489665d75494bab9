/*
 * Names screen transition animations: none, or a slide in one of four directions.
 */
package com.dranelia.method.common.compose.utils

enum class ScreenAnim {
    NONE, SLIDE_UP, SLIDE_DOWN, SLIDE_LEFT, SLIDE_RIGHT,
}
