/*
 * Callable that sets the shared isSwipe state back to false.
 */
package com.dranelia.method.ui.notifications.components

import androidx.compose.runtime.MutableState

private class SwipeResetAction(
	private val isSwipe: MutableState<Boolean>
): () -> Unit {
	override fun invoke() {
		isSwipe.value = false
	}
}
