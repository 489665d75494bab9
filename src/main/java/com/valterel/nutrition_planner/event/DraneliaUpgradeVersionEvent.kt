/*
 * Broadcasts a process-wide request to upgrade the app: pushEventUpgradeVersion sets the state to
 * (true, message), clearEventUpgradeVersion resets it to null, and observers collect the read-only
 * upgradeVersionEvent.
 */
package com.valterel.nutrition_planner.event

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object DraneliaUpgradeVersionEvent {
    private val _upgradeVersionEvent = MutableStateFlow<Pair<Boolean, String?>?>(null)
    val upgradeVersionEvent: StateFlow<Pair<Boolean, String?>?> = _upgradeVersionEvent.asStateFlow()

    fun pushEventUpgradeVersion(message: String? = null) {
        _upgradeVersionEvent.update {
            Pair(true, message)
        }
    }

    fun clearEventUpgradeVersion() {
        _upgradeVersionEvent.update { null }
    }
}
