/*
 * Maps a nullable integer code to where the paywall was opened, and that source decides whether a
 * close button shows.
 */
package com.dranelia.method.ui.subscription.model

sealed class PayWallOpenedFrom {
	data object AnotherScreen : PayWallOpenedFrom()
	data object BottomNavigation : PayWallOpenedFrom()
	data object Notification : PayWallOpenedFrom()

	data object Undetermined : PayWallOpenedFrom()

	/**
	 * Only BottomNavigation returns false.
	 */
	fun showCloseButton(): Boolean = this is AnotherScreen || this is Notification || this is Undetermined

	companion object {
		fun fromInt(value: Int?): PayWallOpenedFrom =
			when (value) {
				0 -> AnotherScreen
				1 -> BottomNavigation
				2 -> Notification
				else -> Undetermined
			}
	}
}
