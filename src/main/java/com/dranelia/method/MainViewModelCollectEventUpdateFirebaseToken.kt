/*
 * Collects app events and refreshes the device token once per event id.
 */
package com.dranelia.method

import com.dranelia.method.domain.appEvent.AppEventData
import com.dranelia.method.utils.DataManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * 未処理のイベントIDをセットに追加し、デバイストークンを更新する
 *
 * @see consumedEventIds
 */
internal class MainViewModelCollectEventUpdateFirebaseToken(private val model: MainViewModel) :
    FlowCollector<AppEventData<Any?>> {
    override suspend fun emit(value: AppEventData<Any?>) {
        val eventId = value.id
        // Ids already in consumedEventIds are skipped, so a redelivered event does not update the
        // token twice.
        if (consumedEventIds.contains(eventId)) return
        consumedEventIds.add(eventId)
        model.updateDeviceToken(DataManager.fcmToken, 1)
    }

}
