/*
 * Turns the shared purchase event stream into a callback per new purchase: invoke starts an IO
 * collector that skips ids already seen and events stamped at or before this instance's creation.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.domain.appEvent.AppEventStore

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HandleEventManageSubscriptionUseCase @Inject constructor(
    private val appEventStore: AppEventStore
) {
    /**
     * Ids already delivered, so a re-emitted event calls back only once.
     */
    private val eventIds = hashSetOf<String>()
    private val startedTime = System.currentTimeMillis()

    operator fun invoke(scope: CoroutineScope, onUserMadePurchase: () -> Unit) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_USER_MADE_PURCHASE").collect { eventData ->
                if (eventIds.contains(eventData.id)) return@collect

                // skip events emitted before this use case was created
                if (eventData.eventTimestamp <= startedTime) return@collect

                eventIds.add(eventData.id)
                // Runs on Dispatchers.IO, so UI work in the callback must switch threads.
                onUserMadePurchase.invoke()
            }
        }
    }
}
