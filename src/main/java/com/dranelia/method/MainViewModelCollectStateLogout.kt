/*
 * On a true logout value, clears cached notifications and maintenance alert data, then calls the
 * device-key update and logout; a false value does nothing.
 */
package com.dranelia.method

import kotlinx.coroutines.flow.FlowCollector

internal class MainViewModelCollectStateLogout(private val model: MainViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // エントリーポイント
        if (!value) return
        model.lazyCacheNotificationUseCase.get().clear()
        model.clearMaintenanceAlertData()
        model.callApiUpdateDeviceKeyAndLogout()
    }
}
