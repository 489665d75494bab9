/*
 * Adapts a stream of Bundles into toast data: each value is mapped by the model and passed to the
 * wrapped collector.
 */
package com.dranelia.method

import android.os.Bundle
import com.dranelia.method.base.androidComponent.ToastUiData
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.flow.FlowCollector

class ToastCollector<T>(
	val collector: FlowCollector<ToastUiData>,
	private val model: MainViewModel
) : FlowCollector<Bundle?> {
	override suspend fun emit(value: Bundle?) {
		val data = try {
			model.mapToastUiData(value)
		} catch (e: Exception) {
			printDebugStackTrace(e)
			// A mapping failure still emits a default ToastUiData, so the downstream collector
			// gets one item per input.
			ToastUiData() // 代替の空データを使用する
		}
		collector.emit(data)
	}
}
