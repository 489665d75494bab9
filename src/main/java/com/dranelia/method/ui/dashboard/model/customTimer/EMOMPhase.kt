/*
 * Names the two phases an EMOM timer can be in.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

enum class EMOMPhase {
    COUNTDOWN,
    INTERVAL
}
