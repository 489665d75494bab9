/*
 * Callable that sets the shared isSwipe state to true when invoked.
 */
package com.dranelia.method.ui.notifications.components

import androidx.compose.runtime.MutableState

private class SwipeRevealAction(
	private val isSwipe: MutableState<Boolean>
): () -> Unit {
	override fun invoke() {
		isSwipe.value = true
	}
}
