package com.dranelia.method.common.compose.utils

/**
 * Unlike ScreenStateV2, it has STANDBY and no REFRESHING.
 */
enum class LoadStateV2 {
    STANDBY,
    LOADING,
    SUCCESS,
    FAILED,
}
