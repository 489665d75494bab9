/*
 * Exposes a Bundle flow as a ToastUiData flow; each collection collects the source again through a
 * new ToastCollector that converts the values.
 */
package com.dranelia.method

import android.os.Bundle
import com.dranelia.method.base.androidComponent.ToastUiData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ToastUiFlow(
	private val source: Flow<Bundle?>,
	private val model: MainViewModel,
) :
	Flow<ToastUiData> {
	override suspend fun collect(collector: FlowCollector<ToastUiData>) {
		source.collect(ToastCollector<ToastUiData>(collector, model))
	}
}
