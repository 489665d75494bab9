/*
 * Clears the stored maintenance alert string from the app data store.
 */
package com.dranelia.method

internal class MainViewModelCloseDialog(private val model: MainViewModel) {
    suspend operator fun invoke() {
        model.appDataStore.clearStringByKey("KEY_MAINTENANCE_ALERT_DATA")
    }
}
