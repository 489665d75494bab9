/*
 * Gives the tag-topics screen a navigation action to the global FAQs destination by passing all
 * four arguments unchanged to ActivityNavigationDirections. Only the companion function is
 * reachable.
 */
package com.dranelia.method.ui.forum.forumDetails

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

internal class ForumTopicsByTagFragmentDirections private constructor() {
	public companion object {
		public fun actionGlobalFAQsFragment(
			screenTitle: String = "",
			isScreenTitleCenter: Boolean = false,
			isBackButtonVisible: Boolean = false,
			coachId: Int = 0,
		): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle
				, isScreenTitleCenter, isBackButtonVisible, coachId)
	}
}
