/*
 * Enumerates four screen phases, using ERROR where ScreenState uses FAIL.
 */
package com.dranelia.method.common.compose.utils

enum class ScreenStateV2 {
    LOADING,
    REFRESHING,
    SUCCESS,
    ERROR,
}
