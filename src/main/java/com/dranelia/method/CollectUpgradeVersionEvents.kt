/*
 * Collects upgrade-version events on MainActivity, skipping null values, showing the upgrade
 * dialog when the pair asks for it, and then clearing the event; collectLatest cancels unfinished
 * handling when a newer value arrives.
 */
package com.dranelia.method

import com.valterel.nutrition_planner.extension.androidComponent.showDialogUpgradeVersion
import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.collectUpgradeVersionEvents() {
    upgradeVersionEvent.upgradeVersionEvent.collectLatest { pair ->
        pair?.let { (shouldShowDialog, upgradeEndDate) ->
            if (shouldShowDialog) {
                showDialogUpgradeVersion(upgradeEndDate)
            }
            upgradeVersionEvent.clearEventUpgradeVersion()
        }
    }
}
