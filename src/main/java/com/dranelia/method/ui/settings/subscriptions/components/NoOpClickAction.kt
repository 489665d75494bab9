package com.dranelia.method.ui.settings.subscriptions.components

/**
 * A no-operation (no-op) lambda used as a click action that does nothing.
 */
internal object NoOpClickAction : () -> Unit {
	/**
	 * As an object, every reference is the same instance and compares equal.
	 */
	override fun invoke() {} // Does nothing.
}
