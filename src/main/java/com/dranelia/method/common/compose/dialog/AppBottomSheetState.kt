package com.dranelia.method.common.compose.dialog

/**
 * Defines the possible states of the bottom sheet.
 */
enum class AppBottomSheetState {
    /**
     * Reordering entries changes their ordinals and any comparison relying on them.
     */
    CLOSED,
    HALF,
    FULL
}
