/*
 * Provides this screen's FAQ navigation action by passing through to the shared
 * LoginNavigationDirections, with coachId defaulting to 0.
 */
package com.dranelia.method.ui.auth.membership

import androidx.navigation.NavDirections
import com.dranelia.method.LoginNavigationDirections

public class MembershipFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        LoginNavigationDirections.actionGlobalFAQFragment(coachId)
  }
}
