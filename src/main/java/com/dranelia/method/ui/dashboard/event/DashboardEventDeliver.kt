/*
 * Contract for a flow-backed event channel that can send and reset.
 */
package com.dranelia.method.ui.dashboard.event

import kotlinx.coroutines.flow.SharedFlow

interface DashboardEventDeliver<T> {
  val event: SharedFlow<T>

  suspend fun sendEvent(event: T)

  suspend fun resetEvent()
}
