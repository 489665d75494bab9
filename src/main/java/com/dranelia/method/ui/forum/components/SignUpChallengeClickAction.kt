/*
 * Ignores the index and calls the sign-up callback only if one is set.
 */
package com.dranelia.method.ui.forum.components

private class SignUpChallengeClickAction(private val onSignUpChallengeClicked: (() -> Unit)?) : (Int) -> Unit {
	override fun invoke(index: Int) = onSignUpChallengeClicked?.invoke() ?: Unit
}
