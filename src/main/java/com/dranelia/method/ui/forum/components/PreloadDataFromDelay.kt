/*
 * On a false value, waits one second and then requests preloading from the index after
 * lastItemIndex; true does nothing.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.runtime.State
import kotlinx.coroutines.delay

private class PreloadDataFromDelay(
	private val onPreloadDataFrom: (Int) -> Unit,
	private val lastItemIndex: State<Int>,
) {
	suspend operator fun invoke(value: Boolean) {
		if (!value) {
			delay(1000)
			// Read after the delay, so a lastItemIndex of 9 at that moment gives 10.
			val preloadDataFrom = lastItemIndex.value + 1
			onPreloadDataFrom.invoke(preloadDataFrom)
		}
	}
}
